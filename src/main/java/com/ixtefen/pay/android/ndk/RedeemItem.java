/*
 * One redeemed rebate, holding the rebate id, app points and remaining days set through the
 * constructor.
 */
package com.ixtefen.pay.android.ndk;

public class RedeemItem {
	public long rebateId;
	public int appPoints;
	public int remainingDays;

	public RedeemItem(long _rebateId, int _appPoints, int _remainingDays) {
		rebateId = _rebateId;
		appPoints = _appPoints;
		remainingDays = _remainingDays;
	}
}
