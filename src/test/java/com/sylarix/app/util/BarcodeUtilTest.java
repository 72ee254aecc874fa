/*
 * Checks barcode images by decoding the returned bytes with ImageIO and counting pixels, not by
 * comparing with stored images. Sizes, which rows hold bars or text, and null results for bad
 * input are asserted for the Code 128, Code 39 and PDF417 helpers.
 */
package com.sylarix.app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BarcodeUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static BufferedImage image(byte[] bytes) throws Exception {
		return ImageIO.read(new ByteArrayInputStream(bytes));
	}

	/** dark pixels of row y */
	private static int dark(BufferedImage img, int y) {
		int n = 0;
		for (int x = 0; x < img.getWidth(); x++) {
			// The low byte of ARGB is blue, which on black-and-white images tracks brightness. A
			// value under 100 of 255 counts as dark.
			if ((img.getRGB(x, y) & 0xff) < 100) {
				n++;
			}
		}
		return n;
	}

	/** pixels of the rows above toY where blue stands well above red, i.e. the blue text of getBarcode1D */
	private static int blue(BufferedImage img, int toY) {
		int n = 0;
		for (int y = 0; y < toY; y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				int rgb = img.getRGB(x, y);
				// Blue minus red over 80 picks out blue text: pure blue (0,0,255) scores 255,
				// while black and white score 0.
				if ((rgb & 0xff) - ((rgb >> 16) & 0xff) > 80) {
					n++;
				}
			}
		}
		return n;
	}

	@Test
	public void code128WithAndWithoutText() throws Exception {
		// The defaults give a 300x100 image, and passing false leaves out the text line.
		BufferedImage withText = image(BarcodeUtil.createBarcode1D128("ABC-12345"));
		BufferedImage bars = image(BarcodeUtil.createBarcode1D128("ABC-12345", false));
		assertEquals(300, withText.getWidth());
		assertEquals(100, withText.getHeight());
		// without text the bars run from y=5 to y=95; with text they stop at 70 and glyphs stand below
		assertEquals(dark(bars, 20), dark(bars, 90));
		assertTrue(dark(withText, 20) > 50);
		// Row 85 holds glyphs, whose count differs from the bars, and row 97 is blank margin.
		assertTrue(dark(withText, 85) > 0 && dark(withText, 85) != dark(withText, 20));
		assertEquals(0, dark(withText, 97));
		// the message must not be empty
		assertNull(BarcodeUtil.createBarcode1D128(""));
	}

	@Test
	public void code128FromOptionsToAFile() throws Exception {
		BarcodeUtil.Barcode b = new BarcodeUtil.Barcode();
		// fontSize reads 30 after the call, although it was not set.
		b.setMsg("HELLO128");
		b.setImageWidth(400);
		b.setImageHeight(150);
		b.setImagePathAndName(new File(tmp.getRoot(), "128.png").getPath());
		BarcodeUtil.makeBarcode1D128(b);
		BufferedImage img = ImageIO.read(new File(b.getImagePathAndName()));
		assertEquals(400, img.getWidth());
		assertEquals(150, img.getHeight());
		assertEquals(Integer.valueOf(30), b.getFontSize());

		// The path's missing folder a is created, and the default width of 300 applies.
		BarcodeUtil.createBarcode1D128("998877", new File(tmp.getRoot(), "a/b.png").getPath());
		assertEquals(300, ImageIO.read(new File(tmp.getRoot(), "a/b.png")).getWidth());

		// with no path the image goes to the temporary folder and the path is set on the options
		BarcodeUtil.Barcode d = new BarcodeUtil.Barcode();
		BarcodeUtil.makeBarcode1D128(d);
		File f = new File(d.getImagePathAndName());
		assertEquals(new File(System.getProperty("java.io.tmpdir")).getCanonicalFile(), f.getParentFile().getCanonicalFile());
		assertTrue(f.delete());
	}

	@Test
	public void fixedCanvasCodes() throws Exception {
		// The canvas is larger than the requested bar area. 340x40 becomes 380x90 with text, and
		// the height is 50 without it. Code 39 at 500x60 gives 510x140, and writeIntoMemory at
		// 300x30 gives 380x70.
		BufferedImage c128 = image(BarcodeUtil.createBarcode1D(340, 40, "20240101", true));
		assertEquals(380, c128.getWidth());
		assertEquals(90, c128.getHeight());
		assertEquals(50, image(BarcodeUtil.createBarcode1D(340, 40, "20240101", false)).getHeight());
		BufferedImage c39 = image(BarcodeUtil.createBarcode1D39(500, 60, "CODE39", true));
		assertArrayEquals(new int[] { 510, 140 }, new int[] { c39.getWidth(), c39.getHeight() });
		BufferedImage mem = image(BarcodeUtil.writeIntoMemory(300, 30, "MEM123"));
		assertArrayEquals(new int[] { 380, 70 }, new int[] { mem.getWidth(), mem.getHeight() });
		assertTrue(dark(mem, 25) > 50);
		assertNull(BarcodeUtil.writeIntoMemory(300, 30, null));
	}

	@Test
	public void itextImagesAndPdf417Stream() throws Exception {
		// The PDF417 iText image for 300x100 measures 425x140, and a zero size returns null.
		com.lowagie.text.Image pdf417 = BarcodeUtil.getBarcode2D(300, 100, "pdf417 text");
		assertEquals(425f, pdf417.getWidth(), 0);
		assertEquals(140f, pdf417.getHeight(), 0);
		assertNull(BarcodeUtil.getBarcode2D(0, 0, "no room"));

		com.lowagie.text.Image code39 = BarcodeUtil.getBarcode1D(300, 60, "CODE39X");
		assertEquals(450f, code39.getWidth(), 0);
		assertEquals(100f, code39.getHeight(), 0);
		// the blue text lies inside the image, below the bars (they end above y=70)
		BufferedImage code39Image = image(code39.getRawData());
		assertTrue(blue(code39Image, code39Image.getHeight()) > 30);
		assertEquals(0, blue(code39Image, 70));

		// The stream version has the same 425x140 size as the iText PDF417 image, with dark
		// modules across the middle row.
		InputStream in = BarcodeUtil.getBarcode2DInputStream(300, 100, "stream text");
		BufferedImage img = ImageIO.read(in);
		assertArrayEquals(new int[] { 425, 140 }, new int[] { img.getWidth(), img.getHeight() });
		assertTrue(dark(img, 70) > 50);
	}
}
