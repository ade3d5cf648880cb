/*
 * Receives the end of a payment; the exception is null exactly when the status is
 * CLOSED_WITH_SUCCESS.
 */
package com.ixtefen.pay.android;

import com.ixtefen.pay.android.data.TransactionInfo;
import com.ixtefen.pay.android.data.TransactionStatus;

public interface GGPayResponseCallback {

	public void onPaymentProcessed(TransactionStatus paymentStatus,
			Exception exception, TransactionInfo transactionInfo);
}
