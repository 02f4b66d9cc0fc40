package com.pelvetix.mobile.tmc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelvetix.mobile.tmc.api.net.ApiClient;
import com.pelvetix.mobile.tmc.app.TmcApplication;
import com.pelvetix.mobile.tmc.auth.AuthManager;
import com.pelvetix.mobile.tmc.repository.entity.StringPair;
import com.pelvetix.mobile.tmc.service.ApiService;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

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

    /** Logs in at the server and keeps the issued uid and token as LoginActivity does. */
    public static StringPair signIn(String phone, String password) throws Exception {
        JSONObject data = new JSONObject(ApiClient.getInstance().create(ApiService.class)
                .loginByPassword(phone, password).blockingFirst().getData());
        AuthManager.newInstance().saveLogin(data.getString("uid"), data.getString("token"));
        return TmcApplication.currentUser = AuthManager.newInstance().getUser();
    }

    /** Runs what the background work posted to the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
