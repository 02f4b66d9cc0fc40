/*
 * Forwards a named event, with its context, to the Umeng MobclickAgent analytics SDK.
 */
package com.pelvetix.mobile.tmc.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsUtil {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

}
