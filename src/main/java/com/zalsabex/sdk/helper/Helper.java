/*
 * Static helpers for reading manifest meta-data, getting the time in seconds, making random nonces
 * and checking whether an app that answers the game share intent is installed.
 */
package com.zalsabex.sdk.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.UUID;

public class Helper {

    public static String getMetaDataAppId(Context context) {
        return getMetaData(context, "com.zalsabex.sdk.ApplicationId");
    }

    public static String getPushAppId(Context context) {
        return getMetaData(context, "com.zalsabex.sdk.PushAppId");
    }

    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle or key gives null, and any other value becomes its text,
            // so integer meta-data comes back as its decimal string.
            Object value = info.metaData == null ? null : info.metaData.get(name);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            BBLogger.e(e);
            return null;
        }
    }

    /**
     * current time in seconds
     */
    public static long getTimeNow() {
        // Integer division drops the milliseconds: 1999 ms gives 1.
        return System.currentTimeMillis() / 1000;
    }

    public static String generateNonce() {
        // A random UUID without its dashes, so always 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * true if an installed app answers the game share intent
     */
    public static boolean isSupportGasShare(Context context) {
        Intent intent = new Intent("com.ixtefen.gas.intent.GAME_SHARE");
        // True as soon as at least one activity resolves the action; the flag 0 applies no match
        // filtering.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
