/*
 * Logging entry points; both methods have empty bodies, so calls produce no output.
 */
package com.pelvetix.mobile.tmc.util;

public class AppLog {

    public static void log(String tag, String content) { }

    public static void logEvent(String tag, String content) { }

}
