package com.ixtefen.pay.android.exception;

/**
 * Exception carrying the error code of a failed transaction.
 * 
 */
public class ErrorException extends GGException {

	/**
	 * The message is the error's string value, e.g. "payment_user_cancelled"; this field holds its
	 * numeric code.
	 */
	private int errorCode;

	public ErrorException(String errorType, int errorCode) {
		super(errorType);
		this.errorCode = errorCode;
	}

	@Override
	public int getErrorCode() {
		return errorCode;
	}
}
