/*
 * Checks two starts of TmcApplication and then HomeActivity's foreground cycle. The first start,
 * as the host made it, must leave a stored UDID, the message notification channel, no user, an
 * empty user agent and no started service. After signing in, dropping the in-memory user and
 * storing consent, calling onCreate again must restore user 10001, fill the user agent and start
 * PushReceiver. Opening home must mark the app as in the foreground, load home data and add one
 * active report. Coming back within half an hour refetches home but adds no report.
 */
package com.pelvetix.mobile.tmc.app;

import com.pelvetix.mobile.tmc.TestEnv;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.pelvetix.mobile.tmc.fragment.HomeFragment;
import com.pelvetix.mobile.tmc.push.PushReceiver;
import com.pelvetix.mobile.tmc.repository.entity.HomeRepository;
import com.pelvetix.mobile.tmc.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startRestoresLoginAfterConsentAndForegroundRefreshesHome() throws Exception {
        ApiServer server = TestEnv.setUp();
        TmcApplication app = (TmcApplication) RuntimeEnvironment.getApplication();
        SharedPreferences config = app.getSharedPreferences("pref_global_config", 0);
        String udid = TmcApplication.udid;
        assertNotNull(udid);
        assertEquals(app.getSharedPreferences("udid", 0).getString("key_udid", null), udid);
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("channel_msg"));
        assertNull(TmcApplication.currentUser);
        assertEquals("", TmcApplication.userAgent);
        assertNull(shadowOf(app).getNextStartedService()); // no SDK (push) before consent

        TestEnv.signIn("13800000001", "pass1234");
        // Only the in-memory user is cleared; the login that signIn saved stays in storage for
        // onCreate to restore.
        TmcApplication.currentUser = null;
        config.edit().putBoolean("is_privacy_agree", true).commit();
        // a new start with login and consent stored; the host creates lifecycle-process's
        // provider before the application starts
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        app.onCreate();
        assertEquals(udid, TmcApplication.udid);
        assertEquals("10001", TmcApplication.currentUser.getFirst());
        assertFalse(TmcApplication.userAgent.isEmpty());
        assertEquals(PushReceiver.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        int reports = server.activeReports("10001").size();
        // The flag is static, so it is reset here; the check below can then only pass if this
        // HomeActivity loaded data.
        HomeFragment.dataLoaded = false;
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        assertSame(home.get(), TmcApplication.currentActivity);
        assertTrue(TmcApplication.appInForeground);
        assertEquals(reports + 1, server.activeReports("10001").size());
        assertTrue(HomeFragment.dataLoaded);

        home.pause().stop();
        // Idling for a second lets the process lifecycle's delayed stop run, and after it
        // appInForeground is false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(TmcApplication.appInForeground);
        // Clearing the cache first means a non-null cache after the restart proves that coming
        // back to the foreground fetched home again.
        HomeRepository.getInstance().clearCache();
        home.restart();
        assertTrue(TmcApplication.appInForeground);
        assertNotNull(HomeRepository.getInstance().loadCache());
        // The count still reads reports + 1 because the restart comes within the same half hour as
        // the first report.
        assertEquals(reports + 1, server.activeReports("10001").size()); // once per 30 minutes
        home.pause().stop().destroy(); // leaves the process lifecycle stopped for later tests
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
