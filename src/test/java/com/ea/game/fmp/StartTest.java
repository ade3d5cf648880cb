/*
 * Starts the game activity through TestGame, then checks the view tree, the start-up calls
 * recorded in Engine.calls and the engine call that each later lifecycle step makes. The helpers
 * drop value getters from the recorded calls, because classes call these once as they load.
 * Without that, the expected lists would depend on which classes had already loaded.
 */
package com.ea.game.fmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.appsflyer.AppsFlyerLib;
import com.ea.blast.TestGame;
import com.ixtefen.game.fomvn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void startBuildsTheGameAndTheLifecycleReachesTheEngine() throws Exception
	{
		FMPActivity activity = TestGame.start();

		// The frame layout holds the relative layout; child 0 of the relative layout is the GL
		// view and child 1 is the splash image.
		assertSame(activity.mFrameLayout, activity.mRelativeLayout.getParent());
		assertSame(activity.mGLView, activity.mRelativeLayout.getChildAt(0));
		ImageView splash = (ImageView) activity.mRelativeLayout.getChildAt(1);
		assertEquals(R.drawable.npa_logo, shadowOf(splash.getDrawable()).getCreatedFromResId());
		// names() cuts each call at its '(' so only the order of the start-up calls is compared
		// here, not their arguments.
		assertEquals(Arrays.asList("EAThread.Init", "MainActivity.NativeOnCreate", "FMPActivity.initJNI",
				"Fabric2.StartupNativeImpl", "GarenaMSDK2.StartupNativeImpl", "PushModule2.StartupNativeImpl",
				"InAppBilling2.StartupNativeImpl", "rwfilesystem.StartupNativeImpl", "BrowserAndroid.StartupNativeImpl",
				"MainActivity.NativeOnResume"), names());
		assertEquals("YOUR_APPSFLYER_DEV_KEY", AppsFlyerLib.getInstance().devKey);
		// The file system start-up call gets the asset manager, the app's files directory and the
		// external storage root, compared as the full argument text.
		assertTrue(Engine.calls.contains("rwfilesystem.StartupNativeImpl(AssetManager, "
				+ activity.getFilesDir().getAbsolutePath() + ", " + Environment.getExternalStorageDirectory().getAbsolutePath() + ")"));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))
				.stream().anyMatch(receiver -> receiver instanceof FMPActivity.ConnectivityReceiver));

		// Cleared so that the next list holds only the calls made by the steps below.
		Engine.calls.clear();
		TestGame.controller.windowFocusChanged(true);
		activity.onBackPressed();
		activity.onLowMemory();
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		TestGame.controller.configurationChange(landscape);
		TestGame.controller.pause().stop();
		// The configuration change yields two calls: the keyboard's navigation visibility notice
		// comes before the orientation notice.
		assertEquals(Arrays.asList("MainActivity.NativeOnWindowFocusChanged(true)", "MainActivity.NativeOnBackPressed()",
				"MainActivity.NativeOnLowMemory()", "KeyboardAndroid.NativeOnNavigationVisibilityChanged(6, false)",
				"MainActivity.NativeOnOrientationChanged()", "MainActivity.NativeOnPause()", "MainActivity.NativeOnStop()"), calls());

		activity.PopImgView();
		// The splash removal is only finished after the main looper runs. After that only the GL
		// view is left and the splash is GONE.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, activity.mRelativeLayout.getChildCount());
		assertEquals(View.GONE, splash.getVisibility());
	}

	/** The engine calls but its value getters, which classes call once as they load. */
	private static List<String> calls()
	{
		List<String> calls = new ArrayList<String>(Engine.calls);
		// Any call whose text holds ".NativeGet" is dropped, wherever it sits in the list.
		calls.removeIf(call -> call.contains(".NativeGet"));
		return calls;
	}

	private static List<String> names()
	{
		List<String> names = calls();
		// Each kept call must contain '(': with none, indexOf gives -1 and substring throws.
		names.replaceAll(call -> call.substring(0, call.indexOf('(')));
		return names;
	}
}
