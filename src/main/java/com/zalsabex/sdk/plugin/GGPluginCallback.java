package com.zalsabex.sdk.plugin;

/**
 * Receiver of a plugin result. T matches the plugin's second type parameter.
 */
public interface GGPluginCallback<T> {

	/**
	 * 
	 * @param data
	 * 					Plugin result
	 */
	public void onPluginResult(T data);
}
