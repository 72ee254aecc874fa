/*
 * Abstract base for request errors that pair a status, supplied by each subclass through
 * getStatus, with an error code that can be changed after construction.
 */
package com.sylarix.app.exception.request;

import com.sylarix.app.exception.BaseException;

public abstract class RequestException extends BaseException {
	private static final long serialVersionUID = 3345363088964739343L;
	private String errorCode;

	protected RequestException(String message, String errorCode, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}

	protected RequestException(String errorCode, Throwable cause) {
		super(cause);
		this.errorCode = errorCode;
	}

	protected RequestException(String message, String errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public abstract int getStatus();

	public String getErrorCode() {
		return this.errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * For example, a NoAuthException with code E1 and message "denied" prints as its class name
	 * followed by "[status:403 errorCode:E1]: denied". With no message, the ": ..." part is
	 * dropped.
	 */
	public String toString() {
		String s = getClass().getName() + "[status:" + getStatus() + " errorCode:" + this.errorCode + "]";
		String message = getLocalizedMessage();
		return message != null ? s + ": " + message : s;
	}
}
