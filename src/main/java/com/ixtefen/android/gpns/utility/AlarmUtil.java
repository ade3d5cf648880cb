/*
 * Schedules one-shot alarms that restart GNotificationService with an action naming the alarm: a
 * 30-second retry, a 15-minute ping while the device is awake, and an hourly wake-up connect.
 * Alarms of different kinds differ only in that action. So set replaces an earlier alarm of the
 * same kind, and cancel removes it without touching the others. None of them repeats, and the
 * service re-arms them after each successful connect.
 */
package com.ixtefen.android.gpns.utility;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.ixtefen.android.gpns.GNotificationService;

public class AlarmUtil {
    public static final String ACTION_LONG_PING = "com.ixtefen.android.gpns.LONG_PING";
    public static final String ACTION_SHORT_PING = "com.ixtefen.android.gpns.SHORT_PING";
    public static final String ACTION_WAKE_CONNECT = "com.ixtefen.android.gpns.WAKE_CONNECT";

    /**
     * 15 minutes, which is 900,000 ms.
     */
    private static final long LONG_PING_INTERVAL = 15 * 60 * 1000;
    /**
     * 30 seconds, which is 30,000 ms.
     */
    private static final long SHORT_PING_INTERVAL = 30 * 1000;
    /**
     * 1 hour, which is 3,600,000 ms.
     */
    private static final long WAKE_CONNECT_INTERVAL = 60 * 60 * 1000;

    /**
     * keep-alive while the device is awake
     */
    public static void setLongPing(Context context) {
        set(context, ACTION_LONG_PING, AlarmManager.ELAPSED_REALTIME, LONG_PING_INTERVAL);
    }

    /**
     * quick retry after a failed connection
     */
    public static void setShortPing(Context context) {
        set(context, ACTION_SHORT_PING, AlarmManager.ELAPSED_REALTIME, SHORT_PING_INTERVAL);
    }

    /**
     * reconnect that wakes the device up
     */
    public static void setWakeConnect(Context context) {
        set(context, ACTION_WAKE_CONNECT, AlarmManager.ELAPSED_REALTIME_WAKEUP, WAKE_CONNECT_INTERVAL);
    }

    public static void cancelLongPing(Context context) {
        cancel(context, ACTION_LONG_PING);
    }

    public static void cancelShortPing(Context context) {
        cancel(context, ACTION_SHORT_PING);
    }

    public static void cancelWakeConnect(Context context) {
        cancel(context, ACTION_WAKE_CONNECT);
    }

    private static void set(Context context, String action, int type, long delay) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The trigger time counts from boot including deep sleep, so wall-clock changes do not
        // move it. An ELAPSED_REALTIME alarm that falls due during sleep is delivered when the
        // device next wakes.
        alarmManager.set(type, SystemClock.elapsedRealtime() + delay, getIntent(context, action));
    }

    private static void cancel(Context context, String action) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(getIntent(context, action));
    }

    private static PendingIntent getIntent(Context context, String action) {
        // Intents that differ only in extras count as equal, and request code 0 is shared, so the
        // action alone tells the three alarms apart.
        Intent intent = new Intent(context, GNotificationService.class).setAction(action);
        return PendingIntent.getService(context, 0, intent, 0);
    }
}
