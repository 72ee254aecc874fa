/*
 * Application exception built from a message alone, used for mail sending.
 */
package com.sylarix.app.mail;

import com.sylarix.app.exception.BaseException;

public class SendMailException extends BaseException {

	private static final long serialVersionUID = 1L;

	public SendMailException(String message) {
		super(message);
	}
}
