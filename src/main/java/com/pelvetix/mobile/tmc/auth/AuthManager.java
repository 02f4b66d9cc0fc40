/*
 * Stores the signed-in user's uid and token in a private "pref_auth" preferences file and clears
 * them again. saveLogin writes both keys and getUser reads them back as a pair. logout wipes the
 * file, clears the home repository cache, sends a server logout for TmcApplication.currentUser on
 * the io scheduler without waiting for it, and then nulls currentUser. Instances hold no state, so
 * separate instances see the same stored data.
 */
package com.pelvetix.mobile.tmc.auth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.pelvetix.mobile.tmc.api.net.ApiClient;
import com.pelvetix.mobile.tmc.api.net.RawBody;
import com.pelvetix.mobile.tmc.app.TmcApplication;
import com.pelvetix.mobile.tmc.repository.entity.HomeRepository;
import com.pelvetix.mobile.tmc.repository.entity.StringPair;
import com.pelvetix.mobile.tmc.service.ApiService;
import com.pelvetix.mobile.tmc.util.AppLog;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AuthManager {

    private AuthManager() {}

    public static AuthManager newInstance() {
        return new AuthManager();
    }

    private SharedPreferences getPreferences() {
        return TmcApplication.getInstance().getSharedPreferences("pref_auth", Context.MODE_PRIVATE);
    }

    /**
     * Returns null unless both uid and token are stored; after logout has cleared the file, both
     * reads give null and no pair is built. First holds the uid and second holds the token.
     */
    public StringPair getUser() {
        SharedPreferences preferences = getPreferences();
        StringPair pair = null;

        String uid = preferences.getString("uid", null);
        String token = preferences.getString("token", null);

        if (uid != null && token != null) {
            pair = new StringPair();
            pair.setFirst(uid);
            pair.setSecond(token);
        }

        return pair;
    }

    @SuppressLint({"CheckResult", "ApplySharedPref"})
    public void logout() {
        // commit writes synchronously, so a getUser call right after logout already finds nothing.
        getPreferences().edit().clear().commit();
        HomeRepository.getInstance().clearCache();

        if (TmcApplication.currentUser != null) {
            // The token is read from currentUser here, before the last line of logout nulls it.
            // The request runs in the background and only its outcome is logged.
            ApiClient.getInstance()
                    .create(ApiService.class)
                    .logout(TmcApplication.currentUser.getSecond())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<RawBody>() {
                        @Override
                        public void accept(RawBody response) throws Exception {
                            AppLog.log("UserDb", "退出登录成功 " + response.getData());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            AppLog.log("UserDb", "退出登录失败 " + throwable.getMessage());
                        }
                    });
        }

        // currentUser is cleared whether or not the server call succeeds, because the subscription
        // is never awaited.
        TmcApplication.currentUser = null;
    }

    @SuppressLint("ApplySharedPref")
    public void saveLogin(String uid, String token) {
        // Writes the same two keys that getUser reads back; commit blocks until the file is
        // written.
        getPreferences().edit().putString("token", token).putString("uid", uid).commit();
    }

}
