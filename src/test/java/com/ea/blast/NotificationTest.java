/*
 * Checks local notifications and push messages from scheduling or registration through to their
 * arrival in the engine. Each kind of message is delivered in three situations. With the game in
 * front it goes straight to the engine. With the activity stopped it waits behind an OS
 * notification until the matching NotifyPendingBackground call. With no activity instance it waits
 * behind a start-up notification until the matching NotifyPendingStartup call, which also passes
 * on the engine's two extra values. Broadcasts go through the receivers declared in the manifest,
 * and the helper methods set up the stopped and no-activity states around a single delivery.
 */
package com.ea.blast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ea.game.fmp.FMPActivity;
import com.ixtefen.game.fomvn.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest
{
	/**
	 * Set by start; every helper uses this activity and the shadow of its notification manager.
	 */
	FMPActivity a;
	ShadowNotificationManager bar;

	FMPActivity start() throws Exception
	{
		a = TestGame.start();
		bar = shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE));
		return a;
	}

	/** Delivers a broadcast as Android does, to the receivers the manifest declares. */
	void deliver(Intent intent)
	{
		a.sendBroadcast(intent);
		// Receivers run on the main looper, so a delivery is only complete after idling it.
		ShadowLooper.idleMainLooper();
	}

	/** Runs the broadcast while the activity is stopped, then brings the game back to the front. */
	void deliverStopped(Intent intent)
	{
		TestGame.controller.pause().stop();
		deliver(intent);
		TestGame.controller.restart().resume();
		// Resuming can itself call the engine, so the record is cleared and holds only what the
		// test triggers next.
		Engine.calls.clear();
	}

	/** Runs the broadcast while no activity exists (the process was started for it). */
	void deliverWithoutActivity(Intent intent)
	{
		// With no instance the receivers take their no-activity path; the instance is restored
		// afterwards so later calls still find the activity.
		MainActivity.instance = null;
		deliver(intent);
		MainActivity.instance = a;
	}

	@Test
	public void localNotificationsScheduleListCancelAndArrive() throws Exception
	{
		start();
		NotificationAndroid n = new NotificationAndroid();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
		int id = n.GenerateUniqueNotificationId();
		long now = System.currentTimeMillis();
		// Badge 3 and delay 60 are stored under the id; the delay is in seconds, so the alarm is
		// set 60000 ms ahead.
		assertTrue(n.ScheduleLocalNotification("Match day", "Play", "horn", 3, 60, id));
		assertFalse(n.ScheduleLocalNotification("Other", "Play", "horn", 1, 60, id)); // id in use
		// The list is flat: id, body, action, sound and badge, each as a string.
		assertEquals(Arrays.asList(String.valueOf(id), "Match day", "Play", "horn", "3"), Arrays.asList(n.GetAllLocalNotifications()));
		assertEquals(1, alarms.getScheduledAlarms().size());
		// The 60 s become now plus 60000 ms, with 2 s of slack for the time the scheduling took.
		assertEquals(now + 60000, alarms.peekNextScheduledAlarm().triggerAtTime, 2000);
		assertTrue(n.CancelLocalNotification(id));
		assertFalse(n.CancelLocalNotification(id)); // no longer scheduled
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertEquals(0, n.GetAllLocalNotifications().length);

		n.ScheduleLocalNotification("Kick off", "Play", "horn", 1, 1, 5);
		n.ScheduleLocalNotification("Half time", "Play", "", 2, 2, 6);
		// Cancels both without naming their ids, and their alarms too.
		n.CancelAllLocalNotifications();
		assertEquals(0, n.GetAllLocalNotifications().length);
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		// the alarm goes off while the game runs: straight to the engine, off the schedule
		n.ScheduleLocalNotification("Kick off", "Play", "horn", 1, 1, 5);
		Engine.calls.clear();
		// The alarm's broadcast reaches the receiver, which, with the game running, hands body,
		// action, sound, badge and id to the engine and drops the entry from the schedule.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("LocalNotificationReceiver.NativeOnLocalNotification(Kick off, Play, horn, 1, 5)"), Engine.calls);
		assertEquals(0, n.GetAllLocalNotifications().length);

		// stopped: kept with an OS notification until the engine asks
		LocalNotificationReceiver.instance.ClearPendingStartupMessages();
		n.ScheduleLocalNotification("Half time", "Play", "", 2, 2, 6);
		// The extras mirror the values scheduled just above.
		Intent half = new Intent("com.google.android.local.intent.SCHEDULE").putExtra("alert_body", "Half time")
				.putExtra("alert_action", "Play").putExtra("sound_name", "").putExtra("badge_number", 2).putExtra("notification_id", 6);
		deliverStopped(half);
		// Tag and id 1 identify the background notification.
		assertEquals(R.drawable.icon, bar.getNotification(LocalNotificationReceiver.LOCAL_NOTIFICATION_BACKGROUND_TAG, 1).icon); // the game's icon
		// Pulling the pending messages sends each one to the engine and clears its notification.
		n.NotifyPendingBackgroundLocalNotifications();
		assertEquals(Arrays.asList("LocalNotificationReceiver.NativeOnLocalNotification(Half time, Play, , 2, 6)"), Engine.calls);
		assertEquals(0, bar.size());

		// no activity: kept for start-up, with the engine's module and callback
		n.ScheduleLocalNotification("Final", "Play", "", 4, 2, 7);
		// Reuses the same intent with a new body and id. Its badge extra is still 2, and the call
		// below reports 2 although 4 was scheduled, so the values come from the broadcast.
		deliverWithoutActivity(half.putExtra("alert_body", "Final").putExtra("notification_id", 7));
		assertNotNull(bar.getNotification(LocalNotificationReceiver.LOCAL_NOTIFICATION_STARTUP_TAG, 1));
		Engine.calls.clear();
		// 11 and 22 are passed through unchanged and appear at the end of the engine call.
		n.NotifyPendingStartupLocalNotifications(11, 22);
		assertEquals(Arrays.asList("LocalNotificationReceiver.NativeOnPendingLocalNotification(Final, Play, , 2, 7, 11, 22)"), Engine.calls);
		assertEquals(0, bar.size());
	}

	@Test
	public void pushRegistrationMessagesAndUrlLaunch() throws Exception
	{
		start();
		NotificationAndroid n = new NotificationAndroid();
		n.RegisterApplicationForNotifications("fmp@example.com");
		// Registration starts a service rather than sending a broadcast; the intent carries the
		// sender and an app extra.
		Intent register = shadowOf(a).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals("com.google.android.gsf", register.getPackage());
		assertEquals("fmp@example.com", register.getStringExtra("sender"));
		assertNotNull(register.getParcelableExtra("app"));

		Engine.calls.clear();
		String registration = "com.google.android.c2dm.intent.REGISTRATION";
		deliver(new Intent(registration).putExtra("registration_id", "APA91-reg"));
		deliver(new Intent(registration).putExtra("error", "SERVICE_NOT_AVAILABLE"));
		// An unregistered notice makes no engine call, as the expected list below shows.
		deliver(new Intent(registration).putExtra("unregistered", a.getPackageName()));
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("alert_body", "Goal!")
				.putExtra("alert_action", "Watch").putExtra("sound_name", "whistle").putExtra("badge_number", "2");
		deliver(push);
		assertEquals(Arrays.asList("C2DMReceiver.NativeOnRegistered(APA91-reg)", "C2DMReceiver.NativeOnRegistrationError(SERVICE_NOT_AVAILABLE)",
				"C2DMReceiver.NativeOnPushNotification(Goal!, Watch, whistle, 2)"), Engine.calls);

		deliverStopped(push);
		assertEquals(R.drawable.icon, bar.getNotification(C2DMReceiver.PUSH_NOTIFICATION_BACKGROUND_TAG, 1).icon);
		n.NotifyPendingBackgroundPushNotifications();
		n.NotifyPendingBackgroundPushNotifications(); // delivered once only
		assertEquals(Arrays.asList("C2DMReceiver.NativeOnPushNotification(Goal!, Watch, whistle, 2)"), Engine.calls);
		assertEquals(0, bar.size());

		// Without a badge extra, the engine later gets 0.
		push.removeExtra("badge_number");
		deliverWithoutActivity(push);
		Intent open = shadowOf(bar.getNotification(C2DMReceiver.PUSH_NOTIFICATION_STARTUP_TAG, 1).contentIntent).getSavedIntent();
		assertEquals(FMPActivity.LAUNCH_TYPE_FROM_C2DM, open.getIntExtra("APP_LAUNCH_TYPE_TAG", 0)); // tapped: the game starts from C2DM
		Engine.calls.clear();
		n.NotifyPendingStartupPushNotifications(11, 22);
		assertEquals(Arrays.asList("C2DMReceiver.NativeOnPendingPushNotification(Goal!, Watch, whistle, 0, 11, 22)"), Engine.calls);
		assertEquals(0, bar.size());

		// Unregistering goes out as a service intent, just as registering does.
		n.UnregisterApplicationForNotifications();
		assertEquals("com.google.android.c2dm.intent.UNREGISTER", shadowOf(a).getNextStartedService().getAction());
		Engine.calls.clear();
		n.NotifyPendingStartupPushNotifications(11, 22);
		assertTrue(Engine.calls.isEmpty()); // pending ones dropped

		// The count of exactly one call further down shows that this call adds nothing.
		n.VerifyUrlLaunch(); // launched from the home screen: no URL
		a.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("fmp://match/7")));
		n.VerifyUrlLaunch();
		assertEquals(1, Engine.calls.size());
		// Only the end is checked, since the URL is the last argument of the single call.
		assertTrue(Engine.calls.get(0), Engine.calls.get(0).endsWith(", fmp://match/7)"));
	}
}
