/*
 * Plain rebate option record whose fields default to zero, false or an empty string, so strings
 * that are never assigned are not null.
 */
package com.ixtefen.pay.android.ndk;

public class RebateOptionItem {
	public long rebateId = 0;
	public int rebateAmount = 0;
	public int remainingDays = 0;
	public int rebateDays = 0;
	public int advanceDays = 0;
	public boolean validToPurchase = false;
	public boolean validToRedeem = false;
	public boolean owned = false;
	public String name = "";
	public String description = "";
}
