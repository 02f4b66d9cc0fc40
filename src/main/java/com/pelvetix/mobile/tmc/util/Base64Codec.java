/*
 * Converts between bytes and Base64 text using Android's DEFAULT flags, which break encoded output
 * into newline-separated lines; encode returns null only if UTF-8 is unsupported.
 */
package com.pelvetix.mobile.tmc.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Codec {

	public static String encode(byte[] sourceByte) {
		try {
			return new String(Base64.encode(sourceByte, Base64.DEFAULT), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] decode(String sourceStr) {
		return Base64.decode(sourceStr, Base64.DEFAULT);
	}

}
