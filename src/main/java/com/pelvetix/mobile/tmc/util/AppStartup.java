package com.pelvetix.mobile.tmc.util;

import android.app.Activity;

/**
 * Start-up work left for the home screen. Consent has been given by then, so the user agent that
 * TmcApplication could not cache before consent is read now.
 */
public class AppStartup {

    public static void start(Activity activity) {
        UserAgentUtil.initUserAgent();
    }

}
