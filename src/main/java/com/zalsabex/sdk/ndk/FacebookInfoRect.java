/*
 * Facebook user details plus a status flag, filled by GGLoadFacebookInfo.
 */
package com.zalsabex.sdk.ndk;

public class FacebookInfoRect {

	public String userId;
	
	public String userName;
	
	public String name;
	
	public int flag;
}
