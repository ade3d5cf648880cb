/*
 * Stores a long device id in the private "gpns" shared preferences file. Reading returns 0 when
 * none has been saved.
 */
package com.ixtefen.android.gpns.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalStorage {
    private static final String PREFS_NAME = "gpns";
    private static final String DEVICE_ID_KEY = "device_id";

    public static long getDeviceId(Context context) {
        return getPreferences(context).getLong(DEVICE_ID_KEY, 0);
    }

    public static void setDeviceId(Context context, long deviceId) {
        // commit writes to disk before returning. Its success flag is discarded.
        getPreferences(context).edit().putLong(DEVICE_ID_KEY, deviceId).commit();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
