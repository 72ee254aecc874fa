/*
 * Request exception that reports status 403 and carries an error code, with an optional message
 * and cause.
 */
package com.sylarix.app.exception.request;

public class NoAuthException extends RequestException {
	private static final long serialVersionUID = 1L;

	@Override
	public int getStatus() {
		return 403;
	}

	public NoAuthException(String message, Throwable cause, String errorCode) {
		super(message, errorCode, cause);
	}

	public NoAuthException(String message, String errorCode) {
		super(message, errorCode);
	}

	/**
	 * Builds from an error code alone; the message is null, so toString omits the message suffix.
	 */
	public NoAuthException(String errorCode) {
		super(null, errorCode);
	}
}
