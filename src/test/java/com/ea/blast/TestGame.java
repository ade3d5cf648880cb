package com.ea.blast;

import android.content.Intent;

import com.ea.game.fmp.FMPActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import engine.Engine;
import server.StandInServer;

/** Starts the game as Android launches it: stand-in server up, engine record cleared. */
public class TestGame
{
	/** Drives the started activity's lifecycle (pause, stop, focus, configuration changes). */
	public static ActivityController<FMPActivity> controller;

	public static FMPActivity start() throws Exception
	{
		StandInServer.start();
		// The flag is static and outlives earlier activities, so it is reset before every build.
		MainActivity.activityExists = false;
		// Cleared before setup so the record starts with this launch's calls.
		Engine.calls.clear();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		controller = Robolectric.buildActivity(FMPActivity.class, launch).setup();
		return controller.get();
	}
}
