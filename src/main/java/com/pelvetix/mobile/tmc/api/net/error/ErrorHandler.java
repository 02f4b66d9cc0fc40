package com.pelvetix.mobile.tmc.api.net.error;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelvetix.mobile.tmc.R;

/**
 * Tells the user what went wrong: the server's message, or that the network failed.
 */
public class ErrorHandler {

    public static void handle(Context context, Throwable throwable) {
        String message = throwable instanceof ApiException && !TextUtils.isEmpty(throwable.getMessage())
                ? throwable.getMessage()
                : context.getString(R.string.network_error);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
