/*
 * Stores the push client id under key pid in the private pref_global_config file; reading gives
 * null until an id is saved.
 */
package com.pelvetix.mobile.tmc.push;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.pelvetix.mobile.tmc.app.TmcApplication;

public class PushPrefs {

    private static SharedPreferences getPrefs() {
        return TmcApplication.getInstance().getSharedPreferences("pref_global_config", Context.MODE_PRIVATE);
    }

    @Nullable
    public static String getPushId() {
        return getPrefs().getString("pid", null);
    }

    public static void savePushId(String clientId) {
        // apply writes to disk asynchronously, but later reads see the value at once.
        getPrefs().edit().putString("pid", clientId).apply();
    }
}
