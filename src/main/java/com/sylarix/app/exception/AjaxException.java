/*
 * Unchecked exception carrying only a message; ExceptionAdvice turns it into a JSON error
 * response.
 */
package com.sylarix.app.exception;

public class AjaxException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public AjaxException(String message){
		super(message);
	}
}
