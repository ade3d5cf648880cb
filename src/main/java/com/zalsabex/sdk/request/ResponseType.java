/*
 * Maps two response types to the lowercase strings that getStringValue returns.
 */
package com.zalsabex.sdk.request;

public enum ResponseType {
	CODE("code"),
	TOKEN("token");

	String mValue;
	
	ResponseType(String value) {
		mValue = value;
	}
	
	public String getStringValue() {
		return mValue;
	}
}
