/*
 * One entry of the server's redeem_list, with its fields read by opt getters, so missing ones
 * arrive as 0.
 */
package com.ixtefen.pay.android.data;

public class GGRedeemResultItem {
	private long mRebateId;
	private int mAppPoint;
	private int mRemainingDays;

	public GGRedeemResultItem(long rebateId, int appPoint, int remainingDays) {
		mRebateId = rebateId;
		mAppPoint = appPoint;
		mRemainingDays = remainingDays;
	}

	public long getRebateId() {
		return mRebateId;
	}

	public int getAppPoint() {
		return mAppPoint;
	}

	public int getRemainingDays() {
		return mRemainingDays;
	}
}
