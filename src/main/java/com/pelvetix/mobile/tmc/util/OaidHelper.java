/*
 * Asks the miitmdid SDK for the device OAID and stores it under key_oaid in pref_global_config.
 * init creates a helper that registers itself as the SDK's listener, and OnSupport saves the
 * supplier's OAID, skipping the save when no supplier arrives.
 */
package com.pelvetix.mobile.tmc.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.pelvetix.mobile.tmc.app.TmcApplication;

public class OaidHelper implements IIdentifierListener {

    private OaidHelper() {

    }

    public static void init() {
        OaidHelper helper = new OaidHelper();
        helper.initSdk();
    }

    private void initSdk() {
        // 初始化
        MdidSdkHelper.InitSdk(TmcApplication.getInstance(), true, this);
    }

    private static void saveOaid(String oaid) {
        SharedPreferences sp = TmcApplication.getInstance().getSharedPreferences("pref_global_config", Context.MODE_PRIVATE);
        sp.edit().putString("key_oaid", oaid)
                .commit();
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (supplier == null)
            return;
        saveOaid(supplier.getOAID());
    }
}
