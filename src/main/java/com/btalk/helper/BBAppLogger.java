/*
 * Writes info-level messages to the Android log under one fixed tag.
 */
package com.btalk.helper;

import android.util.Log;

public class BBAppLogger {

    private static final String TAG = "BBAppLogger";

    public static void i(String msg)
    {
        Log.i(TAG, msg);
    }
}
