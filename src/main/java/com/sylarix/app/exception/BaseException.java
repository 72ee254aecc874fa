/*
 * Unchecked base exception with constructors for a message, a cause, or both; callers need not
 * declare it.
 */
package com.sylarix.app.exception;

/**
 * 系统异常基类（非受检异常）
 */
public class BaseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BaseException(String message) {
		super(message);
	}

	public BaseException(Throwable cause) {
		super(cause);
	}

	public BaseException(String message, Throwable cause) {
		super(message, cause);
	}
}
