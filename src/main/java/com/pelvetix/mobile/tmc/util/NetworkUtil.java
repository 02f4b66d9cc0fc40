/*
 * Names the active connection's type as a lower-case word read from the connectivity service.
 */
package com.pelvetix.mobile.tmc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

public class NetworkUtil {

    /**
     * The active network's type in lower case, e.g. "wifi" or "mobile"; "null" when there is none.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing service, or a network that exists but is not connected, both count as none;
        // callers get the text null, not a null reference.
        if (info == null || !info.isConnected()) {
            return "null";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                // Any other type, such as ethernet, falls back to the system's type name.
                // Locale.US keeps the lower-casing the same under any default locale.
                return info.getTypeName().toLowerCase(Locale.US);
        }
    }

}
