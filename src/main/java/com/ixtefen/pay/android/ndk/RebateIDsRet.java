/*
 * Result flag plus rebate ids, in list order, for native code.
 */
package com.ixtefen.pay.android.ndk;

public class RebateIDsRet {
	public int flag;
	public int platform;
	public long[] ids;
}
