package com.pelvetix.mobile.tmc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

import apiserver.ApiServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Test host helpers: the API server replacement at the app's api_base_url, RxJava background work
 * run in place so it has finished before assertions, and a fresh EventBus for every test.
 */
public final class TestEnv {

    private static ApiServer server;

    private TestEnv() {
    }

    /** Call first in every test (@Before). */
    public static ApiServer setUp() throws Exception {
        if (server == null) {
            server = ApiServer.start(ApiServer.DEFAULT_PORT);
        }
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        return server;
    }

    /** Runs what the background work posted to the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
