// Stand-in for the Alipay SDK's PayTask; not the real SDK. Never talks to a network and
// always answers unpaid (user cancelled) unless a test has set the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String UNPAID_STATUS = "6001";
    private static final String UNPAID_MEMO = "用户中途取消";

    private static String nextStatus;
    private static String nextMemo;
    private static String nextResult;

    public PayTask(Activity activity) {
    }

    /** For tests: the answer of the next payV2 call only; later calls answer unpaid again. */
    public static synchronized void setNextResult(String status, String memo, String result) {
        nextStatus = status;
        nextMemo = memo;
        nextResult = result;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> map = new HashMap<>();
        synchronized (PayTask.class) {
            if (nextStatus != null) {
                map.put("resultStatus", nextStatus);
                map.put("memo", nextMemo);
                map.put("result", nextResult);
                nextStatus = null;
                nextMemo = null;
                nextResult = null;
                return map;
            }
        }
        map.put("resultStatus", UNPAID_STATUS);
        map.put("memo", UNPAID_MEMO);
        map.put("result", "");
        return map;
    }
}
