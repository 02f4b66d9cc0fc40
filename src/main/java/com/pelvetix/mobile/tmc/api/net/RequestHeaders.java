package com.pelvetix.mobile.tmc.api.net;

import android.content.pm.PackageManager;

import com.pelvetix.mobile.tmc.app.TmcApplication;
import com.pelvetix.mobile.tmc.push.PushPrefs;

import java.util.Locale;

/**
 * The client values that every request carries as headers and that pages can ask for.
 */
public class RequestHeaders {

    public static String getUserId() {
        return TmcApplication.currentUser == null ? "" : TmcApplication.currentUser.getFirst();
    }

    public static String getToken() {
        return TmcApplication.currentUser == null ? "" : TmcApplication.currentUser.getSecond();
    }

    public static String getPlatform() {
        return "android";
    }

    /**
     * The UDID that TmcApplication keeps.
     */
    public static String getDeviceId() {
        return TmcApplication.udid == null ? "" : TmcApplication.udid;
    }

    /**
     * The push client id; empty until the push SDK has handed one over.
     */
    public static String getPushId() {
        String pushId = PushPrefs.getPushId();
        return pushId == null ? "" : pushId;
    }

    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static String getVersionName() {
        try {
            TmcApplication app = TmcApplication.getInstance();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
