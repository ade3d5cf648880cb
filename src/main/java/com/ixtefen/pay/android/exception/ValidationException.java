/*
 * Checked validation exception that gets code 1 or 2 from GGException, depending on which
 * constructor is used.
 */
package com.ixtefen.pay.android.exception;

/**
 * Generic validation/malformed exception class
 * 
 */
public class ValidationException extends GGException {

	public ValidationException() {
		super();
	}

	public ValidationException(String errorType) {
		super(errorType);
	}
}
