/*
 * Wakeup details forwarded unchanged by GGParseWakeUpNotify; flag starts at the SUCCESS code.
 */
package com.zalsabex.sdk.ndk;

import com.ixtefen.pay.android.GGErrorCode;

public class WakeupRet {

	public int 		flag = GGErrorCode.SUCCESS.getCode();
	public int		platform;
	public String 	openId;
	public String 	fromOpenId;
	public String 	mediaTag;
	public String	gameUri;
	public String	gameId;
}
