/*
 * Replacement for com.sun.image.codec.jpeg.ImageFormatException, which no current JDK has.
 */
package com.sun.image.codec.jpeg;

public class ImageFormatException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ImageFormatException(String message) {
		super(message);
	}
}
