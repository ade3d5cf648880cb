/*
 * Result codes shared by the payment and rebate calls. Each has the numeric code that callers
 * receive and the string value that server replies and pay-page redirects use to name it. Codes
 * 0–8 are general, 101–104 GOP and 201–204 payment; GGAndroidPaymentPlatform.getErrorCode maps a
 * string back to its code.
 */
package com.ixtefen.pay.android;

public enum GGErrorCode {
	SUCCESS(0, "success"),
	ERROR(1, "error"),
	UNKNOWN_ERROR(2, "unknown_error"),
	NETWORK_EXCEPTION(3, "network_exception"),
	NETWORK_RESPONSE_PARSE_FAIL(4, "network_response_parse_fail"),
	ACCESS_TOKEN_EXPIRED(5, "access_token_expired"),
	APP_NOT_INSTALLED(6, "app_not_installed"),
	UNSUPPORTED_API(7, "unsupported_api"),
	BIND_FAILED(8, "bind_failed"),
	GOP_ERROR_PARAMS(101, "error_params"),
	GOP_ERROR_SCOPE(102, "error_scope"),
	GOP_ERROR_SERVER(103, "error_server"),
	GOP_ERROR_TOKEN(104, "error_token"),
	PAYMENT_ERROR_IN_PARAMS(201, "payment_error_in_params"),
	PAYMENT_USER_CANCELLED(202, "payment_user_cancelled"),
	PAYMENT_AIRPAY_INVALID_REQUEST(203, "payment_airpay_invalid_request"),
	PAYMENT_AIRPAY_ERROR_UNABLE_TO_LAUNCH(204, "payment_airpay_error_unable_to_launch");

	private final int mCode;
	/**
	 * Looked up by first match, so string values must stay unique or the later constant can never
	 * be returned.
	 */
	private final String mStringValue;

	GGErrorCode(int code, String stringValue) {
		mCode = code;
		mStringValue = stringValue;
	}

	public int getCode() {
		return mCode;
	}

	public String getStringValue() {
		return mStringValue;
	}
}
