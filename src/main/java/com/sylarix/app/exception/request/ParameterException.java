/*
 * Request exception for bad parameters; like NoAuthException it reports status 403 and carries an
 * error code.
 */
package com.sylarix.app.exception.request;

public class ParameterException extends RequestException {
	private static final long serialVersionUID = 1L;

	@Override
	public int getStatus() {
		return 403;
	}

	public ParameterException(String message, Throwable cause, String errorCode) {
		super(message, errorCode, cause);
	}

	public ParameterException(String message, String errorCode) {
		super(message, errorCode);
	}

	/**
	 * Passes a null message, so toString shows only the class name, status and code.
	 */
	public ParameterException(String errorCode) {
		super(null, errorCode);
	}
}
