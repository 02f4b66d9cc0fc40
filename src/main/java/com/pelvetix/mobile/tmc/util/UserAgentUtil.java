/*
 * Sets TmcApplication.userAgent from the value cached in pref_useragent or, when none is cached,
 * from a new WebView's default user agent. The WebView is created only after privacy consent;
 * before that the agent is an empty string and nothing is cached, so the next init tries again.
 */
package com.pelvetix.mobile.tmc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.pelvetix.mobile.tmc.app.TmcApplication;

public class UserAgentUtil {

	public static void initUserAgent() {
		SharedPreferences sp = TmcApplication.getInstance().getSharedPreferences("pref_useragent", Context.MODE_PRIVATE);
		String ua = sp.getString("key_ua", null);
		if (ua == null) {
			ua = fetchUserAgent(sp);
		}
		TmcApplication.userAgent = ua;
	}

	private static String fetchUserAgent(SharedPreferences sp) {
		String ua = "";
		try {
		    if (PrivacyUtil.isPrivacyAgreed()) {
                WebView webView = new WebView(TmcApplication.getInstance());
                ua = webView.getSettings().getUserAgentString();
                sp.edit().putString("key_ua", ua).apply();
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
		return ua;
	}

}
