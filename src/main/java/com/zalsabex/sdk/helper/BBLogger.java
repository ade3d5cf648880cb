/*
 * Writes to the Android log under one tag. Debug lines appear only after setDebugEnabled(true),
 * while info and error lines are always written.
 */
package com.zalsabex.sdk.helper;

import android.util.Log;

public class BBLogger {
	private static final String TAG = "GGSDK";
	private static boolean sDebugEnabled = false;

	public static void setDebugEnabled(boolean enabled) {
		sDebugEnabled = enabled;
	}

	public static void d(String format, Object... args) {
		if (sDebugEnabled) {
			// Formatting happens only when enabled, so a disabled debug call costs no string
			// building.
			Log.d(TAG, String.format(format, args));
		}
	}

	public static void i(String format, Object... args) {
		Log.i(TAG, String.format(format, args));
	}

	public static void e(String message) {
		Log.e(TAG, message);
	}

	public static void e(Throwable e) {
		Log.e(TAG, e.toString(), e);
	}
}
