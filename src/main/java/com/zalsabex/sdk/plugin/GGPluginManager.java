package com.zalsabex.sdk.plugin;

import android.app.Activity;
import android.content.Intent;

import com.zalsabex.sdk.helper.BBLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs plugins and hands their results to the callers' callbacks.
 */
public class GGPluginManager {
	private static GGPluginManager mInstance;

	/**
	 * Both maps are keyed by plugin id. A second run with the same id replaces the first's plugin
	 * and callback.
	 */
	private final Map<String, GGPlugin<?, ?>> mRunningPlugins = new HashMap<String, GGPlugin<?, ?>>();
	private final Map<String, GGPluginCallback<?>> mCallbacks = new HashMap<String, GGPluginCallback<?>>();

	public static synchronized GGPluginManager getInstance() {
		if (mInstance == null) {
			mInstance = new GGPluginManager();
		}
		return mInstance;
	}

	/**
	 * run the plugin's action for the activity; its result goes to the callback
	 */
	public <S, T> void executePlugin(Activity activity, GGPlugin<S, T> plugin, S data, GGPluginCallback<T> callback) {
		BBLogger.d("execute plugin %s", plugin.getId());
		plugin.setCallback(callback);
		// Registered before executeAction, so a plugin that publishes at once, as on failure,
		// still finds its callback.
		mRunningPlugins.put(plugin.getId(), plugin);
		mCallbacks.put(plugin.getId(), callback);
		plugin.executeAction(activity, data);
	}

	/**
	 * hands the activity result to the running plugin that asked with this request code
	 * 
	 * @return true if a plugin used the result
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// The first running plugin with a matching request code gets the result. HashMap order
		// decides which one if two share a code.
		for (GGPlugin<?, ?> plugin : mRunningPlugins.values()) {
			if (plugin.getRequestCode() == requestCode) {
				return plugin.onActivityResult(activity, resultCode, data);
			}
		}
		BBLogger.d("no plugin waits for request code %d", requestCode);
		return false;
	}

	/**
	 * gives the result of the plugin to its callback, on the activity's ui thread
	 */
	@SuppressWarnings("unchecked")
	public <T> void publishResult(final T result, Activity activity, String pluginId) {
		// Both entries are removed before the callback runs, so a second publish for the same id
		// only logs.
		mRunningPlugins.remove(pluginId);
		final GGPluginCallback<T> callback = (GGPluginCallback<T>) mCallbacks.remove(pluginId);
		if (callback == null) {
			BBLogger.i("no callback for the result of %s", pluginId);
			return;
		}
		// The callback always runs on the UI thread, even when the result comes from a network
		// callback.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				callback.onPluginResult(result);
			}
		});
	}
}
