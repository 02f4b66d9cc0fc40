package com.pelvetix.mobile.tmc.api.net.error.handler;

import android.content.Context;

import com.pelvetix.mobile.tmc.util.AppLog;

/**
 * Reports a failed request through the app log.
 */
public class ErrorReportHandler {

    public void handle(Context context, Throwable throwable) {
        AppLog.logEvent("ApiError", String.valueOf(throwable));
    }
}
