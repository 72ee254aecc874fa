/*
 * Stand-in for the framework's BusinessException (org.jeecgframework): an unchecked exception
 * that the controllers throw when a save or delete fails.
 */
package org.jeecgframework.core.common.exception;

public class BusinessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BusinessException(String message) {
		super(message);
	}
}
