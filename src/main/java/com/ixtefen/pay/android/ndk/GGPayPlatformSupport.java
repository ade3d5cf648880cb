/*
 * Declares native methods that receive result objects from the Java side. A call throws
 * UnsatisfiedLinkError if no native implementation is bound.
 */
package com.ixtefen.pay.android.ndk;

public class GGPayPlatformSupport {

	public native static void OnPurchaseNotify(PurchaseRet returnVal);

	public native static void OnGetRebateIdList(RebateIDsRet returnVal);

	public native static void OnGetBalanceNotify(GetBalanceRet returnVal);

	public native static void OnRedeemNotify(RedeemRet returnVal);

	public native static void OnRebateOptionsNotify(GGRebateOptionsRet returnVal);
}
