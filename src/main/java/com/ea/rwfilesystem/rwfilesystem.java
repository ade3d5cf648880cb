/*
 * Passes the activity's asset manager, its internal files directory path and the external storage
 * root path to native startup code, logging before and after; Shutdown is native with no Java
 * logic.
 */
package com.ea.rwfilesystem;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;

public class rwfilesystem {
	public static void Startup(Activity activity) {
		File fileRoot = activity.getFilesDir();
		File fileExternalRoot = Environment.getExternalStorageDirectory();
		System.out.println("Java StartupNativeImpl");
		// Paths go across as absolute strings because the native method takes Strings, not File
		// objects.
		StartupNativeImpl(activity.getAssets(), fileRoot.getAbsolutePath(), fileExternalRoot.getAbsolutePath());
		System.out.println("Java Ended StartupNativeImpl");
	}
	private static native void StartupNativeImpl(AssetManager assetManager, String fileRootPath, String fileExternalPath);
	public static native void Shutdown();
}
