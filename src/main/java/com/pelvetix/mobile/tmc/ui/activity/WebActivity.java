/*
 * Hosts a single web-view fragment that loads a URL, taken either from the "url" extra that start
 * sets or from the "url" query parameter of the launching intent's data URI. Back presses step
 * back through the page history before the screen closes.
 */
package com.pelvetix.mobile.tmc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.jaeger.library.StatusBarUtil;
import com.pelvetix.mobile.tmc.R;
import com.pelvetix.mobile.tmc.ui.binding.SecondFragmentContainerBinding;
import com.pelvetix.mobile.tmc.ui.base.BaseActivity;
import com.pelvetix.mobile.tmc.fragment.WebViewFragment;
import com.pelvetix.mobile.tmc.util.AppLog;

public class WebActivity extends BaseActivity {
    private SecondFragmentContainerBinding binding;

    @Override
    public void onBackPressed() {
        // Any exception, such as no fragment being found under the tag, is printed and swallowed,
        // and that back press then has no effect.
        try {
            WebViewFragment fragment = getWebFragment();

            if (fragment.canGoBack()) {
                fragment.goBack();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private WebViewFragment getWebFragment() {
        // The tag must match the one onCreate uses when it adds the fragment.
        return (WebViewFragment) getSupportFragmentManager().findFragmentByTag("web_activity_fragment");
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SecondFragmentContainerBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);

        // On recreation the fragment manager restores the fragment under the same tag, so it is
        // added only on first creation.
        if (savedInstanceState == null) {
            // A data URI takes priority and its "url" query parameter is used; otherwise the
            // string extra set by start is used.
            String url = getIntent().getData() != null ? getIntent().getData().getQueryParameter("url") : getIntent().getStringExtra("url");
            AppLog.log("WebActivity", getIntent().getData() + "");
            Bundle arguments = WebViewFragment.createArguments(
                    url,
                    true,
                    true,
                    true,
                    true
            );
            getSupportFragmentManager()
                    .beginTransaction()
                    .setReorderingAllowed(true)
                    .add(binding.fragmentContainer.getId(), WebViewFragment.class, arguments, "web_activity_fragment")
                    .commit();

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the binding so its views are not held after destruction.
        binding = null;
    }
}
