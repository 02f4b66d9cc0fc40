/*
 * Keeps the user's privacy-consent flag in pref_global_config. The flag starts false and is only
 * ever set to true here; any exception while reading reports not agreed, which keeps consent-gated
 * work such as the user agent fetch in UserAgentUtil switched off.
 */
package com.pelvetix.mobile.tmc.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvetix.mobile.tmc.app.TmcApplication;

public class PrivacyUtil {

    public static boolean isPrivacyAgreed() {
        try {
            SharedPreferences sp = TmcApplication.getInstance().getSharedPreferences("pref_global_config", Context.MODE_PRIVATE);
            return sp.getBoolean("is_privacy_agree", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void setPrivacyAgreed() {
        try {
            SharedPreferences sp = TmcApplication.getInstance().getSharedPreferences("pref_global_config", Context.MODE_PRIVATE);
            sp.edit().putBoolean("is_privacy_agree", true).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
