/*
 * Receives WeChat OpenSDK callbacks for this app: each intent the activity gets is handed to an
 * IWXAPI, which calls onReq or onResp. For a pay response, onResp wraps the error code and message
 * in a PayResult and calls the JavaScript function named by the static callback in the static
 * webView. Both statics must be set before the response arrives, and both are cleared after each
 * pay response.
 */
package com.pelvetix.mobile.tmc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelvetix.mobile.tmc.repository.entity.PayResult;
import com.pelvetix.mobile.tmc.ui.view.x5.BaseX5WebView;
import com.pelvetix.mobile.tmc.util.AppLog;
import com.pelvetix.mobile.tmc.util.H5Util;

@Keep
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static String TAG = WXPayEntryActivity.class.getSimpleName();

    private IWXAPI api;

    /**
     * Read and then cleared to null in onResp, so one value serves a single pay response.
     */
    public static BaseX5WebView webView;

    public static String callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String APP_ID = "YOUR_WECHAT_APP_ID";
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        try {
            Intent intent = getIntent();
            // If this throws, the exception is only printed, and the activity stays open, since
            // finish is called only from onResp.
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return this one rather than the
        // launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        AppLog.log(TAG, "微信onReq()" + req.toString());

    }

    @Override
    public void onResp(BaseResp resp) {
        AppLog.log(TAG, "微信onResp()" + resp.toString());

        // Responses of other types skip reporting and only close the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            int errorCode = resp.errCode;
            String errorMsg = resp.errStr;
            AppLog.log(TAG, "微信支付结果 errorCode:" + errorCode + ", errorMsg:" + errorMsg);

            PayResult payResult = new PayResult(String.valueOf(errorCode), errorMsg, "");

            // For example, a callback of "onPay" produces javascript:onPay(<PayResult as JSON>).
            if (webView != null && callback != null) {
                //返回结果
                String jsCode = "javascript:" + callback + "(" +
                        payResult.toJsonString()
                        + ")";

                H5Util.evaluateJavascript(webView, jsCode, null);

            } else {
                AppLog.logEvent(TAG, "微信支付结果通知H5失败，static webview in WXPayEntryActivity class is null or static callback is null");
            }

            //清空
            webView = null;
            // Cleared even when the call was not made, so a later response cannot reach this page
            // or function.
            callback = null;
        }

        // Called after every response, pay or otherwise.
        finish();
    }
}
