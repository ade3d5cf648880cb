/*
 * Redeem result for native code; the items and total are set only on success.
 */
package com.ixtefen.pay.android.ndk;

import java.util.List;

public class RedeemRet {
	public int flag;
	public List<RedeemItem> redeemItems;
	public int totalRedeemed;
}
