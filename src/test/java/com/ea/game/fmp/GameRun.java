package com.ea.game.fmp;

import android.content.res.Configuration;

import com.ea.blast.TestGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start command (mvn -q test-compile exec:exec): launches the game on Robolectric with the engine
 * stand-in, which prints every engine call, runs it through its lifecycle and destroys it, so the game
 * ends the process with the engine's exit code. Not a test: surefire leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRun
{
	/**
	 * The steps follow a game's usual lifecycle. Each step prints a marker first, so the engine
	 * calls it triggers appear below its name in the output.
	 */
	@Test
	public void run() throws Exception
	{
		step("launch");
		FMPActivity activity = TestGame.start();
		ActivityController<FMPActivity> game = TestGame.controller;
		step("focus");
		game.windowFocusChanged(true);
		step("first frame: remove the splash");
		// The engine would call this on its first frame. Here the run calls it directly.
		activity.PopImgView();
		step("back");
		activity.onBackPressed();
		step("low memory");
		activity.onLowMemory();
		step("rotate to landscape");
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		game.configurationChange(landscape);
		step("focus lost, pause, stop");
		// Focus is lost before pause and stop, in reverse of how the game gained it.
		game.windowFocusChanged(false).pause().stop();
		step("destroy: the game exits with the engine's exit code");
		// Destroy must come last: the game ends the process with the engine's exit code, so
		// nothing after it runs.
		game.destroy();
	}

	private static void step(String name)
	{
		System.out.println("run: " + name);
	}
}
