/*
 * Checks the system-WebView screen that AndroidWebActivity.start opens for a fixed page. The title
 * bar follows the page title but goes blank when the title only repeats the address without its
 * scheme. Back steps through web history before finishing the screen. The second icon appears once
 * a page finishes with history behind it, and it closes the screen at once. Links to other sites
 * leave the WebView for another app. Shadow hooks stand in for page loads and navigation
 * throughout.
 */
package com.pelvetix.mobile.tmc.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelvetix.mobile.tmc.R;
import com.pelvetix.mobile.tmc.ui.activity.AndroidWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AndroidWebFragmentTest {
    private static final String PAGE = "https://tmc.travel.example/agreement";
    private AndroidWebActivity a;
    private WebView web;
    private ShadowWebView shadow;

    @Before
    public void setUp() throws Exception {
        WebViewFragmentTest.setUpHost();
        android.app.Activity from = Robolectric.setupActivity(android.app.Activity.class);
        // start is called from a plain activity and the intent it fires is captured, so the screen
        // is built from exactly the extras that start puts in.
        AndroidWebActivity.start(from, PAGE);
        Intent intent = shadowOf(from).getNextStartedActivity();
        a = Robolectric.buildActivity(AndroidWebActivity.class, intent).setup().get();
        web = a.findViewById(R.id.webView);
        shadow = shadowOf(web);
    }

    @Test
    public void agreementPageWithTitleBackAndClose() {
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        assertEquals(View.VISIBLE, a.findViewById(R.id.itemImageView1).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.itemImageView2).getVisibility());
        shadow.getWebChromeClient().onReceivedTitle(web, "用户协议");
        assertEquals("用户协议", ((TextView) a.findViewById(R.id.itemTextView3)).getText().toString());
        // A title equal to the address without its https prefix is treated as no title, so the bar
        // shows nothing instead of the address.
        shadow.getWebChromeClient().onReceivedTitle(web, "tmc.travel.example/agreement");
        assertEquals("", ((TextView) a.findViewById(R.id.itemTextView3)).getText().toString());

        // Two history entries let the first back press call goBack once while the screen stays
        // open. After that there is no earlier entry, so the second press finishes the screen.
        shadow.pushEntryToHistory(PAGE);
        shadow.pushEntryToHistory(PAGE + "#privacy");
        shadow.getWebViewClient().onPageFinished(web, PAGE + "#privacy");
        assertEquals(View.VISIBLE, a.findViewById(R.id.itemImageView2).getVisibility());
        a.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void closeClosesAtOnceAndOtherLinksGoOut() {
        // A link further down the same site stays in the WebView, so shouldOverrideUrlLoading
        // returns false.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web,
                WebViewFragmentTest.request(WebResourceRequest.class, PAGE + "/2")));
        Uri mail = Uri.parse("mailto:help@travel.example");
        // canOpen makes the mailto intent resolvable, so the client hands it to another activity
        // and returns true.
        WebViewFragmentTest.canOpen(new Intent(Intent.ACTION_VIEW, mail));
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web,
                WebViewFragmentTest.request(WebResourceRequest.class, mail.toString())));
        assertEquals(mail, shadowOf(a).getNextStartedActivity().getData());

        shadow.pushEntryToHistory(PAGE);
        shadow.pushEntryToHistory(PAGE + "#2");
        // Close finishes the screen even though there is history to go back to, and makes no
        // goBack call.
        a.findViewById(R.id.itemImageView2).performClick();
        assertTrue(a.isFinishing());
        assertEquals(0, shadow.getGoBackInvocations());
    }
}
