/*
 * Plain holder for a result flag and a rebate id.
 */
package com.ixtefen.pay.android.ndk;

public class RebatePurchaseRet {
	public int flag;
	public long rebateId;
}
