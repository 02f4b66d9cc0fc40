/*
 * Checks LoginActivity against the ApiServer that TestEnv.setUp returns: the privacy dialog before
 * consent, password and SMS code login, input rules, the agreement prompt for an unticked box, and
 * the offer to register an unknown number. open marks privacy as agreed, builds the screen and
 * types the credentials. click performs a click and then idles, so the work the click set off has
 * run before the checks. After a successful login, assertSignedIn expects the user in
 * TmcApplication and in AuthManager storage with matching second values, HomeActivity started and
 * the screen finishing.
 */
package com.pelvetix.mobile.tmc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.pelvetix.mobile.tmc.R;
import com.pelvetix.mobile.tmc.TestEnv;
import com.pelvetix.mobile.tmc.app.TmcApplication;
import com.pelvetix.mobile.tmc.auth.AuthManager;
import com.pelvetix.mobile.tmc.event.HomeRefreshEvent;
import com.pelvetix.mobile.tmc.util.PrivacyUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import apiserver.ApiServer;
import apiserver.SmsGateway;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private ApiServer server;
    private LoginActivity activity;
    private HomeRefreshEvent refreshed;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.setUp();
    }

    /**
     * Receives events only in the test that registers this instance on EventBus, and keeps the
     * last HomeRefreshEvent seen.
     */
    @Subscribe
    public void onRefresh(HomeRefreshEvent event) {
        refreshed = event;
    }

    /** Opens the screen after consent and types account and password. */
    private void open(Intent intent, String account, String password) {
        // Consent is recorded before the activity is built, so the screen starts as it does after
        // consent.
        PrivacyUtil.setPrivacyAgreed();
        activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(R.id.et_account, account);
        type(R.id.et_password, password);
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private void tick() {
        ((CheckBox) activity.findViewById(R.id.ccb_user_agreement)).setChecked(true);
    }

    private void click(View view) {
        view.performClick();
        TestEnv.idle();
    }

    /**
     * Reads from the application shadow, so activities started from dialogs or spans are seen too;
     * returns null when none is left.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps each link of the text in turn: each opens the agreement page with that id. */
    private static void assertAgreementLinks(TextView view) {
        // Exactly two clickable spans are expected: the first opens agreement id 1332 and the
        // second 1331, as 1332 - i gives.
        ClickableSpan[] links = ((Spanned) view.getText()).getSpans(0, view.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            links[i].onClick(view);
            Intent page = next();
            assertEquals(AndroidWebActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(page.getStringExtra("extra_url").endsWith("detail?id=" + (1332 - i)));
        }
    }

    private void assertSignedIn(String uid) {
        assertEquals(uid, TmcApplication.currentUser.getFirst());
        // Only the second values are compared between memory and storage; the first value is
        // checked against uid.
        assertEquals(TmcApplication.currentUser.getSecond(), AuthManager.newInstance().getUser().getSecond());
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void policyDialogBeforeConsent() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        assertAgreementLinks(policy.findViewById(R.id.policy_content));
        // Refusing shows a notice over the still-open policy dialog and leaves consent unset.
        // After the notice is confirmed, agreeing closes the policy and records consent.
        click(policy.findViewById(R.id.refuse));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_message_title),
                ((TextView) notice.findViewById(R.id.content)).getText().toString());
        assertTrue(notice.isShowing() && policy.isShowing());
        assertFalse(PrivacyUtil.isPrivacyAgreed());
        click(notice.findViewById(R.id.confirm));
        click(policy.findViewById(R.id.agree));
        assertFalse(policy.isShowing());
        assertTrue(PrivacyUtil.isPrivacyAgreed());
        // the push SDK, started on consent, hands its client id to the app's service
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void passwordLoginOpensHomeAndReportsActive() {
        // The server's active reports for user 10001 are counted before and after, so a successful
        // login must add exactly one.
        int reports = server.activeReports("10001").size();
        open(null, "13800000001", "pass1234");
        tick();
        click(activity.findViewById(R.id.btn_login));
        assertSignedIn("10001");
        assertEquals(reports + 1, server.activeReports("10001").size());
    }

    @Test
    public void loginTypeOnePostsRefreshAndCloses() {
        EventBus.getDefault().register(this);
        // Opened for LOGIN_THROUGH_PERSONAL, a successful login posts HomeRefreshEvent and
        // finishes without starting any activity.
        open(LoginActivity.createIntent(RuntimeEnvironment.getApplication(), LoginActivity.LOGIN_THROUGH_PERSONAL),
                "13800000002", "pass5678");
        tick();
        click(activity.findViewById(R.id.btn_login));
        assertEquals("10002", TmcApplication.currentUser.getFirst());
        assertNotNull(refreshed);
        assertTrue(activity.isFinishing());
        assertNull(next());
    }

    @Test
    public void inputRulesAndWrongPassword() {
        // The login button stays disabled until both fields have text, yet a click on it still
        // shows a toast naming the first empty field.
        open(null, "", "");
        View login = activity.findViewById(R.id.btn_login);
        View clear = activity.findViewById(R.id.iv_clear);
        assertFalse(login.isEnabled());
        click(login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.et_account, "13800000001");
        assertFalse(login.isEnabled());
        assertEquals(View.VISIBLE, clear.getVisibility());
        click(login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(R.id.et_password, "wrong");
        assertTrue(login.isEnabled());
        // The clear icon empties the account field, hides itself and disables login again.
        click(clear);
        assertEquals("", ((TextView) activity.findViewById(R.id.et_account)).getText().toString());
        assertFalse(login.isEnabled());
        assertEquals(View.GONE, clear.getVisibility());
        type(R.id.et_account, "13800000001");
        tick();
        click(login);
        // A wrong password shows a toast and signs no one in.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(TmcApplication.currentUser);
        assertNull(next());
    }

    @Test
    public void smsCodeLogin() {
        open(null, "", null);
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        TextView send = activity.findViewById(R.id.btn_send_code);
        assertEquals(View.VISIBLE, send.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_sms_code).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.et_password).getVisibility());
        // Sending also needs a phone number first. Once the code is sent, the button is disabled
        // with a 60-second countdown in its text; it is still disabled after 59 seconds and
        // enabled again with its original label after 61.
        click(send);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.et_account, "13800000002");
        click(send);
        // SmsGateway keeps the code the server sent, so the test can type it.
        String code = SmsGateway.lastCode("13800000002");
        assertFalse(send.isEnabled());
        // the clock may move on a few ms before the first tick
        assertTrue(send.getText().toString().matches("(60|59)秒后重新获取"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(send.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());
        type(R.id.et_sms_code, code);
        tick();
        click(activity.findViewById(R.id.btn_login));
        assertSignedIn("10002");
    }

    @Test
    public void untickedBoxAsksForAgreement() {
        open(null, "13800000001", "pass1234");
        // Logging in with the box unticked brings a dialog with the same two links; its negative
        // button ticks the box and goes on with the login.
        click(activity.findViewById(R.id.btn_login));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请阅读并同意以下协议", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertAgreementLinks(dialog.findViewById(R.id.content));
        click(dialog.findViewById(R.id.negative));
        assertTrue(((CheckBox) activity.findViewById(R.id.ccb_user_agreement)).isChecked());
        assertSignedIn("10001");
    }

    @Test
    public void unregisteredPhoneOffersRegistration() {
        // A number the server does not know brings a dialog whose positive button opens the
        // registration page in WebActivity, with no one signed in.
        open(null, "13900000009", "pass1234");
        tick();
        click(activity.findViewById(R.id.btn_login));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该手机号尚未开通企业账号", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        assertEquals("新企业开通", ((TextView) dialog.findViewById(R.id.positive)).getText().toString());
        click(dialog.findViewById(R.id.positive));
        Intent web = next();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://tmc.travel.example/register", web.getStringExtra("url"));
        assertNull(TmcApplication.currentUser);
    }
}
