/*
 * Stores the activity and view group in public static fields and then starts the native browser
 * layer. Shutdown only calls the native shutdown and leaves both fields set.
 */
package com.ea.InAppWebBrowser;

import android.app.Activity;
import android.view.ViewGroup;

public class BrowserAndroid
{
	public static Activity mActivity;
	public static ViewGroup mViewGroup;

	private static native void StartupNativeImpl();
	private static native void ShutdownNativeImpl();

	public static void Startup(Activity activity, ViewGroup viewGroup)
	{
		mActivity = activity;
		mViewGroup = viewGroup;

		StartupNativeImpl();
	}

	public static void Shutdown()
	{
		ShutdownNativeImpl();
	}
}
