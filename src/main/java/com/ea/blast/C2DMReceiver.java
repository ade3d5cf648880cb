/*
 * Receives C2DM registration and message broadcasts and forwards them to native code. Registration
 * results go to native callbacks. A message goes straight to native code when the main activity is
 * running. Otherwise it is queued in one of two static lists (startup when there is no activity,
 * background when the activity is stopped) and shown as an OS notification whose id is the list
 * size after adding. The game later drains the queues with the Notify methods, clears
 * notifications by counting down from the list size, and empties the lists with the Clear methods.
 * The bar must therefore be cleared before the list it counts from.
 */
package com.ea.blast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class C2DMReceiver extends BroadcastReceiver 
{
	/**
	 * Set by the constructor, so it refers to the most recently created receiver. The message
	 * lists are static and shared by all instances.
	 */
	static public C2DMReceiver instance = null;

	private static final String LOG_TAG = "EAMCore/C2DMReceiver";
	private static final boolean LOG_INFO_ENABLED = true;
	private static final boolean LOG_ERROR_ENABLED = true;
	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	public static final String PUSH_NOTIFICATION_STARTUP_TAG = "push-notification-startup-tag";
	public static final String PUSH_NOTIFICATION_BACKGROUND_TAG = "push-notification-background-tag";
	// The game reads how it was launched from this extra.
	public static final String APP_LAUNCH_TYPE_TAG = "APP_LAUNCH_TYPE_TAG";
	/**
	 * The value put on the launch intent of the notifications built here.
	 */
	public static final int LAUNCH_TYPE_FROM_C2DM = 1;

	/**
	 * Queued intents stay until ClearPendingStartupMessages or ClearPendingBackgroundMessages
	 * empties the whole list. They are never removed one at a time.
	 */
	private static List<Intent> sUnhandledStartupMessages = new ArrayList<Intent>();
	private static List<Intent> sUnhandledBackgroundMessages = new ArrayList<Intent>();

	public C2DMReceiver()
	{
		LogInfo("C2DMReceiver Constructor");
		instance = this;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LogInfo("onReceive() - "+intent.getAction());
		String action = intent.getAction();
		if (action.equals(ACTION_REGISTRATION)) 
		{
			handleRegistration(intent);
		}
		else if (action.equals(ACTION_RECEIVE)) 
		{
			handleMessage(context, intent);
		}
		else
		{
			LogError("Unexpected action: "+action);
		}
	}

	protected void handleRegistration(Intent intent)
	{
		// The error is checked first, so a registration id that arrives with an error is ignored.
		// An "unregistered" reply is only logged, and an intent with none of the three extras does
		// nothing.
		String registrationId = intent.getStringExtra("registration_id");
		String error = intent.getStringExtra("error");
		if (error != null)
		{
			LogError("Registration failed: "+error);
			NativeOnRegistrationError(error);
		}
		else if (intent.getStringExtra("unregistered") != null)
		{
			LogInfo("Unregistered");
		}
		else if (registrationId != null)
		{
			NativeOnRegistered(registrationId);
		}
	}

	protected void handleMessage(Context context, Intent intent) 
	{
		if (MainActivity.instance == null)
		{
			// Store the message for later, in case the app is opened.
			sUnhandledStartupMessages.add(intent);
			// The id is the list size after adding, so queued messages get ids 1, 2, 3 and so on.
			// The tag keeps the startup and background numbering separate.
			GenerateNotification(context, intent, sUnhandledStartupMessages.size(), PUSH_NOTIFICATION_STARTUP_TAG );
		}
		else if (MainActivity.instance.IsActivityStopped())
		{
			// Also store these for later, while the activity is stopped.
			sUnhandledBackgroundMessages.add(intent);
			GenerateNotification(context, intent, sUnhandledBackgroundMessages.size(), PUSH_NOTIFICATION_BACKGROUND_TAG );
		}
		else
			SendNotification(intent);
	}

	// C2DM delivers the message's data as string extras.
	private static int GetBadgeNumber(Bundle extras)
	{
		String badgeNumber = extras.getString("badge_number");
		// A missing extra gives 0, and "3" gives 3.
		return badgeNumber == null ? 0 : Integer.parseInt(badgeNumber);
	}

	protected void SendNotification(Intent intent)
	{
		Bundle extras = intent.getExtras();
		NativeOnPushNotification(extras.getString("alert_body"), extras.getString("alert_action"),
				extras.getString("sound_name"), GetBadgeNumber(extras));
	}

	protected void SendPendingNotification(Intent intent, int srcModulePtr, int postCallback)
	{
		Bundle extras = intent.getExtras();
		NativeOnPendingPushNotification(extras.getString("alert_body"), extras.getString("alert_action"),
				extras.getString("sound_name"), GetBadgeNumber(extras), srcModulePtr, postCallback);
	}

	protected void GenerateNotification(Context context, Intent intent, int notificationCount, String notificationTag)
	{
		try
		{
			String packageName = context.getPackageName();
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					packageName, 0);
			String applicationName = context.getPackageManager().getApplicationLabel(ai)
					.toString();
			Intent startIntent = context.getPackageManager()
					.getLaunchIntentForPackage(packageName);
			// Marks the launch so the game can tell it was started from one of these
			// notifications.
			startIntent.putExtra(APP_LAUNCH_TYPE_TAG, LAUNCH_TYPE_FROM_C2DM);
			// The icon comes from the first activity that resolves the launch intent.
			ResolveInfo resolveInfo = context.getPackageManager().queryIntentActivities(
					startIntent, 0).get(0);
			int iconResource = resolveInfo.getIconResource();
			String alertBody = intent.getExtras().getString("alert_body");
			LogInfo("GenerateNotification title="+applicationName+" message="+alertBody+
					" notificationId="+notificationCount+" notificationTag="+notificationTag);

			Notification notification = new Notification(iconResource, applicationName, System
					.currentTimeMillis());
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// Every notification uses request code 0 and an equal intent, so they all share one
			// content PendingIntent. Their extras are identical anyway.
			notification.setLatestEventInfo(context, applicationName, alertBody, PendingIntent
					.getActivity(context, 0, startIntent, 0));
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify(notificationTag, notificationCount, notification);
		}
		catch (Exception e)
		{
			// Any failure, such as no launch intent or no resolving activity, is only logged. The
			// message stays queued.
			LogError("Failed to generate OS notification: "+e.toString());
		}
	}

	public void NotifyPendingStartupPushNotifications(int srcModulePtr, int postCallback)
	{
		LogInfo("NotifyPendingStartupPushNotifications");
		try {
			// An UnsatisfiedLinkError ends the loop at the first message. The list is not cleared
			// here in either case.
			for (Intent curPendingMessage: sUnhandledStartupMessages)
			{
				SendPendingNotification(curPendingMessage, srcModulePtr, postCallback);
			}
		}
		catch(UnsatisfiedLinkError e) {
			LogInfo("C2DMReceiver:NotifyPendingPushNotifications : unsatisfied link");
		}
	}

	public void NotifyPendingBackgroundPushNotifications()
	{
		LogInfo("NotifyPendingBackgroundPushNotifications");
		try 
		{
			for (Intent curPendingMessage: sUnhandledBackgroundMessages)
			{
				// Background messages go through the same native call as live ones.
				SendNotification(curPendingMessage);
			}
		}
		catch(UnsatisfiedLinkError e) 
		{
			LogInfo("C2DMReceiver:NotifyPendingPushNotifications : unsatisfied link");
		}
	}

	public void ClearPendingStartupMessages()
	{
		sUnhandledStartupMessages.clear();
	}

	public void ClearPendingBackgroundMessages()
	{
		sUnhandledBackgroundMessages.clear();
	}

	public void ClearOSNotificationBarStartup(Context context) {
		ClearOSNotificationBar(context, PUSH_NOTIFICATION_STARTUP_TAG, sUnhandledStartupMessages.size());
	}

	public void ClearOSNotificationBarBackground(Context context) {
		ClearOSNotificationBar(context, PUSH_NOTIFICATION_BACKGROUND_TAG, sUnhandledBackgroundMessages.size());
	}

	private void ClearOSNotificationBar(Context context, String notificationTag, int notificationCount)
	{
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels ids from the count down to 1, matching the ids GenerateNotification used. For
		// example, size 3 cancels ids 3, 2 and 1.
		for ( int i=notificationCount; i>0; i-- ) {
			nm.cancel( notificationTag, i );
		}
	}

	private static void LogInfo(String msg)
	{
		if (LOG_INFO_ENABLED)
		{
			Log.i(LOG_TAG, msg);
		}
	}

	private static void LogError(String msg)
	{
		if (LOG_ERROR_ENABLED)
		{
			Log.e(LOG_TAG, msg);
		}
	}

	private static native void NativeOnRegistered(String registrationId);

	private static native void NativeOnRegistrationError(String error);

	private static native void NativeOnPushNotification(String alertBody, 
			String alertAction, String soundName, int badgeNumber);

	private static native void NativeOnPendingPushNotification(String alertBody, 
			String alertAction, String soundName, int badgeNumber, int srcModule, int postCallback);
}
