package com.zalsabex.sdk.plugin;

import android.app.Activity;
import android.content.Intent;

/**
 * S is the input handed to executeAction. T is the result type delivered through the callback.
 */
public abstract class GGPlugin<S, T> {
	private GGPluginCallback<T> callback;

	/**
	 * get the id of the plugin
	 */
	public abstract String getId();

	/**
	 * get the request code for calling activity result
	 */
	public abstract Integer getRequestCode();

	/**
	 * execute the action of the plugin
	 */
	protected abstract void executeAction(Activity ggPluginActivity, S data);

	/**
	 * callback on activity result, returns true if used the result, else false
	 */
	public abstract boolean onActivityResult(Activity ggPluginActivity,
			int resultCode, Intent data);

	/**
	 * By default the plugin runs embedded in an activity. Subclasses return false to opt out.
	 */
	public boolean embedInActivity() {
		return true;
	}

	/**
	 * set the callback for the plugin result
	 */
	public final void setCallback(GGPluginCallback<T> callback) {
		this.callback = callback;
	}
}
