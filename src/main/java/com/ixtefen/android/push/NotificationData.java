/*
 * Collects the title, message, package name and id of a local notification through a fluent
 * builder, then posts it. The builder's values are copied into final fields at build time.
 * queueNotification looks up the launch intent of the stored package and wraps it in a pending
 * activity intent keyed by the id. It hands a notification made from the title, message and the
 * app's own icon to the system notification manager under that same id.
 */
package com.ixtefen.android.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationData {
    private final String mMessage;
    private final String mTitle;
    private final String mPackageName;
    private final int mNotificationId;

    /**
     * Any setter left uncalled leaves its field null, or 0 for the id, in the built data; each
     * build copies the current values, so later setter calls do not change data already built.
     */
    public static final class NotificationBuilder {
        private String mMessage;
        private String mTitle;
        private String mPackageName;
        private int mNotificationId;

        public NotificationBuilder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public NotificationBuilder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public NotificationBuilder setPackageName(String packageName) {
            mPackageName = packageName;
            return this;
        }

        public NotificationBuilder setNotificationId(int notificationId) {
            mNotificationId = notificationId;
            return this;
        }

        public NotificationData build() {
            return new NotificationData(this);
        }
    }

    private NotificationData(NotificationBuilder builder) {
        mMessage = builder.mMessage;
        mTitle = builder.mTitle;
        mPackageName = builder.mPackageName;
        mNotificationId = builder.mNotificationId;
    }

    /**
     * shows the notification; touching it opens the app of the package name
     */
    public void queueNotification(Context context) {
        // The package manager can return null here when the package has no launchable activity.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(mPackageName);
        // The notification id doubles as the pending-intent request code, so intents for different
        // ids stay distinct; auto-cancel removes the notification once it is touched.
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(mTitle)
                .setContentText(mMessage)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, mNotificationId, launchIntent, 0))
                .build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with an id already shown replaces that notification rather than adding a
        // second one.
        notificationManager.notify(mNotificationId, notification);
    }
}
