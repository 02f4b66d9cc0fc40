/*
 * A WebView that turns on JavaScript and DOM storage in its constructor, so both are enabled
 * before any page can load.
 */
package com.pelvetix.mobile.tmc.ui.view.x5;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The system WebView that web_view_page holds for AndroidWebFragment.
 */
public class BaseAndroidWebView extends WebView {

    public BaseAndroidWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
