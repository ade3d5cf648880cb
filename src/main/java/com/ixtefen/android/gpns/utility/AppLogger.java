/*
 * Writes debug messages, and exceptions with their stack trace, to the Android log under the tag
 * GPNS.
 */
package com.ixtefen.android.gpns.utility;

import android.util.Log;

public class AppLogger {
    private static final String TAG = "GPNS";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(Throwable e) {
        Log.e(TAG, e.toString(), e);
    }
}
