/*
 * Holds one mutable static value, the client type 2, for request code to share.
 */
package com.zalsabex.sdk.request;

public class RequestConstants {
	public static int CLIENT_TYPE = 2;
}
