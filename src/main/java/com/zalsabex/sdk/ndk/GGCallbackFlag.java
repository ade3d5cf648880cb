/*
 * Status flag with a text description; GGFeedback fills and reports it.
 */
package com.zalsabex.sdk.ndk;

public class GGCallbackFlag {
	
	public int    flag;
	public String desc;
}
