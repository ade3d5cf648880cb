/*
 * Receives broadcasts with ACTION_SCHEDULE and routes each by app state. With no MainActivity the
 * intent is queued in the startup list; while the activity is stopped it goes to the background
 * list. In both cases a status-bar notification is posted whose id is the list size. Otherwise its
 * extras go straight to native code. Later calls replay the queued intents to native, cancel the
 * posted notifications and empty the lists, and because cancelling uses the list sizes, the lists
 * must be cleared last.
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

public class LocalNotificationReceiver extends BroadcastReceiver 
{
	/**
	 * Set by the constructor to the most recently built receiver; null until one is constructed.
	 */
	static public LocalNotificationReceiver instance = null;

	private static final String LOG_TAG = "EAMCore/LocalNotificationReceiver";
	private static final boolean LOG_INFO_ENABLED = true;
	private static final boolean LOG_ERROR_ENABLED = true;
	public static final String ACTION_SCHEDULE = "com.google.android.local.intent.SCHEDULE";
	public static final String LOCAL_NOTIFICATION_STARTUP_TAG = "local-notification-startup-tag";
	public static final String LOCAL_NOTIFICATION_BACKGROUND_TAG = "local-notification-background-tag";
	
	/**
	 * Static, so queued intents survive across receiver instances; each list's size is also the
	 * highest notification id posted under its tag.
	 */
	private static List<Intent> sUnhandledStartupMessages = new ArrayList<Intent>();
	private static List<Intent> sUnhandledBackgroundMessages = new ArrayList<Intent>();

	public LocalNotificationReceiver()
	{
		LogInfo("LocalNotificationReceiver Constructor");
		instance = this;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LogInfo("onReceive() - "+intent.getAction());
		String action = intent.getAction();
		if (action.equals(ACTION_SCHEDULE)) 
		{
			handleLocalNotification(context, intent);
		}
		else
		{
			LogError("Unexpected action: "+action);
		}
	}

	protected void handleLocalNotification(Context context, Intent intent) 
	{
		if (MainActivity.instance == null)
		{
			// Store the notification for later, in case the app is opened.			
			sUnhandledStartupMessages.add(intent);
			// The id is the size after adding, so ids run 1, 2, 3; for example the third queued
			// startup intent posts id 3 under the startup tag.
			GenerateNotification(context, intent, sUnhandledStartupMessages.size(), LOCAL_NOTIFICATION_STARTUP_TAG );
		}
		else if (MainActivity.instance.IsActivityStopped())
		{
			// Also store these for later, while the activity is stopped.
			sUnhandledBackgroundMessages.add(intent);
			GenerateNotification(context, intent, sUnhandledBackgroundMessages.size(), LOCAL_NOTIFICATION_BACKGROUND_TAG );
		}
		else
			SendNotification(intent);			
	}

	protected void SendNotification(Intent intent)
	{
		Bundle extras = intent.getExtras();
		// Extras must be present; an absent int key reads as 0 from Bundle.getInt.
		String alertBody = extras.getString("alert_body");
		String alertAction = extras.getString("alert_action");
		String soundName = extras.getString("sound_name");
		int badgeNumber = extras.getInt("badge_number");
		int notificationId = extras.getInt("notification_id");
		// The id leaves the NotificationAndroid schedule before native code is told.
		NotificationAndroid.RemoveNotificationIdFromSchedule(notificationId);
		NativeOnLocalNotification(alertBody, alertAction, soundName, badgeNumber, notificationId);
	}
	
	/**
	 * Same extraction as SendNotification, but uses the pending schedule removal and passes
	 * srcModulePtr and postCallback through unchanged to native.
	 */
	protected void SendPendingNotification(Intent intent, int srcModulePtr, int postCallback)
	{
		Bundle extras = intent.getExtras();
		String alertBody = extras.getString("alert_body");
		String alertAction = extras.getString("alert_action");
		String soundName = extras.getString("sound_name");
		int badgeNumber = extras.getInt("badge_number");
		int notificationId = extras.getInt("notification_id");
		NotificationAndroid.RemovePendingNotificationIdFromSchedule(notificationId);
		NativeOnPendingLocalNotification(alertBody, alertAction, soundName, badgeNumber, 
				notificationId, srcModulePtr, postCallback);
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
			// get(0) throws when no activity resolves for the launch intent; that exception, like
			// any other here, is only logged and no notification is posted.
			ResolveInfo resolveInfo = context.getPackageManager().queryIntentActivities(
					startIntent, 0).get(0);
			int iconResource = resolveInfo.getIconResource();
			Bundle extras = intent.getExtras();
			String alertBody = extras.getString("alert_body");
			// The application label becomes the title and the alert body the text; tapping opens
			// the app's launch intent.
			GenerateNotification(context, iconResource, applicationName, alertBody,
					startIntent, notificationCount, notificationTag);
		}
		catch (Exception e)
		{
			LogError("Failed to generate OS notification: "+e.toString());
		}
	}
	
	protected void GenerateNotification(Context context, int iconId, String contentTitle, String contentText, Intent intent, int iconNumber, String notificationTag) 
	{
		LogInfo("GenerateNotification" +
				" iconId="+iconId+
				" title="+contentTitle+
				" message="+contentText+
				" intent="+intent.toString()+
				" notificationId="+iconNumber+
				" notificationTag="+notificationTag);
		
		Notification notification = new Notification(iconId, contentTitle, System
				.currentTimeMillis());
		// Removes the notification from the bar once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, contentTitle, contentText, PendingIntent
				.getActivity(context, 0, intent, 0));
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting with a tag and id already shown replaces that notification.
		nm.notify(notificationTag, iconNumber, notification);
	}

	public void NotifyPendingStartupLocalNotifications(final int srcModulePtr,
													   final int postCallback)
	{
		LogInfo("NotifyPendingStartupLocalNotifications");		
		try {				
			// Replays without removing entries, so ClearPendingStartupMessages must follow or the
			// next call sends them again.
			for (Intent curPendingMessage: sUnhandledStartupMessages)
			{
				SendPendingNotification(curPendingMessage, srcModulePtr, postCallback);
			}
		}
		catch(UnsatisfiedLinkError e) {
			LogInfo("C2DMReceiver:NotifyPendingPushNotifications : unsatisfied link");
		}
	}
	
	public void NotifyPendingBackgroundLocalNotifications()
	{
		LogInfo("NotifyPendingBackgroundLocalNotifications");		
		try 
		{										
			for (Intent curPendingMessage: sUnhandledBackgroundMessages)
			{
				// Background intents replay through SendNotification, without the module pointer
				// and callback.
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
	
	/**
	 * Call before ClearPendingStartupMessages: the count comes from the list size, so clearing
	 * first gives 0 and cancels nothing.
	 */
	public void ClearOSNotificationBarStartup(Context context) {
		ClearOSNotificationBar(context, LOCAL_NOTIFICATION_STARTUP_TAG, sUnhandledStartupMessages.size());
	}

	public void ClearOSNotificationBarBackground(Context context) {
		ClearOSNotificationBar(context, LOCAL_NOTIFICATION_BACKGROUND_TAG, sUnhandledBackgroundMessages.size());
	}

	private void ClearOSNotificationBar(Context context, String notificationTag, int notificationCount)
	{
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Counts down to 1, matching the ids handleLocalNotification assigned; for a count of 3 it
		// cancels ids 3, 2 and 1 under the tag.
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
	
	private static native void NativeOnLocalNotification(String alertBody, 
			String alertAction, String soundName, int badgeNumber, int notificationId);
	
	private static native void NativeOnPendingLocalNotification(String alertBody, 
			String alertAction, String soundName, int badgeNumber, 
			int notificationId, int srcModule, int postCallback);
}
