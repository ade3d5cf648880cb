/*
 * Drives push messages through the receiver in the states the game can be in and checks where each
 * one ends up. With the activity in front, a message whose parameter is JSON reaches the engine
 * with that JSON's fields plus the content under "message". Input that is not JSON, or whose
 * parameter is broken JSON, is dropped. With the activity stopped, the message is written to a
 * file under external storage and shown as a notification whose text comes from the English
 * language file, and dismissing the notification removes the file. A second test checks how the
 * language lookup fills placeholders.
 */
package com.ea.PushModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.ea.blast.TestGame;
import com.ea.game.fmp.FMPActivity;
import com.ixtefen.game.fomvn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class MessageHandlerTest
{
	/**
	 * Writes the English string table where the language lookup reads it; its one template's {0}
	 * and {1} take the comma-separated push parameters.
	 */
	private static void writeLanguageFile() throws Exception
	{
		File file = new File(Environment.getExternalStorageDirectory(), "fmp/statics/json/FOM_LANGUAGESTRING_EN.json");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), "{\"PUSH_GIFT\":\"{0} sent you {1}\"}".getBytes(StandardCharsets.UTF_8));
	}

	private static Intent push(String parameter, String content)
	{
		// The parameter is pasted into the JSON unescaped, so a caller passing JSON must escape
		// its quotes itself, as the first message below does.
		return new Intent().putExtra("DATA", "{\"parameter\":\"" + parameter + "\",\"content\":\"" + content + "\"}");
	}

	@Test
	public void pushGoesToTheRunningGameOrIsKeptAndNotified() throws Exception
	{
		FMPActivity activity = TestGame.start();
		Application app = activity.getApplication();
		writeLanguageFile();
		PushModule2 module = new PushModule2();
		module.init("sender", 0, 0, 0, 0, 0);
		// Clears what start-up and init sent, so the assertions see only the receiver's calls.
		Engine.calls.clear();

		// game in front: to the engine, the JSON part giving the fields, the other the message
		new GGMessageReceiver().onReceive(app, push("{\\\"event\\\":\\\"cup\\\"}", "Kick-off"));
		// The parameter's own fields come first and the content is added under "message"; the
		// first argument is the module's instance id, read back from its field.
		assertEquals(Arrays.asList("PushModule2.OnGoogleCloudMessagingImpl(" + module.mInstanceID
				+ ", {\"event\":\"cup\",\"message\":\"Kick-off\"})"), Engine.calls);

		// no JSON at all, or a broken JSON part: dropped
		Engine.calls.clear();
		new GGMessageReceiver().onReceive(app, new Intent().putExtra("DATA", "not json"));
		new GGMessageReceiver().onReceive(app, push("{broken", "Kick-off"));
		assertEquals(Collections.emptyList(), Engine.calls);

		// game stopped: kept in a file and shown, the language key filled with the parameters
		TestGame.controller.pause().stop();
		Engine.calls.clear();
		// The parameter splits on its comma into {0} and {1}, and the content names the language
		// key, so the notification text is that template with both filled in.
		new GGMessageReceiver().onReceive(app, push("Ronaldo,Gold Pack", "PUSH_GIFT"));
		// While the activity is stopped, nothing reaches the engine.
		assertEquals(Collections.emptyList(), Engine.calls);
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		Notification shown = notifications.getAllNotifications().get(0);
		assertEquals(R.drawable.icon, shown.icon);
		assertEquals("Ronaldo sent you Gold Pack", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The tap intent opens the game's activity and names the kept file in its
		// FILE_NAME_TO_BE_DELETED extra, as a path relative to external storage.
		Intent launch = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(FMPActivity.class.getName(), launch.getComponent().getClassName());
		String fileName = launch.getStringExtra("FILE_NAME_TO_BE_DELETED");
		File kept = new File(Environment.getExternalStorageDirectory(), fileName);
		assertTrue(fileName.startsWith("fmp/"));
		// The kept file stores the raw parameter and the content under "message", not the
		// filled-in notification text.
		assertEquals("{\"parameter\":\"Ronaldo,Gold Pack\",\"message\":\"PUSH_GIFT\"}",
				new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8));

		// dismissed: the delete receiver removes the file
		Intent delete = shadowOf(shown.deleteIntent).getSavedIntent();
		// The saved delete intent is delivered by hand, as the system would when the notification
		// is dismissed.
		new GcmNotificationDeleteReceiver().onReceive(app, delete);
		assertFalse(kept.exists());
	}

	@Test
	public void languageStringFillsParametersOrKeepsTheKey() throws Exception
	{
		FMPActivity activity = TestGame.start();
		writeLanguageFile();
		LanguageString strings = new LanguageString("fmp/", activity);
		// The "$1" inside an argument stays literal, so the fill does not treat it as a regex
		// group reference.
		assertEquals("A$1 sent you B", strings.safeGetLanguageString("PUSH_GIFT", "A$1", "B"));
		// An unknown key comes back unchanged rather than failing.
		assertEquals("NO_SUCH_KEY", strings.safeGetLanguageString("NO_SUCH_KEY", "A"));
	}
}
