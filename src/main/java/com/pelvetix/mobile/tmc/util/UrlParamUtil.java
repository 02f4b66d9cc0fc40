/*
 * Extracts a parameter's value from a URL by text search instead of URL parsing, returning null
 * when the name is absent or on any error.
 */
package com.pelvetix.mobile.tmc.util;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlParamUtil {

	public static String getParamValue(String url, String paraName) {
		String paraValue = null;

		try {
			Pattern pattern = Pattern.compile(paraName + "=");
			Matcher matcher = pattern.matcher(url);
			boolean found = false;
			int end = 0;
			// The name is a regex matched anywhere and the last match wins: for "?xid=1&id=2" with
			// name "id" the value is "2", but with only "xid=1" it matches inside xid.
			while (matcher.find()) {
				end = matcher.end();
				found = true;
			}

			if (found) {
				String value = url.substring(end);

				// the value ends at the first '#' or '&', or at the end of the url
				int i;
				for (i = 0; i < value.length(); i++) {
					if (value.charAt(i) == '#' || value.charAt(i) == '&') {
						break;
					}
				}
				// URLDecoder turns + into a space; a malformed % escape throws and leaves the
				// result null.
				paraValue = URLDecoder.decode(value.substring(0, i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return paraValue;
	}

}
