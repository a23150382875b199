/*
 * Sends messages to android.util.Log under the single tag "yh"; error and debug only forward to
 * logError and logDebug.
 */
package com.beldevio.yh.common.utils;

import android.util.Log;

/**
 * The app's log: one tag, one level per method.
 */
public class DLog {
    private static final String TAG = "yh";

    public static void logError(String msg) {
        // String.valueOf logs a null message as the text "null".
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        logError(msg);
    }

    public static void logInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logDebug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        logDebug(msg);
    }
}
