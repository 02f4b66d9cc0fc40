/*
 * Builds LoginActivity fresh before each test and triggers the SDK start by tapping the agree
 * button on its latest dialog. The tests then check the Umeng init status and the oaid stored in
 * the "pref_global_config" preferences.
 */
package com.pelvetix.mobile.tmc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.pelvetix.mobile.tmc.R;
import com.umeng.commonsdk.UMConfigure;
import com.pelvetix.mobile.tmc.TestEnv;
import com.pelvetix.mobile.tmc.ui.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the SDK start does, reached through the consent on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    private Activity login;

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void agree() {
        // Uses the latest dialog shown, which is the consent dialog opened when setUp builds the
        // login screen. Call this only after setUp.
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
    }

    @Test
    public void tapsReachUmengWhichStartsOnlyAfterConsent() {
        // the login tap hands "loginButton" to MobclickAgent before and after the SDK start
        login.findViewById(R.id.btn_login).performClick();
        // A login tap before consent leaves Umeng uninitialised.
        assertFalse(UMConfigure.getInitStatus());
        agree();
        assertTrue(UMConfigure.getInitStatus());
        // The tap after the start has no assertion; the test only requires it not to throw.
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void oaidStoredAfterConsent() {
        // ANDROID_ID is set before consent. The test then expects that same value stored under
        // key_oaid after agree().
        Settings.Secure.putString(login.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("pref_global_config", 0);
        assertNull(prefs.getString("key_oaid", null));
        agree();
        assertEquals("a1b2c3", prefs.getString("key_oaid", null));
    }
}
