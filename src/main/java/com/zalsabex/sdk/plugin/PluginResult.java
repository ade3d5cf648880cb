package com.zalsabex.sdk.plugin;

/**
 * Unset numeric fields stay 0 and unset strings stay null.
 */
public class PluginResult {

	/**
	 * status for sub-plugin result
	 */
	public int status;

	/**
	 * flag for main plugin
	 */
	public int flag;

	/**
	 * source that uniquely identify the plugin
	 */
	public String source;
	
	/**
	 * may contain additional messages
	 */
	public String message;
}
