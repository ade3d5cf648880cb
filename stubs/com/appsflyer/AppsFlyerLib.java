/*
 * Stand-in for the AppsFlyer SDK's com.appsflyer.AppsFlyerLib (attribution and in-app event tracking):
 * keeps the dev key it is initialised with and every event it is sent, in memory, instead of sending them.
 */
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib
{
	private static final AppsFlyerLib sInstance = new AppsFlyerLib();

	/** The dev key given to init. */
	public String devKey;
	/** Events sent, in order: each map holds "name" and the event's values under "values". */
	public final List<Map<String, Object>> events = new ArrayList<Map<String, Object>>();

	public static AppsFlyerLib getInstance()
	{
		return sInstance;
	}

	public void init(Context context, String key)
	{
		devKey = key;
	}

	public void trackEvent(Context context, String eventName, Map<String, Object> eventValues)
	{
		Map<String, Object> event = new HashMap<String, Object>();
		event.put("name", eventName);
		event.put("values", new HashMap<String, Object>(eventValues));
		events.add(event);
	}
}
