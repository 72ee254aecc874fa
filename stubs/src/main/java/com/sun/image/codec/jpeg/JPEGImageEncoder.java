/*
 * Replacement for com.sun.image.codec.jpeg.JPEGImageEncoder, which no current JDK has: encodes
 * an image as JPEG with javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class JPEGImageEncoder {

	private final OutputStream out;

	JPEGImageEncoder(OutputStream out) {
		this.out = out;
	}

	public void encode(BufferedImage image) throws IOException, ImageFormatException {
		if (!ImageIO.write(image, "jpeg", out)) {
			throw new ImageFormatException("no JPEG writer for this image");
		}
	}
}
