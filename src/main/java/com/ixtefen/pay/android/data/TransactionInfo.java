/*
 * Reads every field once, in the constructor, from the intent's extras. The result code comes from
 * whether an "error" extra exists and from the error code. Numbers arrive as strings and are
 * parsed, with missing ones becoming 0.
 */
package com.ixtefen.pay.android.data;

import android.content.Intent;

import com.zalsabex.sdk.data.Result;
import com.ixtefen.pay.android.GGErrorCode;

/**
 * Outcome of a payment, read from the result the payment activity returns.
 */
public class TransactionInfo {
	private GGPayment mPaymentRequest;
	private Result.ResultCode mResultCode;
	private int mErrorCode;
	private String mTransactionId;
	private int mAppPoints;
	private String mIcon;
	private String mName;
	private long mRebateId;
	private int mRemainingDays;

	public TransactionInfo(Intent data) {
		mPaymentRequest = (GGPayment) data.getSerializableExtra("payment");
		// Defaults to 0, the success code, when the extra is absent.
		mErrorCode = data.getIntExtra("extra_error_code", GGErrorCode.SUCCESS.getCode());
		// Example: no "error" extra gives SUCCESS whatever the code; "error" with code 202 gives
		// CANCEL; "error" with code 104 gives ERROR.
		if (!data.hasExtra("error")) {
			mResultCode = Result.ResultCode.SUCCESS;
		} else if (mErrorCode == GGErrorCode.PAYMENT_USER_CANCELLED.getCode()) {
			mResultCode = Result.ResultCode.CANCEL;
		} else {
			mResultCode = Result.ResultCode.ERROR;
		}
		mTransactionId = data.getStringExtra("txn_id");
		// Long.valueOf throws NumberFormatException on non-numeric text; intValue keeps only the
		// low 32 bits of a larger value.
		mAppPoints = parseNumber(data.getStringExtra("app_points")).intValue();
		mIcon = data.getStringExtra("icon");
		mName = data.getStringExtra("name");
		mRebateId = parseNumber(data.getStringExtra("rebate_id")).longValue();
		mRemainingDays = parseNumber(data.getStringExtra("remaining_days")).intValue();
	}

	/**
	 * A missing extra counts as 0.
	 */
	private static Long parseNumber(String value) {
		return value == null ? 0L : Long.valueOf(value);
	}

	public GGPayment getPaymentRequest() {
		return mPaymentRequest;
	}

	public Result.ResultCode getResultCode() {
		return mResultCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getTransactionId() {
		return mTransactionId;
	}

	public int getAppPoints() {
		return mAppPoints;
	}

	public String getIcon() {
		return mIcon;
	}

	public String getName() {
		return mName;
	}

	public long getRebateId() {
		return mRebateId;
	}

	public int getRemainingDays() {
		return mRemainingDays;
	}
}
