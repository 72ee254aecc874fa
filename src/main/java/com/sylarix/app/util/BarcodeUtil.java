/*
 * Renders barcodes into raster images with the Code 128, Code 39 and PDF417 encoders from the
 * com.lowagie iText library. Each method draws the encoder's AWT image, scaled, onto a fresh
 * BufferedImage, may print the message text under it, and encodes the result as PNG or JPEG bytes.
 * The createBarcode1D128 overloads pass defaults down from fewer to more arguments until the
 * seven-argument version does the drawing. The Barcode-argument version does the same work with
 * settings read from a mutable Barcode holder, whose null fields it fills in place. Other methods
 * wrap the encoded bytes as an iText Image or an InputStream, or hand them to FileUtil to write a
 * file.
 */
package com.sylarix.app.util;

import com.lowagie.text.pdf.Barcode128;
import com.lowagie.text.pdf.Barcode39;
import com.lowagie.text.pdf.BarcodePDF417;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.UUID;

import javax.imageio.ImageIO;

@SuppressWarnings("deprecation")
public class BarcodeUtil {
	private final static int HEIGHT_SPACE = 20;

	/**
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		// Sample run: a 600x200 image of an 18-digit message. The fields left null are filled by
		// createBarcode1D128(Barcode), so the margin is 5, the font size 30 and the format PNG.
		Barcode b = new Barcode();
		b.setMsg("123456789087654321");
		b.setImageWidth(600);
		b.setImageHeight(200);
		b.setImagePathAndName("I:/epassport/temp/128.png");
		// makeBarcode1D128 catches its own exceptions, so a failed run here only prints a stack
		// trace.
		makeBarcode1D128(b);
	}

	/**
	 * Settings holder for createBarcode1D128(Barcode). Every field is a boxed type so that null
	 * means "use the default". That method writes its defaults back into the same instance, so a
	 * caller that reuses one object sees the filled values afterwards.
	 */
	public static class Barcode {

		/**
		 * Offset of the bars from the left and top edges. When null they take the value of space.
		 * The bar width is imageWidth minus twice startX.
		 */
		private Integer startX;
		private Integer startY;
		private Integer imageWidth;
		private Integer imageHeight;
		private String msg;
		/**
		 * When true, the text is drawn under the bars, and the bar height shrinks by fontSize - 10
		 * plus space to make room for it.
		 */
		private Boolean isShowMsg;
		/**
		 * When true, a space goes between each pair of characters in the printed text only; the
		 * bars still encode the unspaced msg.
		 */
		private Boolean autoFill;
		private String fontName;
		private Integer fontSize;
		/**
		 * A java.awt.Font style constant passed straight to the Font constructor; the default is
		 * Font.BOLD.
		 */
		private Integer fontStyle;
		/**
		 * Default for both start offsets, and also the vertical gap between the bars and the text.
		 */
		private Integer space;
		/**
		 * Format name handed to ImageIO.write; the default is png.
		 */
		private String formatName;
		private Color codeColor;
		private Color msgColor;
		private Color bgColor;
		/**
		 * Read only by makeBarcode1D128; when it is null there, it is replaced with a temporary
		 * file path.
		 */
		private String imagePathAndName;

		public Integer getStartX() {
			return startX;
		}

		public void setStartX(Integer startX) {
			this.startX = startX;
		}

		public Integer getStartY() {
			return startY;
		}

		public void setStartY(Integer startY) {
			this.startY = startY;
		}

		public Integer getImageWidth() {
			return imageWidth;
		}

		public void setImageWidth(Integer imageWidth) {
			this.imageWidth = imageWidth;
		}

		public Integer getImageHeight() {
			return imageHeight;
		}

		public void setImageHeight(Integer imageHeight) {
			this.imageHeight = imageHeight;
		}

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public Boolean getIsShowMsg() {
			return isShowMsg;
		}

		public void setIsShowMsg(Boolean isShowMsg) {
			this.isShowMsg = isShowMsg;
		}

		public Boolean getAutoFill() {
			return autoFill;
		}

		public void setAutoFill(Boolean autoFill) {
			this.autoFill = autoFill;
		}

		public String getFontName() {
			return fontName;
		}

		public void setFontName(String fontName) {
			this.fontName = fontName;
		}

		public Integer getFontSize() {
			return fontSize;
		}

		public void setFontSize(Integer fontSize) {
			this.fontSize = fontSize;
		}

		public Integer getFontStyle() {
			return fontStyle;
		}

		public void setFontStyle(Integer fontStyle) {
			this.fontStyle = fontStyle;
		}

		public Integer getSpace() {
			return space;
		}

		public void setSpace(Integer space) {
			this.space = space;
		}

		public String getFormatName() {
			return formatName;
		}

		public void setFormatName(String formatName) {
			this.formatName = formatName;
		}

		public Color getCodeColor() {
			return codeColor;
		}

		public void setCodeColor(Color codeColor) {
			this.codeColor = codeColor;
		}

		public Color getMsgColor() {
			return msgColor;
		}

		public void setMsgColor(Color msgColor) {
			this.msgColor = msgColor;
		}

		public Color getBgColor() {
			return bgColor;
		}

		public void setBgColor(Color bgColor) {
			this.bgColor = bgColor;
		}

		public String getImagePathAndName() {
			return imagePathAndName;
		}

		public void setImagePathAndName(String imagePathAndName) {
			this.imagePathAndName = imagePathAndName;
		}
	}

	/***************************************************************************
	 * @param msg
	 * @param imagePathAndName
	 */
	public static void createBarcode1D128(String msg, String imagePathAndName) {
		// 生成条形码
		byte[] bytes = createBarcode1D128(msg);

		// 输入结果图片
		FileUtil.outFileByByte(bytes,imagePathAndName);
	}

	/***************************************************************************
	 * @param msg
	 * @return
	 */
	public static byte[] createBarcode1D128(String msg) {
		// Delegates with the text shown under the bars.
		return createBarcode1D128(msg, true);
	}

	/***************************************************************************
	 * @param msg
	 * @param isShowMsg
	 * @return
	 */
	public static byte[] createBarcode1D128(String msg, boolean isShowMsg) {
		try {
			// Fixed 300x100 image. Any exception is printed and null is returned, so callers of
			// this overload and the two above must allow for null bytes.
			return createBarcode1D128(300, 100, msg, isShowMsg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/***************************************************************************
	 * @param imageWidth
	 * @param imageHeight
	 * @param msg
	 * @param isShowMsg
	 * @return
	 * @throws Exception
	 */
	public static byte[] createBarcode1D128(int imageWidth, int imageHeight,
			String msg, boolean isShowMsg) throws Exception {
		// Fills in autoFill true, font size 30 and margin 5.
		return createBarcode1D128(imageWidth, imageHeight, msg, isShowMsg, true, 30, 5);
	}

	/***************************************************************************
	 * @param imageWidth
	 * @param imageHeight
	 * @param msg
	 * @param isShowMsg
	 * @param autoFill
	 * @return
	 * @throws Exception
	 */

	public static byte[] createBarcode1D128(int imageWidth, int imageHeight,
			String msg, boolean isShowMsg, boolean autoFill) throws Exception {
		// Same defaults as above, except that autoFill comes from the caller.
		return createBarcode1D128(imageWidth, imageHeight, msg, isShowMsg, autoFill, 30, 5);
	}

	/***************************************************************************
	 * @param imageWidth
	 * @param imageHeight
	 * @param msg
	 * @param isShowMsg
	 * @param autoFill
	 * @param fontSize
	 * @return
	 * @throws Exception
	 */
	public static byte[] createBarcode1D128(int imageWidth, int imageHeight,
			String msg, boolean isShowMsg, boolean autoFill, int fontSize) throws Exception {
		// Only the margin is defaulted, to 5.
		return createBarcode1D128(imageWidth, imageHeight, msg, isShowMsg, autoFill, fontSize, 5);
	}

	/***************************************************************************
	 * @param imageWidth
	 * @param imageHeight
	 * @param msg
	 * @param isShowMsg
	 * @param autoFill
	 * @param fontSize
	 * @param space
	 * @return
	 * @throws Exception
	 */
	public static byte[] createBarcode1D128(int imageWidth, int imageHeight,
			String msg, boolean isShowMsg, boolean autoFill, int fontSize,
			int space) throws Exception {
		//空隙
		int startX = space;
		// One margin is used on all four sides, so the bar box is the image minus two margins. A
		// 300x100 image with space 5 gives 290x90.
		int startY = space;
		//条码长宽度
		int barCodeWidth = imageWidth - startX * 2;
		int barCodeHeight = imageHeight - startY * 2;
		// TYPE_INT_RGB has no alpha channel. The fillRect below paints the whole image in the
		// context's current color before anything else is drawn.
		BufferedImage img = new BufferedImage(imageWidth, imageHeight,
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g = (Graphics2D) img.getGraphics();
		//填充背景
		g.fillRect(0, 0, imageWidth, imageHeight);
		if (isShowMsg) {
			String msgStr = msg;
			// Spaces out the printed copy only: "123" becomes "1 2 3". A null msg fails here with
			// a NullPointerException.
			if(autoFill){
				msgStr = "";
				char[] msgArr = msg.toCharArray();
				for (int i = 0; i < msgArr.length; i++) {
					msgStr += msgArr[i];
					if (i != msgArr.length - 1) {
						msgStr += " ";
					}
				}
			}
			int bmSpace = space;//条码和字体间距
			// Vertical room kept for the text, taken as fontSize minus 10; font size 30 reserves
			// 20 pixels.
			int msgHeight = fontSize - 10;
			// 字体格式
			Font font = new Font("黑体", Font.BOLD, fontSize);
			FontRenderContext fontRenderContext = g.getFontRenderContext();
			int msgWidth = (int) font.getStringBounds(msgStr, fontRenderContext)
					.getWidth();//字体宽度
			// Shrinks the bars to free the text band. For 100 high, margin 5, font 30: 100 - 10 -
			// 20 - 5 = 65.
			barCodeHeight = imageHeight - startY * 2 - msgHeight - bmSpace;
			// Centers the text under the bars. If the text is wider than barCodeWidth, the start
			// lies left of startX and can go negative, and the overflow is clipped.
			int msgStartX = startX + (barCodeWidth - msgWidth) / 2;
			// Text baseline: 5 + 65 + 20 + 5 = 95, which is five pixels above the bottom of a
			// 100-pixel image.
			int msgStartY = startY + barCodeHeight + msgHeight + bmSpace;
			Barcode128 barcode128 = new Barcode128();
			barcode128.setCode(msg);
			// The encoder image comes out at its own natural size; drawImage then stretches it to
			// fill barCodeWidth x barCodeHeight exactly.
			Image codeImg = barcode128.createAwtImage(Color.black, Color.white);
			g.drawImage(codeImg, startX, startY, barCodeWidth, barCodeHeight,
					Color.white, null);
			// 输入文字
			AttributedString ats = new AttributedString(msgStr);
			// The font is attached over the whole range, so the iterator-based drawString uses it.
			// An empty msgStr makes the range empty, and addAttribute throws
			// IllegalArgumentException.
			ats.addAttribute(TextAttribute.FONT, font, 0, msgStr.length());
			AttributedCharacterIterator iter = ats.getIterator();
			g.setColor(Color.black);
			g.setFont(font);
			g.drawString(iter, msgStartX, msgStartY);
		} else {
			// With no text, the bars take the full box inside the margins: 290x90 for the
			// defaults.
			Barcode128 barcode128 = new Barcode128();
			barcode128.setCode(msg);
			Image codeImg = barcode128.createAwtImage(Color.black, Color.white);
			g.drawImage(codeImg, startX, startY, barCodeWidth, barCodeHeight,
					Color.white, null);
		}
		//生成结果
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		// Encodes to PNG in memory. Flushing and closing a ByteArrayOutputStream has no effect on
		// the array already taken.
		ImageIO.write(img, "png", bao);
		byte[] bytes = bao.toByteArray();
		bao.flush();
		bao.close();
		return bytes;
	}

	/***************************************************************************
	 * @param barCodeWidth
	 * @param barCodeHeight
	 * @param msg
	 * @return
	 */
	public static com.lowagie.text.Image getBarcode2D(int barCodeWidth,
			int barCodeHeight, String msg) {
		// Builds a PDF417 symbol and returns it as an iText Image; on any exception the stack
		// trace is printed and null is returned.
		com.lowagie.text.Image pdf417Image = null;
		byte[] bytes = null;
		try {
			// 图片长宽度
			int imageWidth = barCodeWidth + barCodeWidth / 6
					+ barCodeWidth / 4;
			// The width above adds a sixth and a quarter of barCodeWidth, using integer division:
			// 240 gives 240 + 40 + 60 = 340. A fixed 40 pixels is added to the height.
			int imageHeight = barCodeHeight + 40;

			BufferedImage img = new BufferedImage(imageWidth, imageHeight,
					BufferedImage.TYPE_INT_RGB);
			Graphics2D graphics2D = (Graphics2D) img.getGraphics();
			graphics2D.fillRect(0, 0, imageWidth, imageHeight);

			// 字体格式
			Font font = new Font("", Font.PLAIN, 12);

			BarcodePDF417 pdf417 = new BarcodePDF417();

			FontRenderContext fontRenderContext = graphics2D
					.getFontRenderContext();
			// Height of the empty string's bounds in the 12-point font, which is one line height.
			// It is used only to shift the symbol's vertical position.
			int stringHeight = (int) font.getStringBounds("",
					fontRenderContext).getHeight();

			// 条形码起始点
			int startX = barCodeWidth / 5;
			// Top offset is (40 - stringHeight) / 2, since the extra image height is 40. The left
			// offset is a fifth of the width: 240 gives 48, leaving 340 - 48 - 240 = 52 pixels on
			// the right.
			int imageStartY = (imageHeight - barCodeHeight - stringHeight) / 2;
			/********************** 输入PDF417 start *****************************************/
			// 定义栏数
			pdf417.setCodeColumns(18);

			// Columns are fixed at 18 just above, so the encoder chooses the row count from the
			// text length. The result is still stretched to barCodeWidth x barCodeHeight.
			pdf417.setText(msg);

			Image pdfImg = pdf417.createAwtImage(Color.black, Color.white);
			graphics2D.drawImage(pdfImg, startX, imageStartY, barCodeWidth,
					barCodeHeight, Color.white, null);
			/********************** 输入PDF417 end *****************************************/
			// 二维码的起始位置
			startX = startX + barCodeWidth / 2 + barCodeWidth;

			// Releases the graphics context once drawing is done and before the image is encoded.
			graphics2D.dispose();

			// 使用字节数组的方法
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			// JPEG encoding is lossy, so bar edges can carry compression artifacts. The bytes are
			// then wrapped as an iText Image.
			ImageIO.write(img, "jpg", bao);
			bytes = bao.toByteArray();
			bao.flush();
			bao.close();

			// 将转换之后的图片
			pdf417Image = com.lowagie.text.Image.getInstance(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Null when any step above threw.
		return pdf417Image;
	}
	
	/**
	 * Draws the same PDF417 image as getBarcode2D and returns the JPEG bytes as an in-memory
	 * stream, or null if the drawing or encoding fails.
	 */
	public static InputStream getBarcode2DInputStream(int barCodeWidth,
			int barCodeHeight, String msg) {
		// 图片长宽度
		com.lowagie.text.Image pdf417Image = null;
		ByteArrayInputStream inputStream = null;
		byte[] bytes = null;
		try {
			int imageWidth = barCodeWidth + barCodeWidth / 6
					+ barCodeWidth / 4;
			int imageHeight = barCodeHeight + 40;

			BufferedImage img = new BufferedImage(imageWidth, imageHeight,
					BufferedImage.TYPE_INT_RGB);
			Graphics2D graphics2D = (Graphics2D) img.getGraphics();
			graphics2D.fillRect(0, 0, imageWidth, imageHeight);

			// 字体格式
			Font font = new Font("", Font.PLAIN, 12);

			BarcodePDF417 pdf417 = new BarcodePDF417();

			FontRenderContext fontRenderContext = graphics2D
					.getFontRenderContext();
			int stringHeight = (int) font.getStringBounds("",
					fontRenderContext).getHeight();

			// 条形码起始点
			int startX = barCodeWidth / 5;
			int imageStartY = (imageHeight - barCodeHeight - stringHeight) / 2;
			/********************** 输入PDF417 start *****************************************/
			// 定义栏数
			pdf417.setCodeColumns(18);

			pdf417.setText(msg);

			Image pdfImg = pdf417.createAwtImage(Color.black, Color.white);
			graphics2D.drawImage(pdfImg, startX, imageStartY, barCodeWidth,
					barCodeHeight, Color.white, null);
			/********************** 输入PDF417 end *****************************************/
			// 二维码的起始位置
			startX = startX + barCodeWidth / 2 + barCodeWidth;

			graphics2D.dispose();

			// 使用字节数组的方法
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			ImageIO.write(img, "jpg", bao);
			bytes = bao.toByteArray();
			bao.flush();
			bao.close();
			
			// The stream is assigned before the bytes are wrapped as an iText Image. If that
			// wrapping throws, the exception is printed and the stream is still returned.
			inputStream = new ByteArrayInputStream(bytes);
			
			// 将转换之后的图片
			pdf417Image = com.lowagie.text.Image.getInstance(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputStream;
	}

	/***************************************************************************
	 * @param barCodeWidth
	 * @param barCodeHeight
	 * @param msg
	 * @return
	 */
	public static com.lowagie.text.Image getBarcode1D(int barCodeWidth,
			int barCodeHeight, String msg) {
		// Draws a Code 39 image with the message in blue beneath it and returns it as an iText
		// Image, or null on failure.
		com.lowagie.text.Image itextImage = null;
		try {
			// 图片长宽度
			int imageWidth = barCodeWidth + barCodeWidth / 6 + barCodeWidth / 3;
			// The width above adds a sixth and a third of barCodeWidth: 300 gives 300 + 50 + 100 =
			// 450. The height gets a fixed extra 40.
			int imageHeight = barCodeHeight + 40;

			BufferedImage img = new BufferedImage(imageWidth, imageHeight,
					BufferedImage.TYPE_INT_RGB);
			Graphics2D imGraphics2D = (Graphics2D) img.getGraphics();
			imGraphics2D.fillRect(0, 0, imageWidth, imageHeight);

			// 字体格式
			Font font = new Font("黑体", Font.PLAIN, 20);

			Barcode39 barcode39 = new Barcode39();

			FontRenderContext fontRenderContext = imGraphics2D
					.getFontRenderContext();
			int stringHeight = (int) font.getStringBounds("",
					fontRenderContext).getHeight();

			// 条形码起始点
			int startX = barCodeWidth / 5;
			// Centers the bars vertically in the space left after the bar height and one 20-point
			// line height.
			int imageStartY = (imageHeight - barCodeHeight - stringHeight) / 2;
			int stringStartY = imageStartY * 2 + barCodeHeight;
			// Rendered width of msg in the 20-point font, used only to center the text under the
			// bars.
			int codeWidth = (int) font.getStringBounds(msg, fontRenderContext)
					.getWidth();
			// Barcode39 encodes the same msg that is printed below it.
			barcode39.setCode(msg);
			Image codeImg = barcode39.createAwtImage(Color.black, Color.white);
			imGraphics2D.drawImage(codeImg, startX, imageStartY, barCodeWidth,
					barCodeHeight, Color.white, null);

			AttributedString ats = new AttributedString(msg);
			ats.addAttribute(TextAttribute.FONT, font, 0, msg.length());
			AttributedCharacterIterator iter = ats.getIterator();
			// The font travels on the attributed string, so the graphics font is never set here.
			imGraphics2D.setColor(Color.blue);
			// The baseline is placed at imageHeight, the bottom edge of the image, so the text
			// sits in the lowest band, below the bars.
			imGraphics2D.drawString(iter,
					startX + (barCodeWidth - codeWidth) / 2, imageHeight);

			// 二维码的起始位置
			startX = startX + barCodeWidth / 2 + barCodeWidth;

			// Encoded as JPEG before being wrapped for iText.
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			ImageIO.write(img, "jpg", bao);
			byte[] bytes = bao.toByteArray();
			bao.flush();
			bao.close();

			// 将转换之后的图片
			itextImage = com.lowagie.text.Image.getInstance(bytes);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return itextImage;
	}

	/***************************************************************************
	 * @param barCodeWidth
	 * @param barCodeHeight
	 * @param msg
	 * @param isShowMsg
	 * @return
	 * @throws Exception
	 */
	public static byte[] createBarcode1D(int barCodeWidth, int barCodeHeight,
			String msg, boolean isShowMsg) throws Exception {
		// Image size is fixed at 380x50, whatever barCodeWidth is. Bars wider than 359 pixels,
		// given the 21-pixel start, run past the right edge.
		int imageWidth = 380;
		int imageHeight = 50;
		if (isShowMsg) {
			// A 40-pixel band is added for the text, giving a height of 90.
			imageHeight += 40;
		}
		BufferedImage img = new BufferedImage(imageWidth, imageHeight,
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g = (Graphics2D) img.getGraphics();
		g.fillRect(0, 0, imageWidth, imageHeight);

		// 字体格式
		Font font = new Font("黑体", Font.BOLD, 26);
		Barcode128 barcode128 = new Barcode128();
		FontRenderContext fontRenderContext = g.getFontRenderContext();
		// One line height of the 26-point bold font, measured on the empty string.
		int stringHeight = (int) font.getStringBounds("", fontRenderContext)
				.getHeight();
		// 条形码起始点
		int startX = 21;
		// Vertical start is (imageHeight - barCodeHeight - stringHeight) / 2. With height 90, bars
		// 40 and a line height of 34, that is 8.
		int imageStartY = (imageHeight - barCodeHeight - stringHeight) / 2;
		// Baseline is twice the top offset plus the bar height plus 21: 8*2 + 40 + 21 = 77 in the
		// example above.
		int stringStartY = imageStartY * 2 + barCodeHeight + 21;
		// Text width in the 26-point font, so the text can be centered on the bar box.
		int codeWidth = (int) font.getStringBounds(msg, fontRenderContext)
				.getWidth();
		barcode128.setCode(msg);
		Image codeImg = barcode128.createAwtImage(Color.black, Color.white);
		g.drawImage(codeImg, startX, imageStartY, barCodeWidth, barCodeHeight,
				Color.white, null);

		// The text is drawn only in this mode; otherwise the image is just the 50-pixel bar strip.
		if (isShowMsg) {
			// 输入文字
			AttributedString ats = new AttributedString(msg);
			ats.addAttribute(TextAttribute.FONT, font, 0, msg.length());
			AttributedCharacterIterator iter = ats.getIterator();
			g.setColor(Color.black);
			g.setFont(font);
			g.drawString(iter, startX + (barCodeWidth - codeWidth) / 2,
					stringStartY);
		}

		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		// Returned as JPEG bytes; this overload declares its exceptions instead of catching them.
		ImageIO.write(img, "jpg", bao);
		byte[] bytes = bao.toByteArray();
		bao.flush();
		bao.close();
		return bytes;
	}

	/***************************************************************************
	 * @param barCodeWidth
	 * @param barCodeHeight
	 * @param msg
	 * @param isShowMsg
	 * @return
	 * @throws Exception
	 */
	public static byte[] createBarcode1D39(int barCodeWidth, int barCodeHeight,
			String msg, boolean isShowMsg) throws Exception {
		// Fixed 510x100 image (140 with text), independent of the requested bar size.
		int imageWidth = 510;
		int imageHeight = 100;
		if (isShowMsg) {
			imageHeight += 40;
		}
		BufferedImage img = new BufferedImage(imageWidth, imageHeight,
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g = (Graphics2D) img.getGraphics();
		// Bilinear interpolation applies when drawImage scales the Code 39 bars to the requested
		// size.
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.fillRect(0, 0, imageWidth, imageHeight);

		// 字体格式
		Font font = new Font("黑体", Font.BOLD, 26);
		Barcode39 barcode39 = new Barcode39();
		FontRenderContext fontRenderContext = g.getFontRenderContext();
		int stringHeight = (int) font.getStringBounds("", fontRenderContext)
				.getHeight();
		// 条形码起始点
		int startX = 1;
		// Same centering formula as createBarcode1D, with a left start of 1.
		int imageStartY = (imageHeight - barCodeHeight - stringHeight) / 2;
		// Same baseline formula as createBarcode1D: twice the top offset plus bar height plus 21.
		int stringStartY = imageStartY * 2 + barCodeHeight + 21;
		int codeWidth = (int) font.getStringBounds(msg, fontRenderContext)
				.getWidth();
		barcode39.setCode(msg);
		Image codeImg = barcode39.createAwtImage(Color.black, Color.white);
		g.drawImage(codeImg, startX, imageStartY, barCodeWidth, barCodeHeight,
				Color.white, null);

		if (isShowMsg) {
			// 输入文字
			AttributedString ats = new AttributedString(msg);
			ats.addAttribute(TextAttribute.FONT, font, 0, msg.length());
			AttributedCharacterIterator iter = ats.getIterator();
			g.setColor(Color.black);
			g.setFont(font);
			// Centered on the bar box that starts at x = 1; text wider than the bars shifts left,
			// off the image.
			g.drawString(iter, startX + (barCodeWidth - codeWidth) / 2,
					stringStartY);
		}

		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		// JPEG bytes; exceptions reach the caller.
		ImageIO.write(img, "jpg", bao);
		byte[] bytes = bao.toByteArray();
		bao.flush();
		bao.close();
		return bytes;
	}

	/***************************************************************************
	 * @param barCodeWidth
	 * @param barCodeHeight
	 * @param msg
	 * @return
	 */
	public static byte[] writeIntoMemory(int barCodeWidth, int barCodeHeight,
			String msg) {

		// Fixed 380x70 Code 128 image with the text under it. Exceptions are printed, and null is
		// returned.
		byte[] bytes = null;
		try {
			int imageWidth = 380;
			int imageHeight = 70;

			BufferedImage img = new BufferedImage(imageWidth, imageHeight,
					BufferedImage.TYPE_INT_RGB);
			Graphics2D imGraphics2D = (Graphics2D) img.getGraphics();
			imGraphics2D.fillRect(0, 0, imageWidth, imageHeight);

			// 字体格式
			Font font = new Font("黑体", Font.BOLD, 20);

			Barcode128 barcode128 = new Barcode128();

			FontRenderContext fontRenderContext = imGraphics2D
					.getFontRenderContext();
			// The line height is a fixed 20 here, not measured from the font.
			int stringHeight = 20;

			// 条形码起始点
			int startX = 21;
			// With bars 30 high: (70 - 30 - 20) / 2 = 10, so the bars span rows 10 to 40.
			int imageStartY = (imageHeight - barCodeHeight - stringHeight) / 2;
			int codeWidth = (int) font.getStringBounds(msg, fontRenderContext)
					.getWidth();
			barcode128.setCode(msg);
			Image codeImg = barcode128.createAwtImage(Color.black, Color.white);
			imGraphics2D.drawImage(codeImg, startX, imageStartY, barCodeWidth,
					barCodeHeight, Color.white, null);

			AttributedString ats = new AttributedString(msg);
			ats.addAttribute(TextAttribute.FONT, font, 0, msg.length());
			AttributedCharacterIterator iter = ats.getIterator();
			imGraphics2D.setColor(Color.black);
			imGraphics2D.setFont(font);
			// Baseline at 70, the bottom edge of the 70-pixel image.
			imGraphics2D.drawString(iter,
					startX + (barCodeWidth - codeWidth) / 2, 70);

			// 使用字节数组的方法
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			ImageIO.write(img, "jpg", bao);
			bytes = bao.toByteArray();
			bao.flush();
			bao.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}

	public static void makeBarcode1D128(Barcode b) {

		// 生成条形码图片byte数组
		byte[] bytes = null;
		try {
			// Called first, this fills b's null fields with defaults before the path check reads
			// imagePathAndName.
			bytes = createBarcode1D128(b);

			// 未配置路径时使用临时目录
			if(b.getImagePathAndName() == null){
				// Builds a fallback file under java.io.tmpdir with a random UUID name. It always
				// ends in .png, even when formatName is something else.
				String tempPath = System.getProperty("java.io.tmpdir")+"/"
				+UUID.randomUUID().toString() + ".png";
				System.out.println("请配置imagePathAndName!");
				System.out.println("一维码图片已经生成到临时目录：" + tempPath);
				// The chosen path is stored back into b, so the caller can read where the file
				// went.
				b.setImagePathAndName(tempPath);
			}
			// 输入结果图片
			FileUtil.outFileByByte(bytes,b.getImagePathAndName());
		} catch (Exception e) {
			// Failures are only printed; the caller gets no return value or exception to check.
			e.printStackTrace();
		}
	}

	/***************************************************************************
	 * 生成一维码
	 * @param b
	 * @return
	 * @throws Exception
	 */
	public static byte[] createBarcode1D128(Barcode b) throws Exception {
		
		// A null argument gets a fresh holder with every default, and the caller never sees it.
		if(b == null){
			b = new Barcode();
		}
		
		// space must be filled first, because the startX and startY defaults below copy it.
		if(b.getSpace() == null)
			b.setSpace(5);
		if(b.getStartX() == null)
			b.setStartX(b.getSpace());
		if(b.getStartY() == null)
			b.setStartY(b.getSpace());
		if(b.getImageWidth() == null)
			b.setImageWidth(300);
		if(b.getImageHeight() == null)
			b.setImageHeight(100);
		if(b.getIsShowMsg() == null)
			b.setIsShowMsg(true);
		// Without a message, the fixed sample text "12345678" is encoded.
		if(b.getMsg() == null)
			b.setMsg("12345678");
		if(b.getAutoFill() == null)
			b.setAutoFill(true);
		if(b.getFontName()== null)
			b.setFontName("黑体");
		if(b.getFontSize()== null)
			b.setFontSize(30);
		if(b.getFontStyle()== null)
			b.setFontStyle(Font.BOLD);
		if(b.getFormatName()== null)
			b.setFormatName("png");
		if(b.getCodeColor()== null)
			b.setCodeColor(Color.black);
		if(b.getMsgColor()== null)
			b.setMsgColor(Color.black);
		if(b.getBgColor()== null)
			b.setBgColor(Color.white);
		

		// Unboxing is safe here, since every field used below was filled just above.
		int startX = b.getStartX();// 起始点X（值越大起始点坐标越向右移）
		int startY = b.getStartY();// 起始点Y（值越大起始点坐标越向下移）
		// Width 300 with startX 5 gives 290; the height works the same way, which the text branch
		// then recomputes.
		int barCodeWidth = b.getImageWidth() - startX * 2;// 条形码的宽度
		int barCodeHeight = b.getImageHeight() - startY * 2;// 条形码的高度

		BufferedImage img = new BufferedImage(b.getImageWidth(), b.getImageHeight(),
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g = (Graphics2D) img.getGraphics();
		// This fill uses the context's current color. bgColor reaches only the encoder image and
		// the drawImage background.
		g.fillRect(0, 0, b.getImageWidth(),b.getImageHeight());// 填充背景
		if (b.getIsShowMsg()) {
			String msgStr = b.getMsg();
			// Same spacing as the seven-argument overload: "1234" prints as "1 2 3 4" while the
			// bars encode "1234".
			if (b.getAutoFill()) {
				msgStr = "";
				char[] msgArr = b.getMsg().toCharArray();
				for (int i = 0; i < msgArr.length; i++) {
					msgStr += msgArr[i];
					if (i != msgArr.length - 1) {
						msgStr += " ";
					}
				}
			}
			int bmSpace = b.getSpace();// 条码和字体间距
			// With the default font size 30, 20 pixels are reserved for the text.
			int msgHeight = b.getFontSize() - 10;// 文字大小
			// 设置字体格式
			Font font = new Font(b.getFontName(), b.getFontStyle(), b.getFontSize());
			FontRenderContext fontRenderContext = g.getFontRenderContext();
			// 获取文字的宽度
			int msgWidth = (int) font.getStringBounds(msgStr, fontRenderContext)
					.getWidth();// 字体宽度
			// With the defaults: 100 - 10 - 20 - 5 = 65 pixels of bars, then the text baseline
			// falls at 5 + 65 + 20 + 5 = 95.
			barCodeHeight = b.getImageHeight() - startY* 2 - msgHeight - bmSpace;
			// 文字X轴=（图片的起始点+（图片的宽度-文字的宽度）/2）
			int msgStartX = startX + (barCodeWidth - msgWidth) / 2;
			// 文字Y轴=（图片的起始点+图片的高度+文字的大小+间距）
			int msgStartY = startY + barCodeHeight + msgHeight + bmSpace;
			Barcode128 barcode128 = new Barcode128();
			barcode128.setCode(b.getMsg());
			// The bar and background colors come from the holder, so colored bars are possible
			// only through this overload.
			Image codeImg = barcode128.createAwtImage(b.getCodeColor(), b.getBgColor());
			g.drawImage(codeImg, startX, startY, barCodeWidth, barCodeHeight,
					b.getBgColor(), null);
			// 输入文字
			AttributedString ats = new AttributedString(msgStr);
			ats.addAttribute(TextAttribute.FONT, font, 0, msgStr.length());
			AttributedCharacterIterator iter = ats.getIterator();
			g.setColor(b.getMsgColor());
			g.setFont(font);
			g.drawString(iter, msgStartX, msgStartY);
		} else {
			Barcode128 barcode128 = new Barcode128();
			barcode128.setCode(b.getMsg());
			// Without text the bars fill the whole margin box, 290x90 for the defaults.
			Image codeImg = barcode128.createAwtImage(b.getCodeColor(), b.getBgColor());
			g.drawImage(codeImg, startX, startY, barCodeWidth, barCodeHeight,
					b.getBgColor(), null);
		}
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		// If ImageIO has no writer for formatName, write returns false without writing, and the
		// method returns an empty array.
		ImageIO.write(img, b.getFormatName(), bao);//将参数的图片对象，以参数的格式，模式，出入到参三指定的二进制流中。
		byte[] bytes = bao.toByteArray();
		bao.flush();
		bao.close();
		return bytes;
	}
	
}
