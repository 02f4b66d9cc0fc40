/*
 * Helpers for the X5 web view: running JavaScript on its thread, checking URL query parameters
 * case-insensitively, rating a color's brightness, and rebuilding URLs. normalizeUrl copies the
 * query into a map and replaces any cache parameter with a time from formatCacheTime. It then
 * reassembles the URL through buildQueryString, and sends a fragment carrying feeyomarketing=inner
 * back through normalizeUrl via processFragment.
 */
package com.pelvetix.mobile.tmc.util;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.smtt.sdk.ValueCallback;
import com.pelvetix.mobile.tmc.ui.view.x5.BaseX5WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class H5Util {

    public static void evaluateJavascript(final BaseX5WebView webView, final String script, final ValueCallback<String> callback) {
        // Posting queues the work on the view's message queue, so callers on any thread reach the
        // web view on its own thread; the script is logged before the empty check.
        webView.post(new Runnable() {
            @Override
            public void run() {
                AppLog.log("H5Util", "call " + script);
                if (TextUtils.isEmpty(script))
                    return;
                try {
                    webView.evaluateJavascript(script, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static boolean hasCacheParam(String url) {
        return hasQueryParam(url, "cache");
    }

    private static boolean hasMarketingInnerParam(String url) {
        return paramEquals(url, "feeyomarketing", "inner");
    }

    private static boolean paramEquals(String url, String name, String value) {
        if (url == null) {
            return false;
        }
        // The whole URL is lower-cased first, so ?FeeyoMarketing=INNER also matches
        // "feeyomarketing" and "inner"; the name and value passed in must be lower case to match.
        Uri uri = Uri.parse(url.toLowerCase(Locale.US));
        try {
            String paramValue = uri.getQueryParameter(name);
            if (paramValue == null) {
                return false;
            } else {
                return paramValue.equals(value);
            }
        } catch (Exception e) {
        }
        return false;
    }

    private static boolean hasQueryParam(String url, String name) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url.toLowerCase(Locale.US));
        try {
            String paramValue = uri.getQueryParameter(name);
            // Parse failures are swallowed and reported as absent.
            return paramValue != null;
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isDarkColor(int bgColor) {
        //取rgb值
        int R = Color.red(bgColor);
        int G = Color.green(bgColor);
        int B = Color.blue(bgColor);

        // grayLevel runs from 0 for black to 1 for white; the method returns true when it exceeds
        // 0.5, e.g. pure green gives 0.587 and returns true, pure blue gives 0.114 and returns
        // false.
        double grayLevel = (R * 0.299 + G * 0.587 + B * 0.114) / 255;
        return 1 - grayLevel < 0.5;
    }

    public static boolean isMarketingInnerUrl(String url) {
        // True for feeyomarketing=inner or for any cache parameter, whatever its value.
        return hasMarketingInnerParam(url) || hasCacheParam(url);
    }

    private static String formatCacheTime(String cacheTime) {
        if (TextUtils.isEmpty(cacheTime)) {
            return String.valueOf(System.currentTimeMillis());
        } else if (cacheTime.matches(".*(yy|M|d|H|h|m|s).*")) {
            int YY = Calendar.getInstance().get(Calendar.YEAR);
            int MM = Calendar.getInstance().get(Calendar.MONTH) + 1;//0~11
            int DD = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            int HH = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);//0~23
            int mm = Calendar.getInstance().get(Calendar.MINUTE);
            int ss = Calendar.getInstance().get(Calendar.SECOND);

            // Long tokens are replaced before their one-letter forms so yyyy, MM and the like are
            // not split; at 9:05:07, "HH:mm:ss" becomes "09:05:07". Any leftover single letter
            // such as a literal s or d is also replaced.
            cacheTime = cacheTime.replace("yyyy", YY + "");
            cacheTime = cacheTime.replace("yy", (YY + "").substring(2));
            cacheTime = cacheTime.replace("MM", MM < 10 ? ("0" + MM) : (MM + ""));
            cacheTime = cacheTime.replace("M", MM + "");

            cacheTime = cacheTime.replace("dd", DD < 10 ? ("0" + DD) : (DD + ""));
            cacheTime = cacheTime.replace("d", DD + "");


            cacheTime = cacheTime.replace("HH", HH < 10 ? ("0" + HH) : (HH + ""));
            cacheTime = cacheTime.replace("H", HH + "");


            // hh and h take the same 24-hour value as HH and H.
            cacheTime = cacheTime.replace("hh", HH < 10 ? ("0" + HH) : (HH + ""));
            cacheTime = cacheTime.replace("h", HH + "");


            cacheTime = cacheTime.replace("mm", mm < 10 ? ("0" + mm) : (mm + ""));
            cacheTime = cacheTime.replace("m", mm + "");


            cacheTime = cacheTime.replace("ss", ss < 10 ? ("0" + ss) : (ss + ""));
            cacheTime = cacheTime.replace("s", ss + "");

            return cacheTime;
        } else {
            return String.valueOf(System.currentTimeMillis());
        }
    }

    public static String normalizeUrl(String url) {
        Uri uri = Uri.parse(url);
        String hash = uri.getFragment();
        // One entry per name, holding the first value getQueryParameter returns, so repeated names
        // collapse; HashMap order decides the order the parameters are written back.
        Map<String, String> params = new HashMap<>();
        for (String param : uri.getQueryParameterNames()) {
            params.put(param, uri.getQueryParameter(param));
        }

        // A cache value is rewritten by formatCacheTime, e.g. cache=HHmm at 9:05 becomes
        // cache=0905, and an empty cache= becomes the current epoch milliseconds.
        if (H5Util.hasQueryParam(url, "cache")) {
            params.put("cache", formatCacheTime(uri.getQueryParameter("cache")));
        }

        String query = buildQueryString(params);
        String fragment;
        // The fragment is normalized only when it contains feeyomarketing=inner in any letter
        // case; otherwise it is kept verbatim.
        if (hash != null && hash.toLowerCase(Locale.US).contains("feeyomarketing" + "=" + "inner")) {
            fragment = processFragment(hash);
        } else {
            fragment = hash;
        }
        String scheme = uri.getScheme();
        String authority = uri.getAuthority();
        String path = uri.getPath();
        // Each part is appended only when present, and the query is re-encoded by URLEncoder, so a
        // space in a value comes back as +.
        StringBuffer buffer = new StringBuffer();
        if (scheme != null) {
            buffer.append(scheme).append("://");
        }
        if (authority != null) {
            buffer.append(authority);
        }
        if (path != null) {
            buffer.append(path);
        }
        if (!TextUtils.isEmpty(query)) {
            buffer.append("?").append(query);
        }
        if (fragment != null) {
            buffer.append("#").append(fragment);
        }
        return buffer.toString();
    }

    private static String processFragment(String fragment) {
        String tmp;
        // A dummy host makes the fragment parseable: "page?x=1" follows the host's slash as a
        // path, while "a=b" becomes the query itself; the prefix is stripped again after
        // normalizing.
        if (fragment.contains("?")) {
            tmp = "http://www.mytmp.com/";
        } else {
            tmp = "http://www.mytmp.com?";
        }
        String tmpUrl = tmp + fragment;
        return normalizeUrl(tmpUrl).replace(tmp, "");
    }

    private static String buildQueryString(Map<String, String> params) {
        StringBuffer buffer = new StringBuffer();
        Set<Map.Entry<String, String>> parameterSet = params.entrySet();
        Iterator<Map.Entry<String, String>> it = parameterSet.iterator();
        // i and lastIndex put & only between entries, so {a=1, b=2} gives a=1&b=2 in HashMap
        // order; keys are written unencoded and null values as empty.
        int i = 0;
        int lastIndex = parameterSet.size() - 1;
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            try {
                buffer.append(entry.getKey())
                        .append("=")
                        .append(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (i < lastIndex) {
                buffer.append("&");
            }
            i++;
        }
        return buffer.toString();
    }
}
