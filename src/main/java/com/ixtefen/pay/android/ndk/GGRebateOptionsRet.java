/*
 * Holder for a result flag and a rebate option list sent to native code.
 */
package com.ixtefen.pay.android.ndk;

import java.util.List;

public class GGRebateOptionsRet {
	public int flag;
	public List<RebateOptionItem> items;
}
