/*
 * Result of GGRedeem, filled only when the call succeeds.
 */
package com.ixtefen.pay.android.data;

import java.util.List;

public class GGRedeemResponse {
	public List<GGRedeemResultItem> redeemList;
	public int totalRedeemed;
}
