/*
 * Hosts one page in a WebView beneath an optional title bar. onCreate reads the url and three
 * title-bar flags from saved state or from arguments built by newArguments, and computes the
 * WebView's top margin. onViewCreated wires the back and close icons and installs both clients. It
 * then loads the url, normalizing it first when H5Util classifies it as a marketing inner url, and
 * styles the title bar. The chrome client swaps in full-screen views and filters page titles. The
 * view client keeps the close icon in step with history and sends non-web schemes to other apps.
 * All view access goes through binding, which exists only between onCreateView and onDestroyView.
 */
package com.pelvetix.mobile.tmc.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvetix.mobile.tmc.R;
import com.pelvetix.mobile.tmc.app.TmcApplication;
import com.pelvetix.mobile.tmc.ui.binding.WebViewPageBinding;
import com.pelvetix.mobile.tmc.util.AppLog;
import com.pelvetix.mobile.tmc.util.H5Util;

import java.util.Locale;
import java.util.regex.Pattern;

public class AndroidWebFragment extends BaseFragment {
    private WebViewPageBinding binding;
    private String url;
    /**
     * Read in onCreate; when false, the whole bar is hidden and the WebView keeps its laid-out
     * margin.
     */
    private boolean titleBarEnabled;
    private boolean titleLeftButtonsEnabled;
    private boolean titleRightButtonsEnabled;

    /**
     * Pixel offset for the WebView's top edge, set in onCreate and applied only when the title bar
     * is shown.
     */
    protected int topMargin;

    /**
     * Keys must match those read in onCreate and written in onSaveInstanceState, e.g.
     * "titleBarEnable" without a trailing d. If a key is absent, onCreate falls back to true,
     * true, false for the three flags.
     */
    public static Bundle newArguments(String url, boolean titleBarEnabled, boolean titleLeftButtonsEnabled, boolean titleRightButtonsEnabled) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("titleBarEnable", titleBarEnabled);
        args.putBoolean("titleLeftButtonsEnable", titleLeftButtonsEnabled);
        args.putBoolean("titleRightButtonsEnable", titleRightButtonsEnabled);
        return args;
    }

    /**
     * Enabled bar: white background, black title, left container showing only the back icon, right
     * container per its flag, and the WebView pushed down. Disabled bar: only the bar is hidden,
     * and the margin is left alone.
     */
    private void applyTitleBarStyle() {
        if (titleBarEnabled) {
            binding.titleBarInclude.titleBar.setVisibility(View.VISIBLE);
            // ARGB hex strings parsed by Color.parseColor; the same strings are written to the log
            // below.
            String defTitleBg = "#ffffffff";
            String defTitleFg = "#ff000000";

            binding.titleBarInclude.titleBar.setBackgroundColor(Color.parseColor(defTitleBg));
            if (titleLeftButtonsEnabled) {
                binding.titleBarInclude.leftContainer.setVisibility(View.VISIBLE);
                binding.titleBarInclude.leftIcon.setVisibility(View.VISIBLE);
                binding.titleBarInclude.leftText.setVisibility(View.GONE);
                // The close icon starts hidden. AppWebViewClient reveals it once the WebView has
                // history to go back to.
                binding.titleBarInclude.closeIcon.setVisibility(View.GONE);
            } else {
                binding.titleBarInclude.leftContainer.setVisibility(View.GONE);
            }
            if (titleRightButtonsEnabled) {
                binding.titleBarInclude.rightContainer.setVisibility(View.VISIBLE);
            } else {
                binding.titleBarInclude.rightContainer.setVisibility(View.GONE);
            }
            binding.titleBarInclude.titleView.setTextColor(Color.parseColor(defTitleFg));

            // Runs only in the enabled branch, so a page without a bar is not offset by the bar
            // and status heights.
            applyTopMargin();

            AppLog.log(
                    "AndroidWebFragment",
                    String.format(
                            Locale.US,
                            "设置标题栏默认样式:\n" +
                                    "titleBackgroundColor:%s\n" +
                                    "titleForegroundColor:%s\n" +
                                    "webTopMargin:%d",
                            defTitleBg,
                            defTitleFg,
                            topMargin
                    )
            );
        } else {
            binding.titleBarInclude.titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * The cast requires the WebView's parent to supply margin-capable layout params. Calling
     * setLayoutParams again is what makes the new margin take effect in layout.
     */
    private void applyTopMargin() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.webView.getLayoutParams();
        params.topMargin = topMargin;
        binding.webView.setLayoutParams(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any callback that reaches binding after this point sees null.
        binding = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same keys as newArguments, so onCreate restores from either source the same way.
        outState.putString("url", url);
        outState.putBoolean("titleBarEnable", titleBarEnabled);
        outState.putBoolean("titleLeftButtonsEnable", titleLeftButtonsEnabled);
        outState.putBoolean("titleRightButtonsEnable", titleRightButtonsEnabled);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back walks the WebView history first and finishes the host activity only when there is
        // no earlier page.
        binding.titleBarInclude.leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canWebGoBack()) {
                    goWebBack();
                } else {
                    getActivity().finish();
                }
            }
        });
        // Close always finishes the activity, whatever the history holds.
        binding.titleBarInclude.closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Both clients are set before loadUrl so the first navigation and its title already pass
        // through them.
        binding.webView.setWebViewClient(new AppWebViewClient());
        binding.webView.setWebChromeClient(new CustomViewChromeClient());
        // A null or empty url only logs and leaves the WebView blank; the title bar is still
        // styled below.
        if (TextUtils.isEmpty(url)) {
            AppLog.log("web", "start load null url,stoped!");
        } else {
            String realUrl = url;
            // Only the loaded url is normalized; the field and the log keep the url as it was
            // passed in.
            if (H5Util.isMarketingInnerUrl(realUrl)) {
                realUrl = H5Util.normalizeUrl(realUrl);
            }
            binding.webView.loadUrl(realUrl);
            AppLog.log("web", "start load url:" + url);
        }
        applyTitleBarStyle();
    }

    /**
     * Public so callers outside the fragment can check history; it needs a live view because
     * binding is null after onDestroyView.
     */
    public boolean canWebGoBack() {
        return binding.webView.canGoBack();
    }

    public void goWebBack() {
        binding.webView.goBack();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A missing url stays null, which onViewCreated treats as nothing to load.
            url = savedInstanceState.getString("url", null);
            titleBarEnabled = savedInstanceState.getBoolean("titleBarEnable", true);
            titleLeftButtonsEnabled = savedInstanceState.getBoolean("titleLeftButtonsEnable", true);
            titleRightButtonsEnabled = savedInstanceState.getBoolean("titleRightButtonsEnable", false);
        } else {
            Bundle args = requireArguments();
            AppLog.log("AndroidWebFragment", "fragment " + getId() + " args:" + args.toString());
            url = args.getString("url", null);
            titleBarEnabled = args.getBoolean("titleBarEnable", true);
            titleLeftButtonsEnabled = args.getBoolean("titleLeftButtonsEnable", true);
            titleRightButtonsEnabled = args.getBoolean("titleRightButtonsEnable", false);
        }
        // The web view sits below the title bar and the status bar
        float topBarHeight = getResources().getDimension(R.dimen.webview_top_bar_size);
        float statusHeight = getResources().getDimension(R.dimen.status_bar_height);
        // The cast truncates the float sum, e.g. 144.0 + 72.5 gives a margin of 216 pixels.
        topMargin = (int) (topBarHeight + statusHeight);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView does not call super, so BaseFragment's onCreateView log line is skipped for
        // this fragment.
        binding = WebViewPageBinding.inflateAndAttach(inflater, container, false);
        return binding.getRoot();
    }


    /**
     * Handles full-screen web content, such as video, by laying the supplied view over the
     * activity's content root in landscape immersive mode. A non-null customView means a
     * full-screen view is showing.
     */
    private class CustomViewChromeClient extends WebChromeClient {

        /**
         * The view currently covering the screen, or null when none is showing.
         */
        private View customView;
        /**
         * Supplied with the shown view; onHideCustomView calls it so the WebView leaves its
         * full-screen state.
         */
        private CustomViewCallback callback;

        @Override
        public void onHideCustomView() {
            // The WebView is made visible before the null check, so it reappears even when nothing
            // was showing.
            binding.webView.setVisibility(View.VISIBLE);
            if (customView == null) {
                return;
            }
            customView.setVisibility(View.GONE);
            ViewGroup parent = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
            parent.removeView(customView);
            // Called before customView is cleared; clearing customView lets a later show go ahead.
            callback.onCustomViewHidden();
            customView = null;
            // Forces portrait rather than restoring the earlier orientation. The flags below drop
            // hide-navigation and fullscreen and keep only the layout flags.
            getActivity()
                    .setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    );
            getActivity().getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    );
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            try {
                // Titles that look like a URL are not shown
                if (!Pattern.matches(".*([.?/:]|^http|^https).*", title)) {
                    binding.titleBarInclude.titleView.setText(title);
                } else {
                    binding.titleBarInclude.titleView.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second show while one is active is refused at once through its own callback, so
            // only one full-screen view exists.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            ViewGroup parent = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
            // A black background keeps the content underneath from showing through transparent
            // parts of the view.
            customView.setBackgroundColor(Color.BLACK);
            parent.addView(customView);
            this.callback = callback;

            // The page is hidden behind the full-screen view. The sensor picks which landscape
            // side to use, and the immersive flags hide the status and navigation bars.
            binding.webView.setVisibility(View.GONE);
            getActivity()
                    .setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    );
            getActivity().getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE

                    );
        }
    }

    /**
     * Updates the close icon on every page start and finish, and decides which navigations stay
     * inside the WebView.
     */
    private class AppWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                // canGoBack is checked at both start and finish so the icon follows history as
                // entries are added. If binding is already null, the exception is caught and only
                // printed.
                if (titleBarEnabled) {
                    if (view.canGoBack()) {
                        binding.titleBarInclude.closeIcon.setVisibility(View.VISIBLE);
                    } else {
                        binding.titleBarInclude.closeIcon.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            try {
                if (titleBarEnabled) {
                    if (view.canGoBack()) {
                        binding.titleBarInclude.closeIcon.setVisibility(View.VISIBLE);
                    } else {
                        binding.titleBarInclude.closeIcon.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // True stops the WebView from loading the url itself; otherwise the default result
            // lets the WebView load it.
            boolean handled = handleUrl(view, request.getUrl().toString());
            return handled || super.shouldOverrideUrlLoading(view, request);
        }

        // Non-http links are handed to an external app when one can open them
        private boolean handleUrl(WebView view, String url) {
            AppLog.log("AndroidWebFragment", "shouldOverrideUrlLoading " + url);
            // Three cases. Marketing inner urls are normalized and reloaded here (true). Urls
            // starting with "http" stay with the WebView (false). Anything else, e.g. tel: or a
            // custom scheme, goes out as ACTION_VIEW (true).
            if (H5Util.isMarketingInnerUrl(url)) {

                String realUrl = H5Util.normalizeUrl(url);

                // Stops the pending navigation so only the rewritten url proceeds.
                binding.webView.stopLoading();
                binding.webView.loadUrl(realUrl);

                return true;
            } else if (url.startsWith("https") || url.startsWith("http")) {

                return false;
            } else {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName componentName =
                        intent.resolveActivity(TmcApplication.getInstance().getPackageManager());
                // When no app resolves the intent, nothing opens. true is still returned, so the
                // WebView never tries to load that scheme itself.
                if (componentName != null) {
                    startActivity(intent);
                }

                return true;
            }
        }

    }

}
