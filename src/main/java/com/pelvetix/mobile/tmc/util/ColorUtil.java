/*
 * Parses color strings with Color.parseColor, falling back on empty or unparseable input:
 * parseColor falls back to black, parseColorOrDefault to the caller's value.
 */
package com.pelvetix.mobile.tmc.util;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorUtil {

	public static int parseColor(String colorString) {
		int color = Color.BLACK;
		try {
			if (TextUtils.isEmpty(colorString)) {
				return color;
			} else {
				color = Color.parseColor(colorString);
				return color;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return color;
	}

	public static int parseColorOrDefault(String colorString, int value) {
		int color = value;
		try {
			if (TextUtils.isEmpty(colorString)) {
				return color;
			} else {
				// A 0x prefix becomes #, so "0xFF0000" parses as "#FF0000"; replace rewrites every
				// "0x" in the string, not just the leading one.
				if (colorString.startsWith("0x")) {
					colorString = colorString.replace("0x", "#");
				}
				color = Color.parseColor(colorString);
				return color;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return color;
	}

}
