/*
 * Stand-in for Crashlytics' com.crashlytics.android.Crashlytics (crash reporting kit): keeps the custom keys
 * and user fields it is set, in memory, where a crash report would carry them.
 */
package com.crashlytics.android;

import java.util.HashMap;
import java.util.Map;

public class Crashlytics
{
	/** Custom keys, by name. */
	public static final Map<String, Object> keys = new HashMap<String, Object>();
	public static String userIdentifier;
	public static String userName;
	public static String userEmail;

	/**
	 * No limit here; Crashlytics keeps at most 64 custom keys.
	 */
	public static void setBool(String key, boolean value)
	{
		keys.put(key, value);
	}

	public static void setDouble(String key, double value)
	{
		keys.put(key, value);
	}

	public static void setFloat(String key, float value)
	{
		keys.put(key, value);
	}

	public static void setInt(String key, int value)
	{
		keys.put(key, value);
	}

	public static void setString(String key, String value)
	{
		keys.put(key, value);
	}

	public static void setUserIdentifier(String identifier)
	{
		userIdentifier = identifier;
	}

	public static void setUserName(String name)
	{
		userName = name;
	}

	public static void setUserEmail(String email)
	{
		userEmail = email;
	}
}
