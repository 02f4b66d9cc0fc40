/*
 * Exposes methods that page JavaScript can call to pick a contact, read client parameters, start a
 * WeChat or Alipay payment and restyle the native navigation bar. Each entry point parses a JSON
 * string, stores the page's callback function name in a shared field and posts UI work to a
 * main-looper Handler. Results go back to the page by evaluating a "javascript:callback(...)" URL
 * through H5Util. Each call that sets the callback field overwrites it, so getCallback returns
 * only the latest name. WeChat payments are handed off through static fields on WXPayEntryActivity
 * instead of being answered here.
 */
package com.pelvetix.mobile.tmc.ui.view.x5;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.pelvetix.mobile.tmc.api.net.RequestHeaders;
import com.pelvetix.mobile.tmc.app.TmcApplication;
import com.pelvetix.mobile.tmc.fragment.WebViewFragment;
import com.pelvetix.mobile.tmc.util.AppLog;
import com.pelvetix.mobile.tmc.util.H5Util;
import com.pelvetix.mobile.tmc.util.NetworkUtil;
import com.pelvetix.mobile.tmc.repository.entity.PayResult;
import com.pelvetix.mobile.tmc.wechat.WxApiManager;
import com.pelvetix.mobile.tmc.wxapi.WXPayEntryActivity;

import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TmcJsBridge {

    /**
     * The fragment that owns the page; contact picking and nav styling are delegated to it.
     */
    private WebViewFragment host;
    private BaseX5WebView webView;
    /**
     * Name of the JavaScript function to call back, set by the latest chooseContact,
     * getClientParam or pay call.
     */
    private String callback;
    private Handler handler;


    public TmcJsBridge(WebViewFragment host, BaseX5WebView webView) {
        this.host = host;
        this.webView = webView;

        // Bound to the main looper and used only through post(), so handleMessage is left empty;
        // it moves work from the bridge's calling thread onto the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
            }
        };
    }


    /**
     * 支付宝
     */
    private void payAli(String payInfo, final String callback) {
        // payV2 runs on the thread that invoked pay, not through the handler, and its result map
        // is read as soon as it returns; only the reply to the page goes through the main thread.
        PayTask alipay = new PayTask(TmcApplication.currentActivity);
        Map<String, String> result = alipay.payV2(payInfo, true);

        final String resultStatus = result.get("resultStatus");
        final String resultMemo = result.get("memo");
        final String resultResult = result.get("result");
        final PayResult payResult = new PayResult(resultStatus, resultMemo, resultResult);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // For example, a callback named onPay builds javascript:onPay({...}), with the
                // JSON from PayResult.toJsonString as its only argument.
                String url = "javascript:" + callback + "(" + payResult.toJsonString() + ")";
                H5Util.evaluateJavascript(webView, url, null);
            }
        });
    }


    /**
     * 微信
     */
    private void payWeChat(final String appId, final String partnerId, final String prepayId, final String packageValue,
                           final String nonceStr, final String timeStamp, final String sign, final String callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Every request field is passed through as the exact string the page sent.
                IWXAPI api = WxApiManager.getInstance().createApi(appId);
                PayReq request = new PayReq();
                request.appId = appId;
                request.partnerId = partnerId;
                request.prepayId = prepayId;
                request.packageValue = packageValue;
                request.nonceStr = nonceStr;
                request.timeStamp = timeStamp;
                request.sign = sign;
                api.sendReq(request);

                // These are static fields and each payment replaces them, so a second payment
                // overwrites the first one's view and callback.
                WXPayEntryActivity.webView = webView;
                WXPayEntryActivity.callback = callback;
            }
        });
    }


    /**
     * 获取客户端全部参数,用于返回给H5
     */
    public static String getAllParams() {
        // Stays empty if building the JSON throws, because jsonString is assigned only after every
        // put succeeds; the page then gets '' rather than partial data.
        String jsonString = "";

        try {
            // The keys match the single-key names that getClientParam accepts, so the "all" result
            // holds the same values.
            JSONObject json = new JSONObject();
            json.put("uid", RequestHeaders.getUserId());
            json.put("token", RequestHeaders.getToken());
            json.put("device", RequestHeaders.getPlatform());
            json.put("uniqueID", RequestHeaders.getDeviceId());
            json.put("deviceID", RequestHeaders.getPushId());
            json.put("language", RequestHeaders.getLanguage());
            json.put("version", RequestHeaders.getVersionName());
            json.put("brand", getBrand()); //品牌
            json.put("deviceType", getDeviceModel()); //设备型号
            json.put("networkType", getNetworkType());

            jsonString = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }


    private static String getBrand() {
        return Build.BRAND;
    }


    private static String getDeviceModel() {
        return Build.MODEL;
    }


    private static String getNetworkType() {
        return NetworkUtil.getNetworkType(TmcApplication.getInstance());
    }


    /**
     * 选择通讯人
     */
    @Keep
    @JavascriptInterface
    public void chooseContact(String param) {
        try {
            JSONObject json = new JSONObject(param);
            // The name is stored before posting, so pickContact runs with the callback already
            // set; a missing callback key throws JSONException and nothing is posted.
            callback = json.getString("callback");

            handler.post(new Runnable() {
                @Override
                public void run() {
                    host.pickContact();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取callback
     */
    public String getCallback() {
        // Returns whichever callback name any bridge method stored last, or null before the first
        // such call.
        return callback;
    }


    /**
     * 获取客户端参数
     * key: uid, token, device, uniqueID, deviceID, language, version,
     * brand(品牌), deviceType(设备型号), networkType(网络类型), all(全部参数)
     */
    @Keep
    @JavascriptInterface
    public void getClientParam(String param) {
        try {
            JSONObject json = new JSONObject(param);

            // Both key and callback are required: getString throws when either is missing, the
            // exception is printed and the page gets no reply.
            String key = json.getString("key");
            callback = json.getString("callback");

            String paramValue;

            switch (key) {
                case "uid":
                    paramValue = RequestHeaders.getUserId();
                    break;
                case "token":
                    paramValue = RequestHeaders.getToken();
                    break;
                case "device":
                    paramValue = RequestHeaders.getPlatform();
                    break;
                case "uniqueID":
                    paramValue = RequestHeaders.getDeviceId();
                    break;
                case "deviceID":
                    paramValue = RequestHeaders.getPushId();
                    break;
                case "language":
                    paramValue = RequestHeaders.getLanguage();
                    break;
                case "version":
                    paramValue = RequestHeaders.getVersionName();
                    break;
                case "brand":
                    paramValue = getBrand();
                    break;
                case "deviceType":
                    paramValue = getDeviceModel();
                    break;
                case "networkType":
                    paramValue = getNetworkType();
                    break;
                case "all":
                    paramValue = getAllParams();
                    break;
                // An unknown key is answered with an empty string rather than an error.
                default:
                    paramValue = "";
                    break;
            }

            // The value is wrapped in single quotes as a JavaScript string; for example, key uid
            // with callback onParam and user id 42 builds javascript:onParam('42').
            final String urlString = "javascript:" + callback + "('" + paramValue + "'" + ")";
            // Only the app's own pages are answered; the page's url is read on the UI thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // getUrl is read inside the posted runnable, so the check uses the URL shown
                    // when the reply is sent, not the one shown when the request arrived.
                    if (WebViewFragment.isTmcHost(webView.getUrl())) {
                        H5Util.evaluateJavascript(webView, urlString, null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * h5的支付(微信/支付宝)
     */
    @Keep
    @JavascriptInterface
    public void pay(String param) {
        try {
            AppLog.log("TmcJsBridge", "h5中支付\n" + param);

            JSONObject json = new JSONObject(param);
            // type and callback are required; the callback is kept both as a local for the payment
            // call and in the shared field.
            String type = json.getString("type");
            String callback = json.getString("callback");
            this.callback = callback;

            switch (type) {
                case "wx":// 微信
                    // For wx, param is a nested object and each of its lowercase keys is read with
                    // getString, so one missing key stops the payment in the catch block.
                    json = json.getJSONObject("param");
                    String appId = json.getString("appid");
                    String partnerId = json.getString("partnerid");
                    String prepayId = json.getString("prepayid");
                    String packageValue = json.getString("package");
                    String nonceStr = json.getString("noncestr");
                    String timeStamp = json.getString("timestamp");
                    String sign = json.getString("sign");
                    payWeChat(appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign, callback);
                    break;
                case "ali":// 支付宝
                    // For ali, param is read as a single string and passed unchanged to payV2 as
                    // the order info.
                    String payInfo = json.getString("param");
                    payAli(payInfo, callback);
                    break;
                default:
                    // An unknown type is only logged, and the page's callback is never invoked.
                    AppLog.logEvent("TmcJsBridge", "H5支付出错，未知的支付方式 " + param);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure is logged with the raw param, and no callback is made.
            AppLog.logEvent("TmcJsBridge", "js ——> java error! param:" + param);
        }
    }


    /**
     * H5传来的导航栏设置
     * {
     * "nav": 导航栏是否可见
     * "nav_full_screen": 导航栏是否遮盖状态栏
     * "nav_background": 背景颜色
     * "nav_foreground": 前景颜色
     * "nav_scroll_distance": 滑动效果距离顶部距离
     * "nav_scroll_alpha": 滑动过程中的背景透明度
     * "nav_right_style": 右侧按钮样式
     * "nav_right_action": 右侧事件
     * "nav_left_style": 左侧按钮样式
     * "nav_left_action": 左侧事件
     * "nav_title": 标题
     * }
     */
    @JavascriptInterface
    @Keep
    public void setClientNav(String param) {
        // Parsing and applying both happen inside the posted runnable, so they run on the main
        // thread and a parse error stops only this one update.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // 转码
                    JSONObject json = new JSONObject(URLDecoder.decode(param));

                    // nav is the only key read without a null fallback, so a missing nav becomes
                    // an empty string while any other missing key becomes null.
                    String nav = json.optString("nav");

                    // 可选
                    String nav_full_screen = json.optString("nav_full_screen", null);
                    String nav_background = json.optString("nav_background", null);
                    String nav_foreground = json.optString("nav_foreground", null);
                    String nav_scroll_distance = json.optString("nav_scroll_distance", null);
                    String nav_scroll_alpha = json.optString("nav_scroll_alpha", null);
                    String nav_right_style = json.optString("nav_right_style", null);
                    String nav_right_action = json.optString("nav_right_action", null);
                    String nav_left_style = json.optString("nav_left_style", null);
                    String nav_left_action = json.optString("nav_left_action", null);
                    String nav_title = json.optString("nav_title", null);


                    // The first two arguments are always null here, and nav and nav_full_screen
                    // are passed after the scroll settings in the order applyNavStyle takes.
                    host.applyNavStyle(
                            null,
                            null,
                            nav_background,
                            nav_foreground,
                            nav_scroll_distance,
                            nav_scroll_alpha,
                            nav,
                            nav_full_screen,
                            nav_right_style,
                            nav_right_action,
                            nav_left_style,
                            nav_left_action,
                            nav_title
                    );

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
