/*
 * Adds a promotion flag, false by default, and a currency icon URL, null by default, to
 * GGPopMenuItem.
 */
package com.ixtefen.pay.android.view;

public class GGPopMenuDenominationItem extends GGPopMenuItem {
	public boolean isPromotion = false;
	public String currencyIconUrl = null;
}
