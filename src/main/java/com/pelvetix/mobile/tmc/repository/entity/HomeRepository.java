/*
 * Loads home data from the API and keeps the last good response as JSON in the pref_data file.
 * Each outcome is reported over EventBus as a success or failure event. Every getInstance call
 * creates a new object, but all instances share the same preferences file, so the cache acts as
 * one store.
 */
package com.pelvetix.mobile.tmc.repository.entity;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.pelvetix.mobile.tmc.api.net.ApiClient;
import com.pelvetix.mobile.tmc.api.net.EmptyObserver;
import com.pelvetix.mobile.tmc.api.net.error.ApiErrorHandler;
import com.pelvetix.mobile.tmc.api.net.error.handler.ErrorReportHandler;
import com.pelvetix.mobile.tmc.app.TmcApplication;
import com.pelvetix.mobile.tmc.service.ApiService;
import com.pelvetix.mobile.tmc.event.HomeDataFailedEvent;
import com.pelvetix.mobile.tmc.event.HomeDataSuccessEvent;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class HomeRepository {

    public static HomeRepository getInstance() {
        return new HomeRepository();
    }

    public void clearCache() {
        // Clears every key in pref_data, not only the cached response; commit writes
        // synchronously.
        getPrefs().edit().clear().commit();
    }

    public void refresh() {
        fetchHome(0);
    }

    /**
     * delay is in milliseconds, and refresh passes 0. No observeOn is applied, and delay emits on
     * RxJava's computation scheduler. onNext and the events it posts therefore run off the main
     * thread.
     */
    public void fetchHome(int delay) {
        ApiClient.getInstance()
                .create(ApiService.class)
                .getHome()
                .delay(delay, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(new EmptyObserver<HomeData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HomeData homeData) {
                        // The cache is written before the success event, so a subscriber calling
                        // loadCache on that event already sees the new data.
                        saveCache(homeData);
                        EventBus.getDefault().post(new HomeDataSuccessEvent(homeData));
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(new HomeDataFailedEvent());
                        // The failure event is posted before the error handler runs.
                        ApiErrorHandler.handleError(TmcApplication.getInstance(), e, new ErrorReportHandler());
                    }
                });
    }

    private HomeRepository() {

    }

    private SharedPreferences getPrefs() {
        return TmcApplication.getInstance().getSharedPreferences("pref_data", Context.MODE_PRIVATE);
    }

    @Nullable
    public HomeData loadCache() {
        // Null when nothing is cached, such as after clearCache.
        String json = getPrefs().getString("data", null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, HomeData.class);
    }

    private void saveCache(HomeData data) {
        SharedPreferences prefs = getPrefs();
        prefs.edit().putString("data", new Gson().toJson(data)).commit();
    }
}
