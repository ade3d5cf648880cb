/*
 * Runs the push client against the PushService server and a GNotificationService built by
 * Robolectric. The first test registers through GPNManager, which starts the service. The
 * service's token then reaches the server and the listener, and two alarms get scheduled; stopping
 * the service removes them. The second test sends pushes through the server's push/send endpoint
 * as a backend would. A running game gets a push as an engine call, and a stopped game gets it as
 * a notification. The third test drives DefaultNotificationReceiver and PushClient's cancel calls
 * directly.
 */
package com.ixtefen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ea.PushModule.PushModule2;
import com.ea.blast.TestGame;
import com.ea.game.fmp.FMPActivity;
import com.ixtefen.android.gpns.GNotificationService;
import com.ixtefen.android.gpns.utility.DeviceUtil;
import com.ixtefen.android.push.PushClient;
import com.ixtefen.network.Answers;
import com.ixtefen.network.AsyncHttpClient;
import com.ixtefen.network.AsyncNetworkRequest;
import com.zalsabex.sdk.SDKConstants;
import com.zalsabex.sdk.helper.Security;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.net.URL;
import java.util.Arrays;

import engine.Engine;
import server.PushService;

@RunWith(RobolectricTestRunner.class)
public class GPNManagerTest
{
	/**
	 * Keeps the last ids passed to the register callbacks; the tests poll these fields until they
	 * are non-null.
	 */
	static class Listener implements PushNotificationStateListener
	{
		String token;
		String platformResult;

		public void onRegistered(String registrationId)
		{
			token = registrationId;
		}

		public void onRegisteredWithPlatform(String registrationId)
		{
			platformResult = registrationId;
		}

		public void onUnRegisteredWithPlatform()
		{
		}

		public void onUnregistered()
		{
		}
	}

	@Test
	public void registersTheServiceTokenWithThePushServer() throws Exception
	{
		FMPActivity activity = TestGame.start();
		Application app = activity.getApplication();
		// The server knows app 200001 with key "push-key"; requests signed with any other key get
		// error_signature.
		PushService.seedApp("200001", "push-key");
		// the service Android runs for the client's start and bind
		GNotificationService service = Robolectric.buildService(GNotificationService.class).create().get();
		// Binding to the service's component returns this instance's binder, so the client binds
		// to the same service that the test starts by hand.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GNotificationService.class), service.onBind(null));

		Listener listener = new Listener();
		GPNManager.register(activity, new PushClient.PushRequest("push-key", 200001, 2));
		GPNManager.getInstance().setListener(listener);
		GPNManager.getInstance().startService();
		// Robolectric only records the start; the test runs onStartCommand itself with that
		// intent.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GNotificationService.class.getName(), started.getComponent().getClassName());
		service.onStartCommand(started, 0, 1);

		Answers.waitFor(() -> listener.platformResult != null);
		// An empty platform result means the server accepted the registration; a refusal gives the
		// server's error code instead, as checked at the end.
		assertEquals("", listener.platformResult);
		// The server keys its registrations by "appId/deviceId".
		String device = "200001/" + DeviceUtil.generateDeviceId(app);
		// The server stores the token as the hex of its UTF-8 bytes.
		assertEquals(Security.toHexString(listener.token.getBytes("UTF-8")), PushService.registrations.get(device).get("notify_token"));
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Registration leaves two alarms scheduled, and stopService cancels both.
		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());

		GPNManager.getInstance().stopService();
		assertEquals(GNotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());

		// a registration signed with another key: the server's error comes back
		Listener refused = new Listener();
		// Same token, app and parameters as before, but signed with "wrong-key".
		PushClient.register(app, new PushClient.PushRequest(listener.token, "wrong-key", 200001, 2), refused);
		Answers.waitFor(() -> refused.platformResult != null);
		assertEquals("error_signature", refused.platformResult);
	}

	/** The game's backend: a push for a device of the app, signed with an app key. */
	static Answers send(long deviceId, String data, String appKey) throws Exception
	{
		// A POST to push/send with app_id, device_id and data as form parameters.
		AsyncNetworkRequest request = new AsyncNetworkRequest.RequestBuilder().setRequestMethod("POST")
				.setUri(new URL(SDKConstants.getBaseUrl() + "push/send")).addHttpParam("app_id", "200001")
				.addHttpParam("device_id", String.valueOf(deviceId)).addHttpParam("data", data).build();
		// The signature covers the request's parameters, so the header is added only after all of
		// them are in.
		request.addHeader("Authorization", "Signature " + Security.getHTTPRequestSignature(appKey, request));
		Answers answers = new Answers();
		AsyncHttpClient.getInstance().getJSONObject(request, answers);
		// Waits (at most 10 s) for the main looper to deliver the answer, so callers can read
		// result directly.
		return answers.await();
	}

	@Test
	public void pushFromTheBackendReachesTheGameOrIsKeptAndNotified() throws Exception
	{
		FMPActivity activity = TestGame.start();
		Application app = activity.getApplication();
		PushService.seedApp("200001", "push-key");
		PushModule2 module = new PushModule2();
		module.init("sender", 0, 0, 0, 0, 0);
		GNotificationService service = Robolectric.buildService(GNotificationService.class).create().get();
		long device = DeviceUtil.generateDeviceId(app);
		// Two pushes are queued for this device and one for another device; the forged one is
		// refused, so only "Kick-off" is delivered below.
		send(device, "{\"parameter\":\"cup\",\"content\":\"Kick-off\"}", "push-key");
		send(device + 1, "{\"parameter\":\"cup\",\"content\":\"Other device\"}", "push-key");
		assertEquals("error_signature", send(device, "{\"parameter\":\"cup\",\"content\":\"Forged\"}", "wrong-key").result.getString("error"));

		// the service connects: the game runs, the push goes to the engine
		Engine.calls.clear();
		// Starting the service while the game runs sends the queued push to the engine, with its
		// content field renamed to message.
		service.onStartCommand(new Intent(app, GNotificationService.class), 0, 1);
		Answers.waitFor(() -> !Engine.calls.isEmpty());
		// Exactly one call arrives: the push for device + 1 and the refused one never do.
		assertEquals(Arrays.asList("PushModule2.OnGoogleCloudMessagingImpl(" + module.mInstanceID
				+ ", {\"parameter\":\"cup\",\"message\":\"Kick-off\"})"), Engine.calls);

		// the game stopped: the long ping's connection collects the push, kept and notified
		TestGame.controller.pause().stop();
		Engine.calls.clear();
		// Queued while the game is stopped, so nothing is delivered yet.
		send(device, "{\"parameter\":\"cup\",\"content\":\"Half time\"}", "push-key");
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Firing the scheduled alarm makes the client start the service again, and that intent is
		// run as the service's second start.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		Answers.waitFor(() -> notifications.size() > 0);
		// The push shows as a notification whose text is its content.
		assertEquals("Half time", notifications.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// A stopped game gets no engine call for the push.
		assertEquals(Arrays.asList(), Engine.calls);
	}

	@Test
	public void defaultReceiverShowsTheNotificationAndPushClientCancelsIt() throws Exception
	{
		FMPActivity activity = TestGame.start();
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager notifications = shadowOf(manager);

		// DATA holds JSON whose parameter becomes the title and whose content becomes the text;
		// NOTIFY_ID 7 is the notification's id.
		Intent push = new Intent().putExtra("DATA", "{\"parameter\":\"Cup\",\"content\":\"Kick-off at 8\"}").putExtra("NOTIFY_ID", 7);
		new DefaultNotificationReceiver().onReceive(activity, push);
		Notification shown = notifications.getNotification(7);
		assertEquals("Cup", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Kick-off at 8", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification's tap intent opens FMPActivity.
		assertEquals(FMPActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

		// no JSON: the default text, under an id made from the push app id
		new DefaultNotificationReceiver().onReceive(activity, new Intent().putExtra("DATA", "not json"));
		// DATA that is not JSON still shows a notification, under another id, so two are now
		// showing.
		assertEquals(2, notifications.size());
		PushClient.cancelNotification(activity, 7);
		// Cancelling id 7 removes only that one, leaving the default-text notification.
		assertNull(notifications.getNotification(7));
		assertEquals("Hello World", notifications.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		PushClient.cancelAll(activity);
		assertEquals(0, notifications.size());
	}
}
