/*
 * Checked exception that carries an error code and a message; the no-argument form sets code 1
 * with a fixed message, and the message form sets code 2.
 */
package com.ixtefen.pay.android.exception;

public class GGException extends Exception {

	private int errorCode;
	private String errorType;

	public GGException() {
		errorCode = 1;
		errorType = "A Runtime Exception has occurred";
	}

	public GGException(String errorType) {
		super(errorType);
		this.errorType = errorType;
		errorCode = 2;
	}

	@Override
	public String getMessage() {
		return errorType;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
