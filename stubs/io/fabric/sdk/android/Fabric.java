/*
 * Stand-in for Fabric's io.fabric.sdk.android.Fabric (the kit loader that starts Crashlytics):
 * keeps the kits it was started with.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric
{
	/** The kits started by the last with call. */
	public static List<Object> kits;

	/**
	 * Each call replaces kits; Fabric ignores calls after the first.
	 */
	public static void with(Context context, Object... kitsToStart)
	{
		kits = Arrays.asList(kitsToStart);
	}
}
