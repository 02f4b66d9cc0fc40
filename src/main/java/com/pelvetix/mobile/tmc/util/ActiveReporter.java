/*
 * Reports device activity to the server at most about once per 30 minutes while a user is signed
 * in. reportActiveIfNeeded checks the user and the timestamp kept in the pref_active preferences,
 * and reportActive sends the request on an IO thread. Only a successful response writes a new
 * timestamp, so a failed request leaves the report due for the next check.
 */
package com.pelvetix.mobile.tmc.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.pelvetix.mobile.tmc.api.net.ApiClient;
import com.pelvetix.mobile.tmc.api.net.RawBody;
import com.pelvetix.mobile.tmc.app.TmcApplication;
import com.pelvetix.mobile.tmc.service.ApiService;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ActiveReporter {

    @SuppressLint("CheckResult")
    public static void reportActive() {
        ApiClient.getInstance().create(ApiService.class)
                .activeDevice(Build.VERSION.RELEASE, "", "")
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<RawBody>() {
                    @Override
                    public void accept(RawBody rawBody) throws Exception {
                        saveLastActive();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Not saved, so the report stays due.
                        throwable.printStackTrace();
                    }
                });
    }

    public static void reportActiveIfNeeded() {
        if (TmcApplication.currentUser != null) {
            if (isActiveReportDue()) {
                reportActive();
            }
        }
    }

    private static boolean isActiveReportDue() {
        SharedPreferences sp = TmcApplication.getInstance().getSharedPreferences("pref_active", Context.MODE_PRIVATE);
        long last = sp.getLong("last", 0);
        long now = System.currentTimeMillis();
        // last defaults to 0, so a device with no stored time is always due; abs also makes a
        // stored time more than 30 minutes in the future count as due.
        return (Math.abs(now - last) > 30 * 60 * 1000); // 激活时间间隔为 30 分钟
    }

    private static void saveLastActive() {
        SharedPreferences sp = TmcApplication.getInstance().getSharedPreferences("pref_active", Context.MODE_PRIVATE);
        // Called only from the success callback on the IO thread; apply writes the new time to
        // disk asynchronously.
        sp.edit().putLong("last", System.currentTimeMillis()).apply();
    }

}
