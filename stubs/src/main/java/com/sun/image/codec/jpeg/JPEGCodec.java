/*
 * Replacement for com.sun.image.codec.jpeg.JPEGCodec, which no current JDK has: hands out an
 * encoder that writes JPEG through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

	public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
		return new JPEGImageEncoder(out);
	}
}
