/*
 * Keeps a random UUID in the udid preferences file: getOrCreateUdid returns the stored id, or
 * generates, saves and returns a new one when nothing or an empty string is stored.
 */
package com.pelvetix.mobile.tmc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class UdidUtil {

	private static String readUdid(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("udid", Context.MODE_PRIVATE);
		// getOrCreateUdid calls this only after hasUdid confirmed a non-empty value, so the "-1"
		// default is not returned through it.
		return sp.getString("key_udid", "-1");
	}

	public static String getOrCreateUdid(Context ctx) {
		if (hasUdid(ctx)) {
			return readUdid(ctx);
		} else {
			String udid = UUID.randomUUID().toString();
			saveUdid(ctx, udid);
			return udid;
		}
	}

	private static boolean hasUdid(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("udid", Context.MODE_PRIVATE);
		return !TextUtils.isEmpty(sp.getString("key_udid", null));
	}

	private static void saveUdid(Context ctx, String udid) {
		SharedPreferences sp = ctx.getSharedPreferences("udid", Context.MODE_PRIVATE);
		// commit writes synchronously, so the new id is on disk before getOrCreateUdid returns it.
		sp.edit().putString("key_udid", udid)
				.commit();
	}

}
