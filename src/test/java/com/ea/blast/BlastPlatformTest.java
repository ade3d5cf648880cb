/*
 * Exercises the platform delegates the engine calls on Android, checking each against what the
 * Robolectric shadows record or against the engine's call log. Touch, mouse and key input must
 * reach the engine as the expected native calls. The display, system, message-box, location,
 * vibration, wake-lock and NFC delegates must drive the matching Android services. Every test
 * first starts the game through TestGame.start, since the delegates reach the running activity and
 * its views. Work a delegate posts to the main thread only runs once the test idles the main
 * looper, so many checks follow such an idle.
 */
package com.ea.blast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ea.game.fmp.FMPActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowPowerManager;

import engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class BlastPlatformTest
{
	/**
	 * Android input-source values for a touchpad, a touchscreen and a mouse, set on the events
	 * built below to choose which engine module each event reaches.
	 */
	static final int TOUCHPAD = 0x00100008, TOUCHSCREEN = 0x00001002, MOUSE = 0x00002002;

	/** A motion event whose pointers (ids 4, 5, ...) sit at the given x, y pairs. */
	static MotionEvent ev(int action, int source, int buttons, float... xy)
	{
		// Each pair of coordinates makes one pointer, so an odd trailing value is ignored.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++)
		{
			p[i] = new MotionEvent.PointerProperties();
			p[i].id = 4 + i;
			c[i] = new MotionEvent.PointerCoords();
			c[i].x = xy[2 * i];
			c[i].y = xy[2 * i + 1];
		}
		// Down time, event time, meta state, device id, edge flags and flags are all zero, and
		// both precisions are 1; only the action, pointers, button state and source vary.
		return MotionEvent.obtain(0, 0, action, n, p, c, 0, buttons, 1, 1, 0, 0, source, 0);
	}

	/** The engine's calls less the constant getters that class loading makes. */
	static List<String> events()
	{
		List<String> events = new ArrayList<String>(Engine.calls);
		// Calls containing ".NativeGet" are dropped wherever they fall in the list, so a test
		// compares only the calls its own input caused.
		events.removeIf(call -> call.contains(".NativeGet"));
		return events;
	}

	@Test
	public void inputReachesTheEngineWithModuleMessageAndPointer() throws Exception
	{
		FMPActivity a = TestGame.start();
		Engine.calls.clear();
		a.onTouchEvent(ev(MotionEvent.ACTION_DOWN, TOUCHSCREEN, 0, 10, 20));
		// The pointer index 1 in the action bits selects the second pointer, so only pointer 5 at
		// 30, 40 is reported, not both pointers.
		a.onTouchEvent(ev(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), TOUCHSCREEN, 0, 10, 20, 30, 40));
		a.onTouchEvent(ev(MotionEvent.ACTION_CANCEL, TOUCHSCREEN, 0, 10, 20));
		MotionEvent move = ev(MotionEvent.ACTION_MOVE, TOUCHPAD, 0, 1, 2);
		// addBatch turns 1, 2 into a historical sample and makes 3, 4 the current one; the
		// expected calls report the history first, then the current position.
		move.addBatch(1, 3, 4, 1, 1, 0);
		a.onTouchEvent(move);
		a.onTouchEvent(ev(MotionEvent.ACTION_DOWN, MOUSE, MotionEvent.BUTTON_SECONDARY, 7, 8));
		a.onTouchEvent(ev(MotionEvent.ACTION_MOVE, MOUSE, MotionEvent.BUTTON_SECONDARY, 9, 9));
		a.onTouchEvent(ev(MotionEvent.ACTION_UP, 0x01000010, 0, 1, 1)); // joystick: no module
		// The mouse hover through the generic-motion path adds no call to the expected list, just
		// as the joystick event does not.
		a.onGenericMotionEvent(ev(MotionEvent.ACTION_HOVER_MOVE, MOUSE, 0, 5, 5));
		// Each touch call carries the pointer id, 4 or 5, and its coordinates. The two mouse calls
		// come from the events carrying BUTTON_SECONDARY.
		assertEquals(Arrays.asList(
				"TouchSurfaceAndroid.NativeOnPointerEvent(102, 8, 4, 10.0, 20.0)",
				"TouchSurfaceAndroid.NativeOnPointerEvent(102, 8, 5, 30.0, 40.0)",
				"TouchSurfaceAndroid.NativeOnPointerEvent(101, 8, 4, 10.0, 20.0)",
				"TouchSurfaceAndroid.NativeOnPointerEvent(103, 7, 4, 1.0, 2.0)",
				"TouchSurfaceAndroid.NativeOnPointerEvent(103, 7, 4, 3.0, 4.0)",
				"MouseAndroid.NativeOnMouseEvent(105, 5, 211, 0, 0, 7.0, 8.0)",
				"MouseAndroid.NativeOnMouseEvent(107, 5, 213, 0, 0, 9.0, 9.0)"), events());

		Engine.calls.clear();
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0, KeyEvent.META_ALT_ON)));
		// A repeat count of 1 makes this second down an auto-repeat, and it adds no key-down call
		// to the list below.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 1))); // auto repeat
		assertTrue(a.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
		// Volume keys return false so Android still handles them, yet both their down and their up
		// are still passed to the engine.
		assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(a.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
		// 29 and 24 are the key codes of A and volume up, and 97 is the character 'a'. The
		// character call comes after A's key-up in the recorded order.
		assertEquals(Arrays.asList("KeyboardAndroid.NativeOnKeyDown(6, 29, 1)", "KeyboardAndroid.NativeOnKeyUp(6, 29, 0)",
				"KeyboardAndroid.NativeOnCharacter(6, 97)", "KeyboardAndroid.NativeOnKeyDown(6, 24, 0)",
				"KeyboardAndroid.NativeOnKeyUp(6, 24, 0)"), events());
	}

	@Test
	public void displayOrientationSizeLockAndViews() throws Exception
	{
		FMPActivity a = TestGame.start();
		final DisplayAndroidDelegate d = new DisplayAndroidDelegate(); // portrait by default
		// Each pair is an engine orientation code and the activity orientation it must request;
		// the unknown code 999 falls back to unspecified.
		int[][] requests = { {304, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE}, {302, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT},
				{303, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE}, {301, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT},
				{999, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED} };
		for (int[] r : requests)
		{
			d.SetStdOrientation(r[0]);
			assertEquals(r[1], a.getRequestedOrientation());
		}
		// After the 999 request, the getter still reports 301.
		assertEquals(301, d.GetStdOrientation());
		assertEquals(a.getResources().getDisplayMetrics().xdpi, d.GetDpiX(), 0.01);
		assertEquals(a.mFrameLayout.getWidth(), d.GetCurrentWidth());
		assertTrue(d.GetCurrentHeight() > 0);
		// With auto-rotate off the lock reads 311; with it on, 312.
		Settings.System.putInt(a.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		assertEquals(311, d.GetDisplayOrientationLock());
		Settings.System.putInt(a.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
		assertEquals(312, d.GetDisplayOrientationLock());
		assertSame(a.mGLView, d.GetGLView());

		final View v = new View(a), w = new View(a);
		// The first view is attached from a thread other than the main one, so it only lands once
		// the main looper is idled. The second is attached from the main thread and is in place
		// without an idle.
		Thread engine = new Thread(new Runnable() { public void run() { d.AttachView(v, 0); } });
		engine.start();
		engine.join();
		ShadowLooper.idleMainLooper();
		d.AttachView(w, 1);
		RelativeLayout layout = a.mRelativeLayout;
		// Both views sit in the order they were attached, at indices 0 and 1.
		assertSame(v, layout.getChildAt(0));
		assertSame(w, layout.getChildAt(1));
		d.BringToFront(v);
		assertSame(v, layout.getChildAt(layout.getChildCount() - 1));
		// With the last argument false the view gets the given width, height and left/top margins;
		// with true its width is MATCH_PARENT whatever was passed.
		new ViewAndroidDelegate().SetViewFrame(0, v, 5, 6, 100, 50, false);
		new ViewAndroidDelegate().SetViewFrame(0, w, 5, 6, 100, 50, true);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
		assertEquals(Arrays.asList(100, 50, 5, 6), Arrays.asList(lp.width, lp.height, lp.leftMargin, lp.topMargin));
		assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, w.getLayoutParams().width);
		d.DetachView(v);
		assertEquals(-1, layout.indexOfChild(v));
	}

	@Test
	public void systemInfoAndUrlIntents() throws Exception
	{
		FMPActivity a = TestGame.start();
		SystemAndroidDelegate s = new SystemAndroidDelegate();
		assertEquals("1.0", s.GetApplicationVersion());
		assertEquals(1, s.GetApplicationVersionCode());
		assertEquals(android.os.Build.VERSION.RELEASE, s.GetPlatformVersion());
		assertEquals("35", s.GetApiLevel());
		// checkActivities(true) makes starting an activity fail when nothing resolves the intent,
		// so IntentView returns false until a browser is registered for http.
		shadowOf(a.getApplication()).checkActivities(true);
		assertFalse(s.IntentView("http://127.0.0.1/news"));
		ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
		shadowOf(a.getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		shadowOf(a.getPackageManager()).addIntentFilterForActivity(browser, filter);
		assertTrue(s.IntentView("http://127.0.0.1/news"));
		assertEquals("http://127.0.0.1/news", shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void messageBoxReturnsTheClickedButtonToTheEngineThread() throws Exception
	{
		TestGame.start();
		// The -9 stays if the engine thread never returns a value, so a hang shows up as a wrong
		// number rather than a default 0.
		final int[] clicked = { -9 };
		// JavaMessageBox blocks its caller until a button is pressed, so it runs on its own thread
		// while the test drives the main looper.
		Thread engine = new Thread(new Runnable() {
			public void run() { clicked[0] = new MessageBoxDelegate().JavaMessageBox("Quit?", "FMP", 0x30 | 2, 3, "Yes", "Later", "No"); }
		});
		engine.start();
		AlertDialog dialog = null;
		// Polls up to 200 times, 10 ms apart, for the dialog the message box posts to the main
		// thread.
		for (int i = 0; i < 200 && dialog == null; i++, Thread.sleep(10))
		{
			ShadowLooper.idleMainLooper();
			dialog = ShadowAlertDialog.getLatestAlertDialog();
		}
		assertEquals("FMP", shadowOf(dialog).getTitle());
		assertEquals("Quit?", shadowOf(dialog).getMessage());
		assertEquals(android.R.drawable.ic_menu_help, shadowOf(dialog).getIconId());
		assertEquals("No", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		// The labels are passed as Yes, Later, No, and "No" is the negative button. Clicking the
		// neutral "Later" hands 1 back to the blocked thread.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// Keeps idling the main looper while the engine thread finishes, for up to 200 joins of 10
		// ms each.
		for (int i = 0; i < 200 && engine.isAlive(); i++, engine.join(10))
			ShadowLooper.idleMainLooper();
		assertEquals(1, clicked[0]);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void locationVibrationKeepAwakeAndNfc() throws Exception
	{
		FMPActivity a = TestGame.start();
		LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setCostAllowed(false);
		// Takes the provider the shadow picks for a no-cost criteria and gives it a last-known
		// fix, which the delegate then reads as its cached position.
		String provider = lm.getBestProvider(criteria, false);
		Location fix = new Location(provider);
		fix.setLatitude(21.0);
		fix.setLongitude(105.8);
		fix.setAccuracy(12f);
		shadowOf(lm).setLastKnownLocation(provider, fix);
		LocationManagerAndroid location = new LocationManagerAndroid();
		assertEquals(21.0, location.GetCachedLatitude(), 0);
		assertEquals(105.8, location.GetCachedLongitude(), 0);
		assertEquals(Criteria.ACCURACY_HIGH, LocationManagerAndroid.StdToRawAccuracy(503));
		assertEquals(Criteria.ACCURACY_LOW, LocationManagerAndroid.StdToRawAccuracy(0));
		location.SetEnabled(true);
		location.SetMinPeriodMs(5000);
		// Enabling and setting the period post their work to the main thread, so the request with
		// its 5000 ms interval exists only after this idle.
		ShadowLooper.idleMainLooper();
		assertEquals(5000, shadowOf(lm).getLocationRequests(provider).get(0).getIntervalMillis());
		Engine.calls.clear();
		fix.setLatitude(22.5);
		shadowOf(lm).simulateLocation(fix);
		ShadowLooper.idleMainLooper();
		// A new fix reaches the engine as latitude, longitude and accuracy, in that order.
		assertEquals(Arrays.asList("LocationManagerAndroid.NativeOnLocationChanged(22.5, 105.8, 12.0)"), Engine.calls);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(provider, false); // switched off: updates go on from an enabled provider
		ShadowLooper.idleMainLooper();
		// The request moves to the network provider with the same 5000 ms interval.
		assertEquals(5000, shadowOf(lm).getLocationRequests(LocationManager.NETWORK_PROVIDER).get(0).getIntervalMillis());
		shadowOf(lm).setProviderEnabled(provider, true);
		ShadowLooper.idleMainLooper();
		// Re-enabling the first provider does not move the request back to it.
		assertTrue(shadowOf(lm).getLocationRequests(provider).isEmpty());
		location.SetAccuracy(503); // high: the provider that gives it
		ShadowLooper.idleMainLooper();
		assertEquals(1, shadowOf(lm).getLocationRequests(provider).size());
		// Now only the first provider holds a request.
		assertTrue(shadowOf(lm).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
		location.SetEnabled(false);
		ShadowLooper.idleMainLooper();
		// Disabling removes every update listener.
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());

		Vibrator vibrator = (Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE);
		VibratorAndroidDelegate vibe = new VibratorAndroidDelegate();
		vibe.Vibrate(2500);
		// 2500 ms is split into pulses of at most 1000 ms: 1000, 1000, then 500, each with a 0 ms
		// gap before it and a 0 after the last one.
		assertArrayEquals(new long[] {0, 1000, 0, 1000, 0, 500, 0}, shadowOf(vibrator).getPattern());
		vibe.Vibrate(300);
		// A short duration such as 300 ms is a single vibration, not a pattern.
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
		vibe.Cancel();
		assertFalse(shadowOf(vibrator).isVibrating());

		PowerManagerAndroid power = new PowerManagerAndroid();
		power.ApplyKeepAwake(true);
		// The delegate acquires a wake lock, and the later false call releases that same lock.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		power.ApplyKeepAwake(false);
		assertFalse(lock.isHeld());

		// The hardware flag, the system feature and an enabled adapter are all set up before Init
		// is called.
		ShadowNfcAdapter.setNfcHardwareExists(true);
		shadowOf(a.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		NfcAdapter adapter = NfcAdapter.getDefaultAdapter(a);
		shadowOf(adapter).setEnabled(true);
		NearFieldCommunicationAndroid nfc = new NearFieldCommunicationAndroid();
		assertTrue(nfc.Init());
		// This value is handed back to the engine once a push completes.
		nfc.RegisterUserData(77);
		// Calls the registered push callback as the system would, to get the message the delegate
		// offers.
		NdefMessage out = shadowOf(adapter).getNdefPushMessageCallback().createNdefMessage(null);
		assertEquals("FMP NFC message", new String(out.getRecords()[0].getPayload()));
		assertEquals(2, out.getRecords().length); // with the app record
		shadowOf(adapter).getOnNdefPushCompleteCallback().onNdefPushComplete(null);
		assertTrue(Engine.calls.contains("NearFieldCommunicationAndroid.cbNFCCompletedTX(77)"));
		// Builds an incoming text/plain message carrying "team:42" with the delegate's own
		// createMimeRecord.
		NdefMessage in = new NdefMessage(new NdefRecord[] { nfc.createMimeRecord("text/plain", "team:42".getBytes()) });
		Intent discovered = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType("text/plain").putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] { in });
		ActivityInfo game = a.getPackageManager().resolveActivity(discovered, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
		assertEquals(FMPActivity.class.getName(), game.name); // Android starts the game for the message
		// Reset, as TestGame.start does, before a second activity is built.
		MainActivity.activityExists = false;
		Robolectric.buildActivity(FMPActivity.class, discovered.setClassName(a, game.name)).setup();
		// The discovered payload is held until the engine asks for it, and it is handed out once;
		// the next read returns null.
		assertEquals("team:42", nfc.GetPendingNFC());
		assertNull(nfc.GetPendingNFC());
		shadowOf(adapter).setEnabled(false);
		assertFalse(nfc.IsAvailable());
	}
}
