/*
 * Unchecked exception that keeps its own copy of the message and returns it from getMessage.
 */
package com.ixtefen.pay.android.exception;

/**
 * Exception class for invalid operation exception.
 * 
 */
public class InvalidOperationException extends RuntimeException {

	private String message;

	public InvalidOperationException(String message) {
		super(message);
		this.message = message;
	}

	@Override
	public String getMessage() {
		return message;
	}

}
