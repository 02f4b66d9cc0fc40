// Stand-in for the MSA OAID SDK's MdidSdkHelper; not the real SDK.
// Answers at once with this device's Settings.Secure.ANDROID_ID as the identifier.
package com.bun.miitmdid.core;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {

    private MdidSdkHelper() {
    }

    /** Returns 0 (success); the boolean argument is ignored. */
    public static int InitSdk(Context context, boolean ignored, IIdentifierListener listener) {
        final ContentResolver resolver = context.getContentResolver();
        if (listener != null) {
            listener.OnSupport(true, new IdSupplier() {
                @Override
                public String getOAID() {
                    return Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID);
                }
            });
        }
        return 0;
    }
}
