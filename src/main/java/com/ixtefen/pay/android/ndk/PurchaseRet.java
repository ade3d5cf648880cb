/*
 * Purchase result for native code. The first five fields describe status and error, and the rest
 * are filled only on success.
 */
package com.ixtefen.pay.android.ndk;

public class PurchaseRet {
	public int flag;
	public int resultCode;
	public int errorCode;
	public int transactionStatus;
	public String exceptionMessage;

	public String transactionId;
	public int appPoints;
	public String buyerId;
	public String icon;
	public String name;
	public long rebateCardId;
	public int remainingDays;
}
