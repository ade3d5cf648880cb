/*
 * Registers and unregisters the app for C2DM push through intents sent to the Google services
 * package. Pending push and local notifications held by C2DMReceiver and LocalNotificationReceiver
 * are relayed to native code. Local notifications are scheduled with AlarmManager, and each one is
 * also saved in a private SharedPreferences file under its decimal id as a JSON array of
 * alertBody, alertAction, soundName and badgeNumber. The same id is the PendingIntent request
 * code, so cancelling rebuilds a matching intent from the id alone. Every read or write of that
 * file is done while holding the static NotificationIdLock.
 */
package com.ea.blast;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;

class NotificationAndroid
{
    private static final String LOG_TAG       = "EAMCore/NotificationAndroid";
    private static final boolean LOG_INFO_ENABLED  = true;
    private static final boolean LOG_ERROR_ENABLED = true;

    /**
     * The register and unregister intents are sent as services to the Google services framework
     * package.
     */
    private static final String REGISTER_INTENT                = "com.google.android.c2dm.intent.REGISTER";
    private static final String UNREGISTER_INTENT              = "com.google.android.c2dm.intent.UNREGISTER";
    /**
     * Broadcast action carried by every alarm intent. Cancelling only works when the rebuilt
     * intent uses this same action.
     */
    private static final String LOCAL_NOTIFICATION_SCHEDULE_INTENT      = "com.google.android.local.intent.SCHEDULE";

    /**
     * Name of the SharedPreferences file that maps each scheduled id to its JSON-encoded fields.
     */
    private static final String LOCAL_NOTIFICATION_SAVE_FILE  = "EAScheduledLocalNotifications";

    /**
     * These are the extra keys put on the alarm intent when a notification is scheduled.
     */
    public static final String NOTIFICATION_FIELD_ALERT_BODY     = "alert_body";
    public static final String NOTIFICATION_FIELD_ALERT_ACTION   = "alert_action";
    public static final String NOTIFICATION_FIELD_SOUND_NAME     = "sound_name";
    public static final String NOTIFICATION_FIELD_BADGE_NUMBER   = "badge_number";
    public static final String NOTIFICATION_FIELD_NOTIFICATION_ID = "notification_id";

    /**
     * Source of random ids for GenerateUniqueNotificationId.
     */
    private Random mRNG;

    /**
     * Static, and true until the first NotifyPendingStartupLocalNotifications call that finds a
     * receiver. It controls whether RemovePendingNotificationIdFromSchedule removes anything.
     */
    private static boolean mFirstPendingNotificationCheck = true;

    NotificationAndroid()
    {
        LogInfo("NotificationAndroid Constructor");

        mRNG = new Random();
    }

    public void RegisterApplicationForNotifications( String senderEmail )
    {
        LogInfo( "RegisterApplicationForNotifications - Starting Registration Service, senderEmail: " + senderEmail );

        Activity mainActivity = MainActivity.instance;

        //Kick off the registration request
        Intent registrationIntent = new Intent( REGISTER_INTENT );
        registrationIntent.setPackage( "com.google.android.gsf" );
        // The "app" extra is a broadcast PendingIntent that identifies this application to the
        // C2DM registration service.
        registrationIntent.putExtra( "app", PendingIntent.getBroadcast( mainActivity, 0, new Intent(), 0 ) );
        registrationIntent.putExtra( "sender", senderEmail );
        mainActivity.startService( registrationIntent );
    }

    public void UnregisterApplicationForNotifications()
    {
        LogInfo( "UnregisterApplicationForNotifications - Starting Unregistration Service" );

        Activity mainActivity = MainActivity.instance;

        Intent unregIntent = new Intent( UNREGISTER_INTENT );
        unregIntent.setPackage( "com.google.android.gsf" );
        unregIntent.putExtra( "app", PendingIntent.getBroadcast( mainActivity, 0, new Intent(), 0 ) );
        mainActivity.startService( unregIntent );

        //Remove any pending messages that we were waiting to send.
        if( C2DMReceiver.instance != null ) {
            C2DMReceiver.instance.ClearPendingStartupMessages();
            C2DMReceiver.instance.ClearPendingBackgroundMessages();
        }

        if( LocalNotificationReceiver.instance != null ) {
            LocalNotificationReceiver.instance.ClearPendingStartupMessages();
            LocalNotificationReceiver.instance.ClearPendingBackgroundMessages();
        }
    }

    public void NotifyPendingStartupPushNotifications( int srcModulePtr, int listenerPtr )
    {
        if( C2DMReceiver.instance != null ) {
            // Clears this app's entries from the OS notification bar before the queued startup
            // messages are passed on to the listener.
            C2DMReceiver.instance.ClearOSNotificationBarStartup( MainActivity.instance );
            C2DMReceiver.instance.NotifyPendingStartupPushNotifications( srcModulePtr, listenerPtr );
        }
    }

    public void NotifyPendingBackgroundPushNotifications()
    {
        if( C2DMReceiver.instance != null ) {
            C2DMReceiver.instance.ClearOSNotificationBarBackground( MainActivity.instance );
            C2DMReceiver.instance.NotifyPendingBackgroundPushNotifications();
            // Background messages are cleared after they are delivered so the next call does not
            // deliver them again.
            C2DMReceiver.instance.ClearPendingBackgroundMessages();
        }
    }

    public void NotifyPendingStartupLocalNotifications( int srcModulePtr, int listenerPtr )
    {
        if( LocalNotificationReceiver.instance != null ) {
            LocalNotificationReceiver.instance.ClearOSNotificationBarStartup( MainActivity.instance );
            LocalNotificationReceiver.instance.NotifyPendingStartupLocalNotifications( srcModulePtr, listenerPtr );
            // Once startup notifications have been processed,
            // RemovePendingNotificationIdFromSchedule no longer changes the schedule.
            mFirstPendingNotificationCheck = false;
        }
    }

    public void NotifyPendingBackgroundLocalNotifications()
    {
        if( LocalNotificationReceiver.instance != null ) {
            LocalNotificationReceiver.instance.ClearOSNotificationBarBackground( MainActivity.instance );
            LocalNotificationReceiver.instance.NotifyPendingBackgroundLocalNotifications();
            LocalNotificationReceiver.instance.ClearPendingBackgroundMessages();
        }
    }

    public void VerifyUrlLaunch()
    {
        Activity mainActivity = MainActivity.instance;

        Intent intent = mainActivity.getIntent();
        // The data URI of the launching intent as a string. Null when the app was not launched
        // with a URL, and in that case nothing is forwarded.
        String launchUrl = intent.getDataString();

        LogInfo( "LaunchUrl: " + launchUrl );

        if (launchUrl != null)
        {
           NativeOnNotifyOpenUrl( intent, launchUrl );
        }
    }

    public boolean ScheduleLocalNotification( String alertBody,
                                              String alertAction,
                                              String soundName,
                                              int badgeNumber,
                                              int secondsFromNow,
                                              int notificationId )
    {
        boolean ok;

        // The entry is saved before the alarm is set. A duplicate id, or a failed write, returns
        // false and leaves the existing alarm alone.
        if( ok = AddNotificationIdToSchedule( alertBody, alertAction, soundName, badgeNumber, notificationId ) ) {
            Calendar cal = Calendar.getInstance();
            // The alarm time is wall-clock based. For example, secondsFromNow = 60 fires 60 s from
            // now, and RTC_WAKEUP wakes the device if it is asleep.
            cal.add( Calendar.SECOND, secondsFromNow );

            PendingIntent pi = GeneratePendingIntentFromLocalNotificationData( alertBody, alertAction, soundName, badgeNumber, notificationId );
            AlarmManager am = (AlarmManager)MainActivity.instance.getSystemService( Context.ALARM_SERVICE );
            am.set( AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi );
        }
        else {
            LogError( "ScheduleLocalNotification: Failed to add notification to schedule list." );
            ok = false;
        }

        return ok;
    }

    /**
     * Returns a flat array of five strings per saved notification: the id, then alertBody,
     * alertAction, soundName and badgeNumber. For example, two notifications give an array of
     * length 10. The order follows the preference map's iteration order, not the order of
     * scheduling.
     */
    public Object[] GetAllLocalNotifications()
    {
        //This array will be size*5 because it takes: notificationId, alertBody, alertAction, soundName, badgeNumber
        String arr[] = null;

        ArrayList<String> scheduledNotifications = new ArrayList<String>();

        synchronized( NotificationIdLock ) {
            SharedPreferences prefs = MainActivity.instance.getSharedPreferences( LOCAL_NOTIFICATION_SAVE_FILE, Context.MODE_PRIVATE );

            Map<String, ?> savedNotifications = prefs.getAll();

            for( String scheduledNotificationId : savedNotifications.keySet() ) {
                //Add notification id.
                scheduledNotifications.add( scheduledNotificationId );

                //Add notification fields.
                Object jsonEncodedNotification = savedNotifications.get( scheduledNotificationId );

                // A value that is not a string, or that fails to parse, still gets default fields,
                // so every id keeps exactly five slots.
                if( jsonEncodedNotification instanceof String ) {
                    try {
                        JSONArray notificationData = new JSONArray( (String)jsonEncodedNotification );

                        // optString supplies the default when the stored array is shorter than
                        // four items.
                        scheduledNotifications.add( notificationData.optString( 0, "" ) ); //alertBody
                        scheduledNotifications.add( notificationData.optString( 1, "" ) ); //alertAction
                        scheduledNotifications.add( notificationData.optString( 2, "" ) ); //soundName
                        scheduledNotifications.add( notificationData.optString( 3, "0" ) ); //badgeNumber
                    }
                    catch( Exception e ) {
                        LogError( "GetAllLocalNotifications: Error parsing saved data." );
                        scheduledNotifications.add( "" ); //alertBody
                        scheduledNotifications.add( "" ); //alertAction
                        scheduledNotifications.add( "" ); //soundName
                        scheduledNotifications.add( "0" ); //badgeNumber
                    }
                }
                else { //Shouldn't ever get here. For belt&suspenders.
                    scheduledNotifications.add( "" ); //alertBody
                    scheduledNotifications.add( "" ); //alertAction
                    scheduledNotifications.add( "" ); //soundName
                    scheduledNotifications.add( "0" ); //badgeNumber
                }
            }

            arr = new String[scheduledNotifications.size()];
            arr = scheduledNotifications.toArray( arr );
        }

        return arr;
    }

    public boolean CancelLocalNotification( int notificationId )
    {
        boolean ok;

        // The saved entry is removed first. The alarm is cancelled only when the id existed in the
        // file.
        if( ok = RemoveNotificationIdFromSchedule( notificationId ) ) {
            // PendingIntent matching ignores extras, so an intent with the same action and request
            // code finds the scheduled alarm.
            PendingIntent pi = GeneratePendingIntentFromLocalNotificationData( notificationId );
            AlarmManager am = (AlarmManager)MainActivity.instance.getSystemService( Context.ALARM_SERVICE );
            am.cancel( pi );
        }
        else {
            LogError( "CancelLocalNotification: Failed to remove notification from schedule list." );
            ok = false;
        }

        return ok;
    }

    /**
     * Cancels the alarm for every saved id, then empties the file. The lock is held throughout so
     * no entry can be added in between.
     */
    public void CancelAllLocalNotifications()
    {
        synchronized( NotificationIdLock ) {
            SharedPreferences prefs = MainActivity.instance.getSharedPreferences( LOCAL_NOTIFICATION_SAVE_FILE, Context.MODE_PRIVATE );

            Map<String, ?> savedNotifications = prefs.getAll();
            for( String scheduledNotificationId : savedNotifications.keySet() ) {
                // Keys were written with String.valueOf(int), so parsing them back gives the
                // original request code.
                PendingIntent pi = GeneratePendingIntentFromLocalNotificationData( Integer.valueOf( scheduledNotificationId ) );
                AlarmManager am = (AlarmManager)MainActivity.instance.getSystemService( Context.ALARM_SERVICE );
                am.cancel( pi );
            }

            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.commit();
        }
    }

    private static native void NativeOnNotifyOpenUrl( Intent intent, String url );

    private PendingIntent GeneratePendingIntentFromLocalNotificationData( String alertBody,
                                                                          String alertAction,
                                                                          String soundName,
                                                                          int badgeNumber,
                                                                          int notificationId ) {       

        Intent intent = new Intent( LOCAL_NOTIFICATION_SCHEDULE_INTENT );
        intent.putExtra( NOTIFICATION_FIELD_ALERT_BODY, alertBody );
        intent.putExtra( NOTIFICATION_FIELD_ALERT_ACTION, alertAction );
        intent.putExtra( NOTIFICATION_FIELD_SOUND_NAME, soundName );
        intent.putExtra( NOTIFICATION_FIELD_BADGE_NUMBER, badgeNumber );
        intent.putExtra( NOTIFICATION_FIELD_NOTIFICATION_ID, notificationId );

        // The request code is the notification id, which keeps PendingIntents that share the same
        // action separate from one another.
        return PendingIntent.getBroadcast( MainActivity.instance, notificationId, intent, 0 );
    }

    //This version of the method should only be used when later reconstructing a Pending Intent that has already been scheduled.
    //i.e. we're cancelling it.
    private PendingIntent GeneratePendingIntentFromLocalNotificationData( int notificationId ) {
        //We're cancelling a scheduled notification. The request code doubles as the ID so no other extras need to be provided.
        Intent intent = new Intent( LOCAL_NOTIFICATION_SCHEDULE_INTENT );
        return PendingIntent.getBroadcast( MainActivity.instance, notificationId, intent, 0 );
    }

    /**
     * Draws random ids until one is not a key in the save file. The id is recorded only when
     * AddNotificationIdToSchedule later stores it.
     */
    public int GenerateUniqueNotificationId()
    {
        int rngId = 0;

        synchronized( NotificationIdLock ) {
            do {
                // nextInt(Integer.MAX_VALUE) gives a value from 0 to Integer.MAX_VALUE - 1, so ids
                // are never negative.
                rngId = mRNG.nextInt( Integer.MAX_VALUE );
            } while( !IsNotificationIdAvailable( rngId ) );
        }

        return rngId;
    }

    //Should only be called from within a synchronized block.
    private static boolean IsNotificationIdAvailable( int notificationId )
    {
        SharedPreferences prefs = MainActivity.instance.getSharedPreferences( LOCAL_NOTIFICATION_SAVE_FILE, Context.MODE_PRIVATE );
        // An id is available when the save file has no key for it.
        return !prefs.contains( String.valueOf( notificationId ) );
    }

    /**
     * Static, so every instance and the static methods share one lock over the save file.
     */
    private static Object NotificationIdLock = new Object();

    /**
     * Returns false when the id is already saved or when the commit fails.
     */
    private boolean AddNotificationIdToSchedule( String alertBody, String alertAction, String soundName, int badgeNumber, int notificationId )
    {
        boolean ok = false;

        synchronized( NotificationIdLock ) {
            if( !IsNotificationIdAvailable( notificationId ) ) {
                LogError( "AddNotificationIdToSchedule: Notification Id already in use." );
            }
            else {
                SharedPreferences prefs = MainActivity.instance.getSharedPreferences( LOCAL_NOTIFICATION_SAVE_FILE, Context.MODE_PRIVATE );
                SharedPreferences.Editor editor = prefs.edit();

                ArrayList<String> notificationData = new ArrayList<String>();
                notificationData.add( alertBody );
                notificationData.add( alertAction );
                notificationData.add( soundName );
                // The badge is stored as text. For example, badgeNumber 3 with "Hi", "Open" and
                // "ding" is saved as ["Hi","Open","ding","3"].
                notificationData.add( String.valueOf( badgeNumber ) );

                JSONArray jsArray = new JSONArray( notificationData );
                editor.putString( String.valueOf( notificationId ), jsArray.toString() );
                // commit writes synchronously and reports whether the write succeeded.
                ok = editor.commit();
            }
        }

        return ok;
    }

    /**
     * Returns false when the id is not in the file. Otherwise it returns the result of the commit.
     */
    public static boolean RemoveNotificationIdFromSchedule( int notificationId )
    {
        boolean ok = false;

        synchronized( NotificationIdLock ) {
            if( IsNotificationIdAvailable( notificationId ) ) {
                LogError( "RemoveNotificationIdFromSchedule: Notification Id does not exist." );
            }
            else {
                SharedPreferences prefs = MainActivity.instance.getSharedPreferences( LOCAL_NOTIFICATION_SAVE_FILE, Context.MODE_PRIVATE );
                SharedPreferences.Editor editor = prefs.edit();

                editor.remove( String.valueOf( notificationId ) );
                ok = editor.commit();
            }
        }

        return ok;
    }

    //Only removes the id until the pending startup local notifications have been processed for the first time.
    public static void RemovePendingNotificationIdFromSchedule( int notificationId )
    {
        // Does nothing once the first startup check has run.
        if( mFirstPendingNotificationCheck ) {
            RemoveNotificationIdFromSchedule( notificationId );
        }
    }

    /**
     * Both log helpers write only when their compile-time flag is true.
     */
    private static void LogInfo( String message )
    {
        if (LOG_INFO_ENABLED)
        {
            Log.i(LOG_TAG, message);
        }
    }

    private static void LogError( String message )
    {
        if (LOG_ERROR_ENABLED)
        {
            Log.e(LOG_TAG, message);
        }
    }
}
