/*
 * Drives WebActivity, opened by a tmcapp deep link that carries the page URL, through its X5
 * WebView's clients. It checks URL rewriting, the title bar, error text, nav styling from URL
 * parameters and from the JS bridge, tmcapp commands, downloads, file choosing, full-screen video
 * and location prompts. setUp makes a connected Wi-Fi network and opens a page. Each test then
 * calls the WebViewClient and WebChromeClient callbacks directly and reads the activity's views
 * and the shadow of the system WebView beneath. The public static helpers set up the host and
 * open, inspect and feed a page without needing an instance.
 */
package com.pelvetix.mobile.tmc.fragment;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.pelvetix.mobile.tmc.R;
import com.pelvetix.mobile.tmc.TestEnv;
import com.pelvetix.mobile.tmc.app.TmcApplication;
import com.pelvetix.mobile.tmc.auth.AuthManager;
import com.pelvetix.mobile.tmc.ui.activity.HomeActivity;
import com.pelvetix.mobile.tmc.ui.activity.LoginActivity;
import com.pelvetix.mobile.tmc.ui.activity.WebActivity;
import com.pelvetix.mobile.tmc.ui.view.x5.TmcJsBridge;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {
    /**
     * Base of the pages under test; the tmcapp command links in these tests use the same host.
     */
    static final String TMC = "https://tmc.travel.example/";
    /**
     * These fields are replaced by each open(String) call, so a test that reopens a page sees the
     * new activity, its view and its clients.
     */
    private ActivityController<WebActivity> ctl;
    private WebActivity a;
    private WebView w;
    private WebViewClient client;
    private WebChromeClient chrome;

    /** TestEnv, and a network with a type name as a device's has (Robolectric's has none). */
    public static void setUpHost() throws Exception {
        TestEnv.setUp();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The arguments in order are detailed state, network type Wi-Fi, subtype 0, available true
        // and state CONNECTED.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static WebActivity open(Intent intent) {
        // setup() runs create, start and resume, so the activity comes back resumed with its views
        // built.
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    /** The system WebView the X5 view runs on here. */
    public static android.webkit.WebView sys(Activity a) {
        return (android.webkit.WebView) ((WebView) a.findViewById(R.id.webView)).getView();
    }

    /** The script the page was last given. */
    public static String js(Activity a) {
        // Idling first lets a script posted by the preceding click or bridge call reach the
        // WebView before the last one is read.
        TestEnv.idle();
        return shadowOf(sys(a)).getLastEvaluatedJavascript();
    }

    /** Lets another app answer intents like this one. */
    public static void canOpen(Intent intent) {
        // Robolectric's package manager resolves nothing by default; this ResolveInfo makes an
        // equal intent resolve to a handler in another package.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** A main-frame request (X5 or system type) for url. */
    @SuppressWarnings("unchecked")
    public static <T> T request(Class<T> type, String url) {
        // A dynamic proxy implements whichever request interface is given: getUrl returns the
        // parsed url and every other method returns true, so checks such as isForMainFrame report
        // a main-frame request. Calling a method whose return type is neither Uri nor boolean
        // would throw a ClassCastException.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (p, m, args) -> m.getName().equals("getUrl") ? Uri.parse(url) : true);
    }

    private void open(String url) {
        // The page URL is encoded into the url query parameter of a tmcapp deep link, which is how
        // WebActivity is opened here; the clients are then read back from the built WebView.
        ctl = Robolectric.buildActivity(WebActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("tmcapp://tmc.travel.example/web?url=" + Uri.encode(url)))).setup();
        a = ctl.get();
        w = a.findViewById(R.id.webView);
        client = w.getWebViewClient();
        chrome = w.getWebChromeClient();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private int shown(int id) {
        return a.findViewById(id).getVisibility();
    }

    @Before
    public void setUp() throws Exception {
        setUpHost();
        // Every test starts on TMC + "p"; a test that needs another start URL reopens, which
        // replaces the fields.
        open(TMC + "p");
    }

    @Test
    public void dataUriOpensPageWithTitleBarAndBackWalksHistory() {
        // The start URL has a cache placeholder before and after the #. The check below expects
        // each to become the current date in that same pattern, eight digits before the fragment
        // and four after it, with feeyomarketing=inner kept.
        open(TMC + "p?feeyomarketing=inner&cache=yyyyMMdd#/o?feeyomarketing=inner&cache=yyyy");
        Date now = new Date();
        assertTrue(w.getUrl(), w.getUrl().matches(TMC + "p\\?.*cache=" + new SimpleDateFormat("yyyyMMdd").format(now)
                + ".*#/o\\?.*cache=" + new SimpleDateFormat("yyyy").format(now) + ".*"));
        assertTrue(w.getUrl().contains("feeyomarketing=inner"));
        // The back arrow, itemImageView1, is visible for a page opened this way.
        assertEquals(VISIBLE, shown(R.id.itemImageView1));
        chrome.onReceivedTitle(w, "订单详情");
        assertEquals("订单详情", text(R.id.itemTextView3));
        // A title that is only the page URL is shown as empty text, while an ordinary title is
        // copied to itemTextView3.
        chrome.onReceivedTitle(w, TMC + "p");
        assertEquals("", text(R.id.itemTextView3));

        // Two history entries give the WebView a page to go back to, so the back key calls goBack
        // once and the activity stays open. The arrow click then finishes the activity even with
        // history left.
        shadowOf(sys(a)).pushEntryToHistory(TMC + "a");
        shadowOf(sys(a)).pushEntryToHistory(TMC + "b");
        a.onBackPressed();
        assertEquals(1, shadowOf(sys(a)).getGoBackInvocations());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.itemImageView1).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedTmcPageShowsErrorText() {
        // Error code -2 with a description; the callbacks receive only this object and the request
        // URL.
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_FAILED"; }
        };
        // An error for another host's resource leaves the error text hidden, while the same error
        // for the TMC main page makes the next onPageFinished show titleText with the load-failure
        // message.
        client.onReceivedError(w, request(WebResourceRequest.class, "https://cdn.example/p"), error);
        client.onPageFinished(w, TMC + "p");
        assertEquals(GONE, shown(R.id.titleText));
        client.onReceivedError(w, request(WebResourceRequest.class, TMC + "p"), error);
        client.onPageFinished(w, TMC + "p");
        assertEquals(VISIBLE, shown(R.id.titleText));
        assertEquals("页面加载失败，请稍后重试", text(R.id.titleText));
        // After a title arrives, the next finish hides the error text. An HTTP 500 on the main
        // page then shows it again, so HTTP errors count as well as network errors.
        chrome.onReceivedTitle(w, "订单");
        client.onPageFinished(w, TMC + "p");
        assertEquals(GONE, shown(R.id.titleText));
        client.onReceivedHttpError(w, request(WebResourceRequest.class, TMC + "p"),
                new WebResourceResponse("text/html", "utf-8", 500, "Server Error", null, null));
        client.onPageFinished(w, TMC + "p");
        assertEquals(VISIBLE, shown(R.id.titleText));
    }

    @Test
    public void navStyleComesFromUrlAndFromSetClientNav() {
        // The view with id error_include is the bar that the nav parameters below style.
        View bar = a.findViewById(R.id.error_include);
        // nav=h5 in the URL hides the bar.
        client.onPageStarted(w, TMC + "p?nav=h5", null);
        assertEquals(GONE, bar.getVisibility());
        // The parameters give ARGB background and foreground colours in 0x hex, full screen on,
        // and right and left buttons each with a label and an action. The checks trace each one:
        // the black background also colours the status bar and clears the light-status flag, the
        // foreground colours the title, full screen puts the WebView's top margin at 0, the right
        // action runs as a javascript: call, and the left action, a tmcapp exit link, finishes the
        // activity while the back arrow is hidden.
        client.onPageStarted(w, TMC + "q?nav_background=0xff000000&nav_foreground=0xffffffff&nav_full_screen=1"
                + "&nav_right_style=分享&nav_right_action=app.share&nav_left_style=退出&nav_left_action=tmcapp://tmc.travel.example/exit", null);
        assertEquals(VISIBLE, bar.getVisibility());
        assertEquals(0xff000000, ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(0xff000000, a.getWindow().getStatusBarColor());
        assertEquals(0, a.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        assertEquals(0xffffffff, ((TextView) a.findViewById(R.id.itemTextView3)).getCurrentTextColor());
        assertEquals(0, ((MarginLayoutParams) w.getLayoutParams()).topMargin);
        assertEquals("分享", text(R.id.itemTextView2));
        a.findViewById(R.id.itemTextView2).performClick();
        assertEquals("javascript:app.share()", js(a));
        assertEquals(GONE, shown(R.id.itemImageView1));
        a.findViewById(R.id.itemTextView1).performClick();
        assertTrue(a.isFinishing());

        ((TmcJsBridge) shadowOf(sys(a)).getJavascriptInterface("TmcJsBridge")).setClientNav(Uri.encode(
                "{\"nav\":\"\",\"nav_background\":\"#ffffff\",\"nav_title\":\"行程\",\"nav_right_style\":\"https://img.example/i.png\"}"));
        TestEnv.idle();
        assertEquals(VISIBLE, bar.getVisibility());
        assertEquals(0xffffffff, a.getWindow().getStatusBarColor());
        assertNotEquals(0, a.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        assertEquals("行程", text(R.id.itemTextView3));
        assertEquals(VISIBLE, shown(R.id.itemImageView3));
        assertEquals(VISIBLE, shown(R.id.itemImageView1));
        // The bar is no longer full screen, so the WebView sits below it with a positive top
        // margin.
        assertTrue(((MarginLayoutParams) w.getLayoutParams()).topMargin > 0);
    }

    @Test
    public void tmcappLinksDoWhatTheySay() {
        String cmd = "tmcapp://tmc.travel.example/";
        // An ordinary link to the TMC host is left to the WebView (false); a link with an empty
        // cache parameter is intercepted and reloaded with digits filled in.
        assertFalse(client.shouldOverrideUrlLoading(w, TMC + "next"));
        assertTrue(client.shouldOverrideUrlLoading(w, TMC + "m?cache="));
        assertTrue(w.getUrl().matches(".*/m\\?cache=\\d+"));
        shadowOf(sys(a)).pushEntryToHistory(TMC + "a");
        shadowOf(sys(a)).pushEntryToHistory(TMC + "b");
        // goBack and goForward act on the WebView history, each counted once.
        assertTrue(client.shouldOverrideUrlLoading(w, cmd + "goBack"));
        assertEquals(1, shadowOf(sys(a)).getGoBackInvocations());
        client.shouldOverrideUrlLoading(w, cmd + "goForward");
        assertEquals(1, shadowOf(sys(a)).getGoForwardInvocations());

        // openNew decodes its url parameter and starts another WebActivity with it as the url
        // extra.
        client.shouldOverrideUrlLoading(w, cmd + "openNew?url=" + Uri.encode(TMC + "n?x=1"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(TMC + "n?x=1", next.getStringExtra("url"));
        // gohome passes tab and action to HomeActivity as the int extras extra_tab and
        // extra_action, here 2 and 1.
        client.shouldOverrideUrlLoading(w, cmd + "gohome?tab=2&action=1");
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("extra_tab", -1));
        assertEquals(1, next.getIntExtra("extra_action", -1));

        // A user is saved before each command so there is one to clear. All three commands sign
        // the user out of memory and storage and open LoginActivity; only refreshToken sets
        // extra_action to 1, and the others set it to 0.
        for (String action : new String[]{"refreshToken", "login", "logout"}) {
            AuthManager.newInstance().saveLogin("10001", "t");
            TmcApplication.currentUser = AuthManager.newInstance().getUser();
            client.shouldOverrideUrlLoading(w, cmd + action);
            next = shadowOf(a).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(action.equals("refreshToken") ? 1 : 0, next.getIntExtra("extra_action", -1));
            assertNull(TmcApplication.currentUser);
            assertNull(AuthManager.newInstance().getUser());
        }
        assertFalse(a.isFinishing());
        // exit finishes the activity; none of the commands before it did.
        client.shouldOverrideUrlLoading(w, cmd + "exit");
        assertTrue(a.isFinishing());
    }

    @Test
    public void downloadAsksFirstThenEnqueuesOrAsksForStorage() {
        // The listener set on the system WebView receives the download calls directly.
        android.webkit.DownloadListener page = shadowOf(sys(a)).getDownloadListener();
        String file = TMC + "f/bill.pdf";
        // 2 << 20 bytes is 2 MiB, which the dialog shows as 2.0MB after the file name taken from
        // the URL's last segment.
        page.onDownloadStart(file, "ua", "", "application/pdf", 2 << 20);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.content)).getText().toString().startsWith("bill.pdf，大小2.0MB"));
        // In this dialog the negative button is the one that goes ahead. Without the storage
        // permission it only requests WRITE_EXTERNAL_STORAGE; once the permission is granted,
        // positive enqueues nothing and negative enqueues one request for the file URL.
        dialog.findViewById(R.id.negative).performClick();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        DownloadManager dm = a.getSystemService(DownloadManager.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.onDownloadStart(file, "ua", "", "application/pdf", 100);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertEquals(0, shadowOf(dm).getRequestCount());
        page.onDownloadStart(file, "ua", "", "application/pdf", 100);
        ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick();
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(Uri.parse(file), shadowOf(shadowOf(dm).getRequest(0)).getUri());
    }

    /** The platform's parser; the host has no WebView provider to ask. */
    @Implements(android.webkit.WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            // Only RESULT_OK yields a result, the intent's data as a one-element array; any other
            // code gives null.
            return resultCode == Activity.RESULT_OK ? new Uri[]{data.getData()} : null;
        }
    }

    @Test
    @Config(shadows = ShadowFileChooserParams.class)
    public void otherAppLinksFileChooserVideoAndLocation() {
        // With no app registered for the scheme, the link is still consumed but nothing is
        // started. Once canOpen registers a handler, the same link starts an activity with that
        // URI as its data.
        Uri link = Uri.parse("weixin://dl/scan");
        assertTrue(client.shouldOverrideUrlLoading(w, link.toString()));
        assertNull(shadowOf(a).getNextStartedActivity());
        canOpen(new Intent(Intent.ACTION_VIEW, link));
        assertTrue(client.shouldOverrideUrlLoading(w, link.toString()));
        assertEquals(link, shadowOf(a).getNextStartedActivity().getData());

        // public folders lie in external storage, as on a device; FileProvider caches its roots
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // An empty map in sCache makes the next FileProvider lookup rebuild its roots from the new
        // storage directory.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new java.util.HashMap<>());
        // A one-element array lets the lambdas, which can only capture effectively final locals,
        // store the picked URIs.
        Uri[][] picked = new Uri[1][];
        // The chooser is started for a result. A picked file comes back as the intent data, while
        // an OK result with no data returns a file the activity prepared itself, served as a
        // content URI with IMG_ in its path.
        chrome.onShowFileChooser(w, value -> picked[0] = value, null);
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri file = Uri.parse("content://media/external/images/1");
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, picked[0]);
        chrome.onShowFileChooser(w, value -> picked[0] = value, null);
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, null);
        assertTrue(picked[0][0].getPath().contains("/IMG_"));
        assertEquals("content", picked[0][0].getScheme());

        // Showing a custom view adds it to the activity's content frame, hides the WebView and
        // asks for sensor landscape. Hiding it removes the view, calls the callback, shows the
        // WebView and goes back to portrait.
        View video = new View(a);
        boolean[] done = {false};
        chrome.onShowCustomView(video, () -> done[0] = true);
        assertSame(a.findViewById(android.R.id.content), video.getParent());
        assertEquals(GONE, w.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.getRequestedOrientation());
        // the turn to landscape keeps the activity and the video
        Configuration land = new Configuration(a.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange recreates the activity unless the activity handles the change
        // itself; assertSame shows the same instance is kept.
        ctl.configurationChange(land);
        assertSame(a, ctl.get());
        assertSame(a.findViewById(android.R.id.content), video.getParent());
        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertTrue(done[0]);
        assertEquals(VISIBLE, w.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());

        // The first prompt requests ACCESS_FINE_LOCATION and calls back with allow only when the
        // permission result arrives. Once the permission is granted, a second prompt calls back
        // with true straight away.
        done[0] = false;
        chrome.onGeolocationPermissionsShowPrompt(TMC, (origin, allow, retain) -> done[0] = allow);
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, asked.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(done[0]);
        done[0] = false;
        chrome.onGeolocationPermissionsShowPrompt(TMC, (origin, allow, retain) -> done[0] = allow);
        assertTrue(done[0]);
    }
}
