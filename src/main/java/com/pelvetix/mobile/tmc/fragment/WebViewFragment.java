/*
 * Hosts an X5 WebView page in a fragment, with a native title bar whose look is driven by the
 * loaded URLs and by callers of applyNavStyle. onCreate reads the configuration from the arguments
 * that createArguments builds, or from saved state. onViewCreated wires the download listener, the
 * web and chrome clients and the JavaScript bridge, loads the URL, then applies the default bar.
 * As each page starts and finishes, FragmentWebClient reads nav_* query parameters into
 * applyNavStyle, and scroll callbacks then fade the bar background. Links and bar actions go to
 * handleUrlScheme or invokeJsFunction, while file choosing, contact picking and geolocation park
 * callbacks in fields that onActivityResult and onRequestPermissionsResult later answer.
 */
package com.pelvetix.mobile.tmc.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.URLUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.pelvetix.mobile.tmc.app.TmcApplication;
import com.pelvetix.mobile.tmc.auth.AuthManager;
import com.pelvetix.mobile.tmc.ui.binding.X5WebViewPageBinding;
import com.pelvetix.mobile.tmc.ui.dialog.MessageDialog;
import com.pelvetix.mobile.tmc.event.HomeRefreshEvent;
import com.pelvetix.mobile.tmc.ui.activity.HomeActivity;
import com.pelvetix.mobile.tmc.ui.activity.LoginActivity;
import com.pelvetix.mobile.tmc.ui.activity.WebActivity;
import com.pelvetix.mobile.tmc.ui.view.x5.BaseX5WebView;
import com.pelvetix.mobile.tmc.ui.view.x5.TmcJsBridge;
import com.pelvetix.mobile.tmc.util.AppLog;
import com.pelvetix.mobile.tmc.util.ColorUtil;
import com.pelvetix.mobile.tmc.util.DisplayUtils;
import com.pelvetix.mobile.tmc.util.H5Util;
import com.pelvetix.mobile.tmc.util.UrlParamUtil;

import java.io.File;
import java.util.Locale;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements ScrollListener so that applyNavStyle can register this fragment with the WebView,
 * which then drives the title bar fade through onScrollChanged and onScrolledToTop.
 */
public class WebViewFragment extends BaseFragment implements BaseX5WebView.ScrollListener {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists; reloadPage checks it for that reason, while most other methods read it directly.
     */
    private X5WebViewPageBinding binding;
    /**
     * Written by the error callbacks and by the title check in onReceivedTitle, and read only in
     * onPageFinished to show or hide the error text, so whichever writer ran last before the page
     * finished decides.
     */
    private boolean loadError;
    /**
     * The first URL to load, taken from arguments or saved state; it is loaded once in
     * onViewCreated, while later navigation is tracked through lastUrl instead.
     */
    private String url;
    /**
     * These four flags use the same keys in createArguments, onCreate and onSaveInstanceState;
     * when a key is missing they default to true, true, false and true in this order.
     */
    private boolean titleBarEnable;
    private boolean titleLeftButtonsEnable;
    private boolean titleRightButtonsEnable;
    private boolean statusBarColorControlEnable;
    /**
     * Created in onViewCreated; onActivityResult asks it for the name of the page callback that
     * receives a picked contact.
     */
    private TmcJsBridge jsBridge;
    /**
     * Held from onShowFileChooser until request 1 returns in onActivityResult, then cleared so
     * each chooser callback is answered once.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Output location given to the camera intent; an OK result with no data intent is taken to be
     * a camera capture and answered with this URI.
     */
    private Uri cameraImageUri = null;
    /**
     * Origin and callback are parked here while permission request 2 is pending, and are answered
     * and released in onRequestPermissionsResult.
     */
    private String geolocationOrigin;
    private GeolocationPermissionsCallback geolocationCallback;
    /**
     * Top margin for the web view when the page is not full screen; applyNavStyle sets it back to
     * this value whenever nav_full_screen is not "1".
     */
    protected int webTopMargin;
    /**
     * Screen height in pixels, the base for fractional scroll distances in onScrollChanged.
     */
    private int titleScrollRange;
    /**
     * Last background colour applied to the bar; its alpha is the starting point of the scroll
     * fade and onScrolledToTop restores it.
     */
    private int titleBackgroundColor;
    /**
     * Values below 1 are a fraction of the screen height and values of 1 or more are dp: 0.33 on a
     * 2000 px screen gives 660 px, while 120 gives dp2px(120).
     */
    private float titleScrollDistance = 0.33f;
    /**
     * Alpha the bar reaches at the end of the scroll range, parsed from hex in applyNavStyle; 0xff
     * means the bar stays opaque.
     */
    private int titleScrollTargetAlpha = 0xff;


    /**
     * Builds the argument bundle that onCreate reads; the keys must stay equal to the ones read
     * there and in onSaveInstanceState.
     */
    public static Bundle createArguments(String url, boolean titleBarEnable, boolean titleLeftButtonsEnable, boolean titleRightButtonsEnable, boolean statusBarColorControlEnable) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("titleBarEnable", titleBarEnable);
        args.putBoolean("titleLeftButtonsEnable", titleLeftButtonsEnable);
        args.putBoolean("titleRightButtonsEnable", titleRightButtonsEnable);
        args.putBoolean("statusBarColorControlEnable", statusBarColorControlEnable);
        return args;
    }

    /**
     * Reloads only while the view exists and a page has been loaded, so an event that arrives
     * before loading or after the view is gone does nothing.
     */
    public void reloadPage() {
        if (binding != null && binding.webView != null && binding.webView.getUrl() != null) {
            binding.webView.reload();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes onUserRelogin to HomeRefreshEvent; onDestroyView unregisters it.
        EventBus.getDefault().register(this);
        // Saved state replaces the arguments when present; both use the same keys and the same
        // defaults.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url", null);
            titleBarEnable = savedInstanceState.getBoolean("titleBarEnable", true);
            titleLeftButtonsEnable = savedInstanceState.getBoolean("titleLeftButtonsEnable", true);
            titleRightButtonsEnable = savedInstanceState.getBoolean("titleRightButtonsEnable", false);
            statusBarColorControlEnable = savedInstanceState.getBoolean("statusBarColorControlEnable", true);
        } else {
            // requireArguments throws IllegalStateException if the fragment was created without
            // arguments, so createArguments must be used on first creation.
            Bundle args = requireArguments();
            AppLog.log(logTag(), "fragment " + getId() + " args:" + args.toString());
            url = args.getString("url", null);
            titleBarEnable = args.getBoolean("titleBarEnable", true);
            titleLeftButtonsEnable = args.getBoolean("titleLeftButtonsEnable", true);
            titleRightButtonsEnable = args.getBoolean("titleRightButtonsEnable", false);
            statusBarColorControlEnable = args.getBoolean("statusBarColorControlEnable", true);
        }
        // status bar height plus title bar height
        webTopMargin = (int) (getResources().getDimension(2131099798) + getResources().getDimension(2131100036));
        titleScrollRange = DisplayUtils.getScreenHeight(requireContext());
        // Starting bar colour until a page or caller supplies nav_background.
        titleBackgroundColor = ColorUtil.parseColor("#ffffffff");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Request 1 answers the file chooser. A null array tells the WebView the choice was
            // cancelled, so any result other than OK still releases the callback.
            if (requestCode == 1) {
                Uri[] uris = null;
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        uris = new Uri[]{cameraImageUri};
                    } else {
                        uris = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                    }
                }
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(uris);
                }
                // Cleared after delivery so a later chooser starts with its own callback.
                filePathCallback = null;
            } else if ((requestCode == 3) && (resultCode == Activity.RESULT_OK)) {
                Uri contactData = data.getData();
                String[] projection = {ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
                Cursor cursor = getActivity().getContentResolver().query(contactData, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int nameColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                    int phoneNumberColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    String contactName = cursor.getString(nameColumnIndex);
                    String phoneNumber = cursor.getString(phoneNumberColumnIndex);
                    AppLog.log(logTag(), "name:" + contactName + ",number:" + phoneNumber);
                    // The bridge supplies the page function name and the contact is passed as one
                    // JSON argument; with callback "onContact" the script is
                    // javascript:onContact({"name":"A","number":"123"}).
                    String callback = jsBridge.getCallback();
                    JSONObject result = new JSONObject();
                    result.put("name", contactName);
                    result.put("number", phoneNumber);
                    String javascript = "javascript:" + callback + "(" + result.toString() + ")";
                    H5Util.evaluateJavascript(binding.webView, javascript, null);
                }
                // The cursor is closed whether or not a row was read.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 2 belongs to the geolocation prompt; the page is allowed only when the first
        // result is granted, and the last argument false asks that the decision not be remembered.
        if (requestCode == 2 && geolocationCallback != null) {
            geolocationCallback.invoke(geolocationOrigin,
                    grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED, false);
            geolocationCallback = null;
        }
    }

    /**
     * Reads binding directly, so it needs the view to exist.
     */
    public boolean canGoBack() {
        return binding.webView.canGoBack();
    }

    public void goBack() {
        binding.webView.goBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = X5WebViewPageBinding.inflateAndAttach(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Default left action: step back through the page history and finish the activity once
        // there is none; applyNavStyle replaces this listener later.
        binding.titleBarInclude.leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canGoBack()) {
                    goBack();
                } else {
                    getActivity().finish();
                }
            }
        });
        // Finishes the activity at once; the web client hides this icon at each page start and
        // finish.
        binding.titleBarInclude.closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Asks before downloading, showing the guessed file name and size in MB; 5,242,880 bytes
        // shows as 5.0MB.
        binding.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, final String mimeType, long contentLength) {
                try {
                    final String filename = URLUtil.guessFileName(url, contentDisposition, mimeType);
                    MessageDialog.create(getActivity()).showWithMessage("文件下载", String.format(Locale.US,
                            "%s，大小%.1fMB，确定要下载吗?", filename, contentLength / 1024f / 1024f), "取消", "下载",
                            new MessageDialog.OnDualClickListener() {
                                @Override
                                public void onLeftClick() {

                                }

                                @Override
                                public void onRightClick() {
                                    // Without storage permission it only requests it under code
                                    // 1000 and enqueues nothing on this tap.
                                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                                    } else {
                                        // DownloadManager stores the file under the guessed name
                                        // in the public Downloads folder, over Wi-Fi or mobile
                                        // data, roaming and metered networks included, with a
                                        // notification while running and after completion.
                                        DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                                        request.setAllowedOverRoaming(true);
                                        request.setAllowedOverMetered(true);
                                        request.setTitle(filename);
                                        request.setDescription("正在下载");
                                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                        request.setMimeType(mimeType);
                                        request.allowScanningByMediaScanner();
                                        request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), filename)));
                                        manager.enqueue(request);
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Clients and bridge are attached before loadUrl so the first page already gets the
        // callbacks and can reach the interface under the name TmcJsBridge.
        binding.webView.setWebViewClient(new FragmentWebClient());
        binding.webView.setWebChromeClient(new FragmentChromeClient());
        jsBridge = new TmcJsBridge(this, binding.webView);
        binding.webView.addJavascriptInterface(jsBridge, "TmcJsBridge");
        // With no URL nothing loads, but the title bar is still set up below.
        if (TextUtils.isEmpty(url)) {
            AppLog.log(logTag(), "start load null url,stoped!");
        } else {
            String loadUrl = url;
            // Marketing inner URLs are normalized before loading, the same treatment handleUrl
            // gives them during navigation.
            if (H5Util.isMarketingInnerUrl(loadUrl)) {
                loadUrl = H5Util.normalizeUrl(loadUrl);
            }
            binding.webView.loadUrl(loadUrl);
            AppLog.log(logTag(), "start load url:" + url);
        }
        // Applies the default bar after the load starts; the page callbacks then restyle it
        // through applyNavStyle.
        setupTitleBar();
    }

    /**
     * Starts the picker only when some activity can handle it; the answer comes back as request 3
     * in onActivityResult.
     */
    public void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, 3);
        }
    }

    /**
     * Default style: white bar, black title, web view pushed below the bar and no scroll fade.
     * When the bar is disabled it is only hidden and the web view margin stays unchanged.
     */
    private void setupTitleBar() {
        if (titleBarEnable) {
            binding.titleBarInclude.titleBar.setVisibility(View.VISIBLE);
            binding.titleBarInclude.titleBar.setBackgroundColor(Color.parseColor("#ffffffff"));
            if (titleLeftButtonsEnable) {
                binding.titleBarInclude.leftContainer.setVisibility(View.VISIBLE);
                binding.titleBarInclude.leftIcon.setVisibility(View.VISIBLE);
                binding.titleBarInclude.leftText.setVisibility(View.GONE);
                binding.titleBarInclude.closeIcon.setVisibility(View.GONE);
            } else {
                binding.titleBarInclude.leftContainer.setVisibility(View.GONE);
            }
            if (titleRightButtonsEnable) {
                binding.titleBarInclude.rightContainer.setVisibility(View.VISIBLE);
            } else {
                binding.titleBarInclude.rightContainer.setVisibility(View.GONE);
            }
            binding.titleBarInclude.titleView.setTextColor(Color.parseColor("#ff000000"));
            applyWebTopMargin();
            // The fade stays off until a URL or caller makes applyNavStyle register the listener
            // again.
            binding.webView.setScrollListener(null);
            AppLog.log(logTag(), String.format(Locale.US, "设置标题栏默认样式:\ntitleBackgroundColor:%s\ntitleForegroundColor:%s\nwebTopMargin:%d",
                    "#ffffffff", "#ff000000", webTopMargin));
        } else {
            binding.titleBarInclude.titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * The cast needs the parent layout to give the web view MarginLayoutParams.
     */
    private void applyWebTopMargin() {
        ViewGroup.MarginLayoutParams webParams = (ViewGroup.MarginLayoutParams) binding.webView.getLayoutParams();
        webParams.topMargin = webTopMargin;
        binding.webView.setLayoutParams(webParams);
    }

    /**
     * Only the configuration is saved, not the current page or history; after recreation the first
     * URL is loaded again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
        outState.putBoolean("titleBarEnable", titleBarEnable);
        outState.putBoolean("titleLeftButtonsEnable", titleLeftButtonsEnable);
        outState.putBoolean("titleRightButtonsEnable", titleRightButtonsEnable);
        outState.putBoolean("statusBarColorControlEnable", statusBarColorControlEnable);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        binding = null;
    }

    /**
     * Skips URLs equal to lastUrl, which onPageFinished sets after styling. Loading A styles at
     * start and at finish; reloading A then skips both; moving on to B styles twice again.
     */
    protected void applyNavStyleFromUrl(String logScene, String url) {
        try {
            if (url.equals(lastUrl)) {
                AppLog.log(logTag(), " \n [Url|Hash 设置标题栏样式] \n" + url + "\n与最后一次url相同，不进行设置");
                return;
            }
            // URL styling always passes a null title, so the title text set by onReceivedTitle is
            // never cleared by a URL change.
            String navStyle = UrlParamUtil.getParamValue(url, "nav");
            String fullScreen = UrlParamUtil.getParamValue(url, "nav_full_screen");
            applyNavStyle(url, logScene,
                    UrlParamUtil.getParamValue(url, "nav_background"),
                    UrlParamUtil.getParamValue(url, "nav_foreground"),
                    UrlParamUtil.getParamValue(url, "nav_scroll_distance"),
                    UrlParamUtil.getParamValue(url, "nav_scroll_alpha"),
                    navStyle,
                    fullScreen,
                    UrlParamUtil.getParamValue(url, "nav_right_style"),
                    UrlParamUtil.getParamValue(url, "nav_right_action"),
                    UrlParamUtil.getParamValue(url, "nav_left_style"),
                    UrlParamUtil.getParamValue(url, "nav_left_action"),
                    null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a full nav style in a fixed order: bar visibility, web margin and fade listener,
     * scroll distance and target alpha, background and status bar, foreground tint, title, right
     * buttons, left buttons. A null url marks a call that did not come from a page URL, which only
     * changes the log line; a disabled bar is just hidden.
     */
    public void applyNavStyle(String url, String logScene, String background, String foreground, String scrollDistance, String scrollAlpha, String navStyle, String fullScreen, String rightStyle, String rightAction, String leftStyle, String leftAction, String title) {
        AppLog.log(logTag(), (url == null ? " \n [js 设置标题栏样式]" : " \n [Url|Hash 设置标题栏样式]") + (logScene == null ? "" : logScene) + "\n"
                + (url == null ? "javascript:setClientNav()" : url)
                + "\nnav_background:" + background
                + "\nnav_foreground:" + foreground
                + "\nnav_scroll_distance:" + scrollDistance
                + "\nnav_scroll_alpha:" + scrollAlpha
                + "\nnav_full_screen:" + fullScreen
                + "\nnav_right_style:" + rightStyle
                + "\nnav_right_action:" + rightAction
                + "\nnav_left_style:" + leftStyle
                + "\nnav_left_action:" + leftAction
                + "\ntitle:" + title
                + "\n");
        if (titleBarEnable) {
            binding.titleBarInclude.titleBar.setVisibility(View.VISIBLE);
            // "h5" hides the native bar, yet the margin step below still runs, so without
            // nav_full_screen=1 the web view keeps its top gap.
            if ("h5".equals(navStyle)) {
                binding.titleBarInclude.titleBar.setVisibility(View.GONE);
            } else {
                binding.titleBarInclude.titleBar.setVisibility(View.VISIBLE);
            }

            // "1" places the web view at the top of the screen with no fade; any other value
            // restores the margin and the fade listener.
            if ("1".equals(fullScreen)) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.webView.getLayoutParams();
                params.topMargin = 0;
                binding.webView.setLayoutParams(params);
                binding.webView.setScrollListener(null);
            } else {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.webView.getLayoutParams();
                params.topMargin = webTopMargin;
                binding.webView.setLayoutParams(params);
                binding.webView.setScrollListener(this);
            }

            // The absolute value is kept, so "-0.5" becomes 0.5; an unparseable value such as
            // "abc" or a missing one falls back to 0.33.
            if (!TextUtils.isEmpty(scrollDistance)) {
                try {
                    titleScrollDistance = Math.abs(Float.parseFloat(scrollDistance));
                } catch (Exception e) {
                    AppLog.log(logTag(), "titleScrollDistance parse failed");
                    titleScrollDistance = 0.33f;
                }
            } else {
                titleScrollDistance = 0.33f;
            }
            if (!TextUtils.isEmpty(scrollAlpha)) {
                try {
                    // The hex value is read with or without a 0x prefix: "0x80" gives 128 and "FF"
                    // gives 255. A successful parse registers the fade listener again, even after
                    // full screen removed it.
                    titleScrollTargetAlpha = Math.abs(Integer.parseInt(scrollAlpha.toLowerCase().replace("0x", ""), 16));
                    binding.webView.setScrollListener(this);
                } catch (Exception e) {
                    AppLog.log(logTag(), "titleScrollTargetAlpha parse failed");
                    titleScrollTargetAlpha = 0xff;
                }
            } else {
                titleScrollTargetAlpha = 0xff;
            }
            // Missing or unparseable backgrounds fall back to white; the result is also the base
            // for the scroll fade.
            titleBackgroundColor = ColorUtil.parseColorOrDefault(background, Color.parseColor("#ffffffff"));
            binding.titleBarInclude.titleBar.setBackgroundColor(titleBackgroundColor);
            // With status bar control on, the status bar takes the bar colour and switches between
            // light and dark mode according to H5Util.isDarkColor.
            if (statusBarColorControlEnable) {
                StatusBarUtil.setColor(getActivity(), titleBackgroundColor, 0);
                if (H5Util.isDarkColor(titleBackgroundColor)) {
                    StatusBarUtil.setLightMode(getActivity());
                } else {
                    StatusBarUtil.setDarkMode(getActivity());
                }
            }

            // The foreground colour tints every text and icon; SRC_IN keeps each icon's shape
            // while replacing its colour.
            int parsedForeground = ColorUtil.parseColorOrDefault(foreground, Color.parseColor("#ff000000"));
            binding.titleBarInclude.titleView.setTextColor(parsedForeground);
            binding.titleBarInclude.rightText.setTextColor(parsedForeground);
            binding.titleBarInclude.leftText.setTextColor(parsedForeground);
            binding.titleBarInclude.leftIcon.setColorFilter(parsedForeground, PorterDuff.Mode.SRC_IN);
            binding.titleBarInclude.rightIcon.setColorFilter(parsedForeground, PorterDuff.Mode.SRC_IN);
            binding.titleBarInclude.closeIcon.setColorFilter(parsedForeground, PorterDuff.Mode.SRC_IN);
            if (title != null) {
                binding.titleBarInclude.titleView.setText(title);
            }
            // An empty right style hides the whole right side. A style that is a valid URL is
            // loaded as an image with Glide, and any other text becomes the label.
            if (titleRightButtonsEnable) {
                if (TextUtils.isEmpty(rightStyle)) {
                    binding.titleBarInclude.rightIcon.setVisibility(View.GONE);
                    binding.titleBarInclude.rightText.setVisibility(View.GONE);
                    binding.titleBarInclude.rightContainer.setVisibility(View.GONE);
                } else {
                    binding.titleBarInclude.rightContainer.setVisibility(View.VISIBLE);
                    if (URLUtil.isValidUrl(rightStyle)) {
                        binding.titleBarInclude.rightIcon.setVisibility(View.VISIBLE);
                        binding.titleBarInclude.rightText.setVisibility(View.GONE);
                        Glide.with(this).load(rightStyle).into(binding.titleBarInclude.rightIcon);
                    } else {
                        binding.titleBarInclude.rightIcon.setVisibility(View.GONE);
                        binding.titleBarInclude.rightText.setVisibility(View.VISIBLE);
                        binding.titleBarInclude.rightText.setText(rightStyle);
                    }
                    // The action prefix decides the click: tmcapp goes to handleUrlScheme, http
                    // (which covers https) loads in this web view, and anything else is called as
                    // a page function. An empty action leaves the listener null, which removes an
                    // earlier click handler.
                    View.OnClickListener onClickListener = null;
                    if (!TextUtils.isEmpty(rightAction)) {
                        if (rightAction.startsWith("tmcapp")) {
                            onClickListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    handleUrlScheme(rightAction);
                                }
                            };
                        } else if (rightAction.startsWith("http") || rightAction.startsWith("https")) {
                            onClickListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    binding.webView.loadUrl(rightAction);
                                }
                            };
                        } else {
                            onClickListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    invokeJsFunction(rightAction);
                                }
                            };
                        }
                    }
                    binding.titleBarInclude.rightIcon.setOnClickListener(onClickListener);
                    binding.titleBarInclude.rightText.setOnClickListener(onClickListener);
                }
            } else {
                binding.titleBarInclude.rightContainer.setVisibility(View.GONE);
            }

            // An empty left style keeps the default back icon; an empty left action restores the
            // back-or-finish click, so each call fully resets the left button.
            if (titleLeftButtonsEnable) {
                binding.titleBarInclude.leftContainer.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(leftStyle)) {
                    binding.titleBarInclude.leftIcon.setVisibility(View.VISIBLE);
                    binding.titleBarInclude.leftText.setVisibility(View.GONE);
                } else {
                    if (URLUtil.isValidUrl(leftStyle)) {
                        binding.titleBarInclude.leftIcon.setVisibility(View.VISIBLE);
                        binding.titleBarInclude.leftText.setVisibility(View.GONE);
                        Glide.with(this).load(leftStyle).into(binding.titleBarInclude.leftIcon);
                    } else {
                        binding.titleBarInclude.leftIcon.setVisibility(View.GONE);
                        binding.titleBarInclude.leftText.setVisibility(View.VISIBLE);
                        binding.titleBarInclude.leftText.setText(leftStyle);
                    }
                }
                View.OnClickListener onClickListener;
                if (TextUtils.isEmpty(leftAction)) {
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (canGoBack()) {
                                goBack();
                            } else {
                                getActivity().finish();
                            }
                        }
                    };
                } else if (leftAction.startsWith("tmcapp")) {
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleUrlScheme(leftAction);
                        }
                    };
                } else if (leftAction.startsWith("http") || leftAction.startsWith("https")) {
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            binding.webView.loadUrl(leftAction);
                        }
                    };
                } else {
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            invokeJsFunction(leftAction);
                        }
                    };
                }
                binding.titleBarInclude.leftIcon.setOnClickListener(onClickListener);
                binding.titleBarInclude.leftText.setOnClickListener(onClickListener);
            } else {
                binding.titleBarInclude.leftContainer.setVisibility(View.GONE);
            }
        } else {
            binding.titleBarInclude.titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Last URL finished while the bar was enabled; applyNavStyleFromUrl compares against it to
     * skip styling a URL again.
     */
    private String lastUrl;

    /**
     * Web callbacks that restyle the bar per page, route links that are not http and keep
     * loadError up to date.
     */
    public class FragmentWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            try {
                AppLog.log(logTag(), "onPageStarted " + url);
                if (titleBarEnable) {
                    // Styling at page start lets the bar change before the page has loaded.
                    applyNavStyleFromUrl("onPageStarted", url);
                    binding.titleBarInclude.closeIcon.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            try {
                AppLog.log(logTag(), "onPageFinished " + url);
                if (titleBarEnable) {
                    applyNavStyleFromUrl("onPageFinished", url);
                    // Set after styling, so the finish of a new URL is still styled and only later
                    // repeats are skipped.
                    lastUrl = url;
                    binding.titleBarInclude.closeIcon.setVisibility(View.GONE);
                }
                if (loadError) {
                    binding.errorText.setVisibility(View.VISIBLE);
                } else {
                    binding.errorText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns true when the link is handled natively. Marketing URLs are reloaded in
         * normalized form, http(s) URLs load normally, tmcapp links become commands, and other
         * schemes open in an outside app if one resolves; when none does, the link is dropped but
         * still reported as handled.
         */
        private boolean handleUrl(WebView view, String url) {
            AppLog.log(WebViewFragment.this.logTag(), "shouldOverrideUrlLoading " + url);
            if (H5Util.isMarketingInnerUrl(url)) {
                url = H5Util.normalizeUrl(url);
                binding.webView.stopLoading();
                binding.webView.loadUrl(url);
                return true;
            } else if (url.startsWith("http") || url.startsWith("https")) {
                return false;
            } else {
                if (url.startsWith("tmcapp")) {
                    handleUrlScheme(url);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(TmcApplication.getInstance().getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
                return true;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Newer callback; it falls back to the default handling only when handleUrl leaves the
            // load to the WebView.
            return handleUrl(view, request.getUrl().toString()) || super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView web, String url) {
            return handleUrl(web, url);
        }

        /**
         * Only main-frame errors change loadError: an error on the app's own host sets it, an
         * error on another host clears it, and subresource errors are ignored.
         */
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            AppLog.log(logTag(), "onReceivedError:" + webResourceError.getErrorCode() + "," + webResourceError.getDescription());
            if (isTmcHost(webResourceRequest.getUrl().toString()) && webResourceRequest.isForMainFrame()) {
                loadError = true;
            } else if (webResourceRequest.isForMainFrame()) {
                loadError = false;
            }
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            AppLog.log(logTag(), "onReceiveHttpError " + webResourceResponse.getStatusCode());
            int statusCode = webResourceResponse.getStatusCode();
            if (isTmcHost(webResourceRequest.getUrl().toString()) && webResourceRequest.isForMainFrame()) {
                // Only 404 and 500 count as errors; a 503 on the main frame clears the flag.
                if (404 == statusCode || 500 == statusCode) {
                    loadError = true;
                } else {
                    loadError = false;
                }
            } else if (webResourceRequest.isForMainFrame()) {
                loadError = false;
            }
        }
    }

    @Override
    public void onScrolledToTop(int x, int y, int oldX, int oldY) {
        // Back at the top, the bar shows its full background with the original alpha.
        if (titleBarEnable) {
            binding.titleBarInclude.titleBar.setBackgroundColor(titleBackgroundColor);
        }
    }

    // Fades the title bar background toward the target alpha while the page scrolls.
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (titleBarEnable) {
            // A 0.33 distance on a 2000 px screen gives a 660 px range.
            int scrollRange = (int) (titleScrollDistance < 1 ? titleScrollRange * titleScrollDistance : DisplayUtils.dp2px(getActivity(), titleScrollDistance));
            int baseAlpha = Color.alpha(titleBackgroundColor);
            int red = Color.red(titleBackgroundColor);
            int green = Color.green(titleBackgroundColor);
            int blue = Color.blue(titleBackgroundColor);
            int newColor;
            // Past the range the alpha holds at the target; inside it, alpha moves linearly from
            // the background alpha. With alpha 255, target 128, range 660 and t 330: 255 + (128 −
            // 255) × 0.5 = 191.5, stored as 191.
            if (t > scrollRange) {
                newColor = Color.argb(titleScrollTargetAlpha, red, green, blue);
            } else {
                // With a zero range and t of 0 the fraction is NaN, and the int cast makes the
                // alpha 0.
                float fraction = (float) t / (float) scrollRange;
                int alpha = (int) (baseAlpha + (titleScrollTargetAlpha - baseAlpha) * fraction);
                newColor = Color.argb(alpha, red, green, blue);
            }
            binding.titleBarInclude.titleBar.setBackgroundColor(newColor);
        }
    }

    /**
     * Required by ScrollListener; reaching the bottom changes nothing.
     */
    @Override
    public void onScrolledToBottom(int l, int t, int oldl, int oldt) {

    }

    /**
     * Runs on the main thread as EventBus delivers it, reloading the page after a
     * HomeRefreshEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRelogin(HomeRefreshEvent event) {
        reloadPage();
    }

    /**
     * Chrome callbacks for the title, file chooser, full-screen video and geolocation; customView
     * and customViewCallback hold the video view while it is shown.
     */
    public class FragmentChromeClient extends WebChromeClient {
        private View customView;
        private IX5WebChromeClient.CustomViewCallback customViewCallback;

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            try {
                AppLog.log(logTag(), "receive title:" + title);
                // Any title containing ".", "?", "/" or ":" counts as a URL and blanks the title:
                // "example.com/page" is cleared while "Orders" is shown.
                String pattern = ".*([.?/:]|^http|^https).*";
                if (!Pattern.matches(pattern, title)) {
                    binding.titleBarInclude.titleView.setText(title);
                } else {
                    binding.titleBarInclude.titleView.setText("");
                }
                // On the app's own host, a title containing an error marker sets loadError and any
                // other title clears it, so this check can override the HTTP callbacks.
                if (isTmcHost(view.getUrl()) && (title.contains("404") || title.contains("500") || title.contains("Error")
                        || title.contains("找不到网页") || title.contains("网页无法打开"))) {
                    loadError = true;
                } else {
                    loadError = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Prepares a timestamped JPEG in the public Pictures folder for the camera, then shows a
         * chooser for any file type with the camera as an extra choice. Returning true means this
         * fragment answers the callback itself, in onActivityResult request 1.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            WebViewFragment.this.filePathCallback = filePathCallback;
            try {
                File savedDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                if (!savedDir.exists()) {
                    savedDir.mkdirs();
                }
                File photoFile = new File(savedDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
                // The authority must match the FileProvider declared in the app manifest, or
                // getUriForFile throws and the chooser is not shown.
                cameraImageUri = FileProvider.getUriForFile(getActivity(), "com.pelvetix.mobile.tmc.fileprovider", photoFile);
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                Intent filePickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                filePickIntent.addCategory(Intent.CATEGORY_OPENABLE);
                filePickIntent.setType("*/*");
                Intent chooserIntent = Intent.createChooser(filePickIntent, "");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{cameraIntent});
                startActivityForResult(chooserIntent, 1);
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logEvent(logTag(), "H5选择文件出错");
            }
            return true;
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // Only one full-screen view at a time; a second request is dismissed at once.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            // The video view goes into the activity content and the web view is hidden, then the
            // screen turns landscape with immersive flags that hide the status and navigation
            // bars.
            ViewGroup videoDecorView =
                    getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
            customView.setBackgroundColor(Color.BLACK);
            videoDecorView.addView(customView);
            customViewCallback = callback;
            binding.webView.setVisibility(View.GONE);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }

        @Override
        public void onHideCustomView() {
            // The web view is shown again even when there is no custom view to remove.
            binding.webView.setVisibility(View.VISIBLE);
            if (customView == null) {
                return;
            }
            customView.setVisibility(View.GONE);
            ViewGroup videoDecorView =
                    getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
            videoDecorView.removeView(customView);
            customViewCallback.onCustomViewHidden();
            customView = null;
            // Portrait is forced back and only the stable full-screen layout flags stay set, so
            // the system bars reappear.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissionsCallback callback) {
            try {
                // From Android M onward location is a runtime permission; without it the prompt is
                // parked and request 2 is made, to be answered in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean hasPermission = (ContextCompat.checkSelfPermission(
                            TmcApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED);
                    if (!hasPermission) {
                        // Answered in onRequestPermissionsResult.
                        geolocationOrigin = origin;
                        geolocationCallback = callback;
                        requestPermissions(
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                2);
                    } else {
                        super.onGeolocationPermissionsShowPrompt(origin, callback);
                    }
                } else {
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only https on the exact app host matches: http on that host or a subdomain gives false.
     * String.valueOf turns a null url into "null", which also gives false.
     */
    public static boolean isTmcHost(String url) {
        Uri uri = Uri.parse(String.valueOf(url));
        return "https".equals(uri.getScheme()) && "tmc.travel.example".equals(uri.getHost());
    }

    /**
     * Dot-joined identifiers of letters, digits, _ and $ that do not start with a digit;
     * "app.back" matches, while "alert(1)" or anything with spaces or quotes is rejected.
     */
    private static final Pattern JS_FUNCTION_NAME =
            Pattern.compile("[\\p{L}_$][\\p{L}\\p{N}_$]*(\\.[\\p{L}_$][\\p{L}\\p{N}_$]*)*");

    // Calls a page function by name, e.g. "goBack" or "app.back".
    private void invokeJsFunction(String functionName) {
        if (functionName == null || !JS_FUNCTION_NAME.matcher(functionName).matches()) {
            AppLog.log(logTag(), "ignore nav action:" + functionName);
            return;
        }
        // The matched name is called with no arguments.
        String javascript = "javascript:" + functionName + "()";
        H5Util.evaluateJavascript(binding.webView, javascript, null);
    }


    // Handles tmcapp:// commands sent by web pages.
    private void handleUrlScheme(String scheme) {
        // Commands match by prefix in this order, so query strings after the path are allowed;
        // unknown commands are ignored.
        try {
            if (scheme.startsWith("tmcapp://tmc.travel.example/exit")) {
                getActivity().finish();
            } else if (scheme.startsWith("tmcapp://tmc.travel.example/goBack")) {
                if (canGoBack()) {
                    goBack();
                }
            } else if (scheme.startsWith("tmcapp://tmc.travel.example/goForward")) {
                if (binding.webView.canGoForward()) {
                    binding.webView.goForward();
                }
            } else if (scheme.startsWith("tmcapp://tmc.travel.example/refreshToken")) {
                // With no live activity, login starts from the application context in a fresh,
                // cleared task; otherwise it opens over the current activity without clearing
                // anything.
                if (getActivity() == null || getActivity().isFinishing()) {
                    AuthManager.newInstance().logout();
                    Intent intent = LoginActivity.createIntent(TmcApplication.getInstance(), LoginActivity.LOGIN_ONLY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    TmcApplication.getInstance().startActivity(intent);
                } else {
                    AuthManager.newInstance().logout();
                    Intent intent = LoginActivity.createIntent(getActivity(), LoginActivity.LOGIN_THROUGH_PERSONAL);
                    getActivity().startActivity(intent);
                }
            } else if (scheme.startsWith("tmcapp://tmc.travel.example/login")) {
                // login and logout behave the same: sign out, then open login in a new, cleared
                // task.
                AuthManager.newInstance().logout();
                Intent intent = LoginActivity.createIntent(TmcApplication.getInstance(), LoginActivity.LOGIN_ONLY);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else if (scheme.startsWith("tmcapp://tmc.travel.example/openNew")) {
                // Opens the url query parameter in a new WebActivity; a missing parameter passes
                // null.
                Uri uri = Uri.parse(scheme);
                String url = uri.getQueryParameter("url");
                WebActivity.start(getActivity(), url);
            } else if (scheme.startsWith("tmcapp://tmc.travel.example/logout")) {
                AuthManager.newInstance().logout();
                Intent intent = LoginActivity.createIntent(TmcApplication.getInstance(), LoginActivity.LOGIN_ONLY);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else if (scheme.startsWith("tmcapp://tmc.travel.example/gohome")) {
                // tab and action default to 0. A bad tab leaves both at 0 because parsing stops
                // there, while "tab=2&action=x" keeps tab 2 and action 0.
                Uri uri = Uri.parse(scheme);
                int tabIndex = 0;
                int action = 0;
                try {
                    tabIndex = uri.getQueryParameter("tab") == null ? 0 : Integer.valueOf(uri.getQueryParameter("tab"));
                    if (uri.getQueryParameter("action") != null) {
                        action = Integer.valueOf(uri.getQueryParameter("action"));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                // CLEAR_TOP brings an existing HomeActivity forward and drops the activities above
                // it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("extra_tab", tabIndex);
                intent.putExtra("extra_action", action);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
