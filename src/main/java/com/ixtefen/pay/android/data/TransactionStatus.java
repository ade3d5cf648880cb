/*
 * The two final states a payment callback reports, with numeric values 0 for success and 1 for
 * error.
 */
package com.ixtefen.pay.android.data;

public enum TransactionStatus {
	CLOSED_WITH_SUCCESS(0),
	CLOSED_WITH_ERROR(1);

	private final int mValue;

	TransactionStatus(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}
}
