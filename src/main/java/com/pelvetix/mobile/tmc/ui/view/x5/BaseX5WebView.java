/*
 * An X5 WebView that sets up cookies, storage, zoom, file-access flags, a user agent suffix and
 * video options once in its constructor, and reports scrolling to one optional listener.
 * onScrollChanged sorts every scroll move with isAtBottom and isAtTop and calls exactly one of the
 * listener's three methods. The settings are applied only at construction, so the network type and
 * locale written into the user agent are the ones current when the view was created.
 */
package com.pelvetix.mobile.tmc.ui.view.x5;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.pelvetix.mobile.tmc.R;
import com.pelvetix.mobile.tmc.app.TmcApplication;
import com.pelvetix.mobile.tmc.util.NetworkUtil;

import java.util.Locale;

/**
 * X5 基础的WebView
 */
public class BaseX5WebView extends WebView {
    /**
     * This field is public and also set through setScrollListener; while it is null, scroll
     * changes are not reported.
     */
    public BaseX5WebView.ScrollListener scrollListener;

    public BaseX5WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initSettings();
    }


    /**
     * 配置X5WebView客户端基本信息
     */
    private void initSettings() {

        // The third-party switch is set for this view by passing this, while setAcceptCookie goes
        // to the CookieManager singleton rather than to this view's settings.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this,true);
        CookieManager.getInstance().setAcceptCookie(true);

        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true); //启用javaScript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过js打开新窗口
        webSettings.setSupportZoom(true);  //支持缩放
        webSettings.setBuiltInZoomControls(true); //启用内置缩放
        webSettings.setDisplayZoomControls(false); //隐藏缩放按钮
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //默认缓存模式
        webSettings.setDomStorageEnabled(true); //开启DOM storage API功能
        webSettings.setDatabaseEnabled(true); //开启database storage功能
        webSettings.setAppCacheEnabled(true); //开启Application Cache功能
        webSettings.setAppCachePath(TmcApplication.getInstance().getDir("cache", Context.MODE_PRIVATE).getAbsolutePath()); //设置App缓存位置
        // 1024 * 1024 * 200 = 209,715,200 bytes.
        webSettings.setAppCacheMaxSize((1024 * 1024) * 200);  //设置缓存大小上限200M
        webSettings.setAllowFileAccess(false); //关闭webview中的文件访问
        webSettings.setAllowFileAccessFromFileURLs(false); //是否允许通过file:URLs从文件系统中加载内容
        webSettings.setAllowUniversalAccessFromFileURLs(false); //是否允许通过file:URLs从其他来源加载内容
        webSettings.setSavePassword(false); //关闭保存密码功能
        webSettings.setUseWideViewPort(true); //支持viewport
        webSettings.setLoadWithOverviewMode(true); //缩放至屏幕大小
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND); //启用或禁用插件
        webSettings.setGeolocationEnabled(true); //启用地理定位
        webSettings.setTextZoom(100); //设置文字缩放比例
        webSettings.setSaveFormData(true); //是否保存表单数据
        //这里关闭js接口，避免js恶意攻击
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");

        //设置UA
        Locale locale;
        // LocaleList exists only from API 24 (N); its first entry is the top preferred locale, and
        // older releases fall back to the single default locale.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        // For example, language zh and country CN give zh_CN, and a locale without a country gives
        // zh_ with a trailing underscore.
        String language = locale.getLanguage() + "_" + locale.getCountry();
        String netType = NetworkUtil.getNetworkType(getContext()).toUpperCase();

        // The app tag is appended to the existing agent string, and a network type that reads NULL
        // is reported as NONE; for example, WIFI and zh_CN add " TMC/1.0.0 NetType/WIFI
        // Language/zh_CN".
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " TMC/" + "1.0.0"
                + " NetType/" + ("NULL".equalsIgnoreCase(netType) ? "NONE" : netType)
                + " Language/" + language);

        //视频播放无需用户手势
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // X5 extension
        if (getX5WebViewExtension() != null) {
            // Call function in X5Core by NewApi
            getSettingsExtension().setDisplayCutoutEnable(true);
            getSettingsExtension().setAutoRecoredAndRestoreScaleEnabled(true);

            //隐藏滚动条
            getX5WebViewExtension().setVerticalTrackDrawable(null);
            getX5WebViewExtension().setHorizontalScrollBarEnabled(false);

            //设置垂直滚动条的 滚动条样式
            // 开启垂直滚动条
            getX5WebViewExtension().setVerticalScrollBarEnabled(true);

            // The styled vertical bar is set only when the X5 extension is present, and the track
            // behind it was cleared with setVerticalTrackDrawable(null) above.
            Drawable verticalScrollBarDrawable = ContextCompat.getDrawable(
                    getContext(),
                    R.drawable.vertical_scroll_bar_drawable
            );
            getX5WebViewExtension().setVerticalScrollBarDrawable(verticalScrollBarDrawable);

            Bundle bundle1 = new Bundle();

            bundle1.putBoolean("require", false);
            // invokeMiscMethod passes options by string name in a Bundle; here it sends
            // require=false next to the same user-gesture flag set on WebSettings above.
            getX5WebViewExtension().invokeMiscMethod("setVideoPlaybackRequiresUserGesture", bundle1);

            Bundle bundle = new Bundle();
            bundle.putBoolean("standardFullScreen", true);// true表示标准全屏，false表示X5全屏
            bundle.putBoolean("supportLiteWnd", false);
            bundle.putInt("DefaultVideoScreen", 1); // 0表示以窗口模式播放，1表示以横屏模式播放；
            getX5WebViewExtension().invokeMiscMethod("setVideoParams", bundle);
        }
    }


    /**
     * 判断WebView是否在底部
     *
     * @return true-在底部 false-不在底部
     */
    public boolean isAtBottom() {
        int webContentHeight = getContentHeight();
        float webViewScale = getScale();
        int webScrollY = getWebScrollY();
        int webViewHeight = getHeight();

        // getContentHeight is in CSS pixels, so it is multiplied by the scale before it is
        // compared with view pixels. For example, a height of 800 plus a scrollY of 1200 is 2000,
        // and content of 1000 at scale 2.0 is also 2000, so the result is true.
        return webViewHeight + webScrollY >= webContentHeight * webViewScale;  //返回true代表已经触底或者二者高度本身就一致了
    }


    /**
     * 判断WebView是否在顶部
     *
     * @return true-在顶部 false-不在顶部
     */
    public boolean isAtTop() {
        // Any scroll offset of zero or less counts as the top.
        return getWebScrollY() <= 0;
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollListener != null) {
            // Bottom is checked first, so content no taller than the view, where both tests are
            // true, always reports onScrolledToBottom and never onScrolledToTop.
            if (isAtBottom()) {
                scrollListener.onScrolledToBottom(l, t, oldl, oldt);  //触底回调
            } else if (isAtTop()) {
                scrollListener.onScrolledToTop(l, t, oldl, oldt);  //触顶回调
            } else {
                scrollListener.onScrollChanged(l, t, oldl, oldt);  //其他普通滑动情况回调
            }
        }
    }


    public void setScrollListener(BaseX5WebView.ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
    public interface ScrollListener {
        void onScrolledToTop(int x, int y, int oldX, int oldY);

        void onScrolledToBottom(int x, int y, int oldX, int oldY);

        void onScrollChanged(int x, int y, int oldX, int oldY);
    }
}
