/*
 * Passes a failed request's Throwable unchanged to the given handler, which must not be null.
 */
package com.pelvetix.mobile.tmc.api.net.error;

import android.content.Context;

import com.pelvetix.mobile.tmc.api.net.error.handler.ErrorReportHandler;

public class ApiErrorHandler {

    public static void handleError(Context context, Throwable throwable, ErrorReportHandler handler) {
        handler.handle(context, throwable);
    }
}
