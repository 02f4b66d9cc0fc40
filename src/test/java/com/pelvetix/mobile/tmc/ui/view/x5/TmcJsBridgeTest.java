/*
 * Robolectric tests of TmcJsBridge, the object WebActivity registers on its web view under the
 * name "TmcJsBridge". setUp saves a login, opens the page on a URL, and takes the bridge from the
 * web view's shadow, using helpers statically imported from WebViewFragmentTest (setUpHost, open,
 * sys, js, canOpen). Each test calls a bridge method with a JSON string that names a callback. It
 * then compares js(page) with the expected "javascript:callback(...)" text. The pay test also
 * covers the static webView and callback fields that the bridge hands to WXPayEntryActivity, where
 * the WeChat result comes back.
 */
package com.pelvetix.mobile.tmc.ui.view.x5;

import static com.pelvetix.mobile.tmc.fragment.WebViewFragmentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.pelvetix.mobile.tmc.TestEnv;
import com.pelvetix.mobile.tmc.app.TmcApplication;
import com.pelvetix.mobile.tmc.auth.AuthManager;
import com.pelvetix.mobile.tmc.push.PushPrefs;
import com.pelvetix.mobile.tmc.ui.activity.WebActivity;
import com.pelvetix.mobile.tmc.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TmcJsBridgeTest {
    private WebActivity page;
    private TmcJsBridge bridge;

    @Before
    public void setUp() throws Exception {
        setUpHost();
        // The uid 10001 and token tk1 saved here are the values getClientParam must later report
        // for "uid" and "token".
        AuthManager.newInstance().saveLogin("10001", "tk1");
        TmcApplication.currentUser = AuthManager.newInstance().getUser();
        page = open(new Intent().putExtra("url", "https://tmc.travel.example/pay"));
        // Taken from the registered interfaces of the page's web view, so the test calls the very
        // instance the page exposes to scripts.
        bridge = (TmcJsBridge) shadowOf(sys(page)).getJavascriptInterface("TmcJsBridge");
    }

    @Test
    public void getClientParamAnswersEachKeyToTheCallback() throws Exception {
        PushPrefs.savePushId("cid-1");
        // LinkedHashMap keeps insertion order, so keys are checked in a fixed order. uniqueID is
        // read back from the "udid" preferences, deviceID is the push id saved just above, and
        // language joins language and country with an underscore.
        Map<String, String> want = new LinkedHashMap<>();
        want.put("uid", "10001");
        want.put("token", "tk1");
        want.put("device", "android");
        want.put("uniqueID", RuntimeEnvironment.getApplication().getSharedPreferences("udid", 0).getString("key_udid", null));
        want.put("deviceID", "cid-1");
        want.put("language", Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());
        want.put("version", "1.0.0");
        want.put("brand", Build.BRAND);
        want.put("deviceType", Build.MODEL);
        want.put("networkType", "wifi");
        for (Map.Entry<String, String> e : want.entrySet()) {
            bridge.getClientParam("{\"key\":\"" + e.getKey() + "\",\"callback\":\"got\"}");
            // A single-key request answers with the plain value as one single-quoted string
            // argument.
            assertEquals("javascript:got('" + e.getValue() + "')", js(page));
        }
        bridge.getClientParam("{\"key\":\"all\",\"callback\":\"all\"}");
        String script = js(page);
        // Strips the "javascript:all('" prefix and the two closing characters "')" to leave the
        // JSON object the "all" request passes.
        JSONObject all = new JSONObject(script.substring("javascript:all('".length(), script.length() - 2));
        for (Map.Entry<String, String> e : want.entrySet()) {
            assertEquals(e.getKey(), e.getValue(), all.getString(e.getKey()));
        }
        // Equal sizes mean the "all" answer has exactly these ten keys and no extra one.
        assertEquals(want.size(), all.length());
        // a page of another site gets no answer
        sys(page).loadUrl("https://www.example.com/");
        bridge.getClientParam("{\"key\":\"token\",\"callback\":\"got\"}");
        assertEquals(script, js(page));
    }

    @Test
    public void chooseContactPicksAndAnswersNameAndNumber() {
        Intent pick = new Intent(Intent.ACTION_PICK).setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        canOpen(pick);
        bridge.chooseContact("{\"callback\":\"onContact\"}");
        // Runs queued main-looper work. The picker start is looked for only after this.
        TestEnv.idle();
        Intent started = shadowOf(page).getNextStartedActivityForResult().intent;
        // filterEquals compares action, data, type, class and categories, not extras.
        assertTrue(started.filterEquals(pick));
        Uri contact = Uri.parse("content://com.android.contacts/data/7");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER));
        cursor.setResults(new Object[][]{{"张三", "13900000000"}});
        // The cursor is bound to the exact URI returned as result data, so the bridge's query of
        // that URI yields this single row. The callback receives a JSON object, not a quoted
        // string.
        shadowOf(page.getContentResolver()).setCursor(contact, cursor);
        shadowOf(page).receiveResult(started, Activity.RESULT_OK, new Intent().setData(contact));
        assertEquals("javascript:onContact({\"name\":\"张三\",\"number\":\"13900000000\"})", js(page));
    }

    @Test
    public void payByWeChatAlipayOrUnknown() throws Exception {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Installs a fake package whose signature is the one the WeChat OpenSDK itself expects,
        // read by reflection, plus the pay-entry meta-data, so the SDK treats the app as installed
        // and starts its pay screen.
        wx.signatures = new Signature[]{new Signature((String) ReflectionHelpers.getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.Pay");
        shadowOf(page.getPackageManager()).installPackage(wx);
        bridge.pay("{\"type\":\"wx\",\"callback\":\"payDone\",\"param\":{\"appid\":\"wxa\",\"partnerid\":\"p1\",\"prepayid\":\"wx42\","
                + "\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}}");
        TestEnv.idle();
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals("wx42", toWeChat.getStringExtra("_wxapi_payreq_prepayid"));
        // The bridge leaves the page's web view and the callback name in static fields of
        // WXPayEntryActivity. onResp later uses them to answer the page.
        assertSame(page.findViewById(com.pelvetix.mobile.tmc.R.id.webView), WXPayEntryActivity.webView);
        assertEquals("payDone", WXPayEntryActivity.callback);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        PayResp resp = new PayResp();
        // A response with errCode -2 comes back as resultStatus "-2", memo set to errStr and an
        // empty result. The entry activity then finishes and clears the static callback.
        resp.errCode = -2;
        resp.errStr = "cancelled";
        entry.onResp(resp);
        assertEquals("javascript:payDone({\"resultStatus\":\"-2\",\"memo\":\"cancelled\",\"result\":\"\"})", js(page));
        assertTrue(entry.isFinishing());
        assertNull(WXPayEntryActivity.callback);

        // Type "ali" answers at once in this environment with resultStatus 6001 and no
        // TestEnv.idle call.
        bridge.pay("{\"type\":\"ali\",\"callback\":\"aliDone\",\"param\":\"order=1\"}");
        String ali = "javascript:aliDone({\"resultStatus\":\"6001\",\"memo\":\"用户中途取消\",\"result\":\"\"})";
        assertEquals(ali, js(page));
        // An unknown type posts no callback, so the last script stays the "ali" answer.
        bridge.pay("{\"type\":\"union\",\"callback\":\"other\",\"param\":\"x\"}");
        assertEquals(ali, js(page));
    }
}
