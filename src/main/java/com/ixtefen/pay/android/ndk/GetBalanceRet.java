/*
 * Plain holder for a result flag and an app point balance.
 */
package com.ixtefen.pay.android.ndk;

public class GetBalanceRet {
	public int flag;

	public int appPoints;
}
