/*
 * Builds PDF files through the com.lowagie iText API: init fills every unset option of an ItextPdf
 * holder with a default and decides where the file goes, create binds a PdfWriter to that path and
 * opens the document, and close finishes it. make runs that whole sequence, adding head elements,
 * then a main or auto-built title table, then tail elements. ItextPdf carries all settings and
 * lazily built fonts between these steps. The page-event classes draw headers and page counts
 * while the document is written, reading their font from the holder init stored for the current
 * thread.
 */
package com.sylarix.app.util;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPageEvent;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.jeecgframework.core.util.ResourceUtil;

/**
 * 
 * 类描述：pdf生成类
 */
public class ItextPdfUtil {

	/**
	 * 中转变量，每个线程一个
	 */
	public static ThreadLocal<ItextPdf> itextPdf = new ThreadLocal<ItextPdf>();

	/**
	 * 根据ItextPdf生成pdf
	 */
	public static ItextPdf make(ItextPdf itextPdf) {
		// The holder is opened by create, which also runs init, so elements are written in this
		// order: head list, then the table, then tail list; the holder is returned only after the
		// document is closed.
		try {
			// 创建
			itextPdf = ItextPdfUtil.create(itextPdf);

			// 应用头列表
			List<Element> hl = itextPdf.getHeadList();
			// A null head list is skipped, but the head list's size is also what sets the column
			// count of the auto title table below.
			if (hl != null) {
				for (int i = 0; i < hl.size(); i++) {
					itextPdf.getDocument().add(hl.get(i));
				}
			}

			// 如果主表为空，则自动生成标题表
			if (itextPdf.getMainTable() == null && itextPdf.getHeadList() != null && itextPdf.getHeadList().size() > 0 && itextPdf.getContextList() != null && itextPdf.getContextList().size() > 0) {
				// There is one column per head element, and the title cell spans all of them.
				// The table is built only when no main table is set and both the head and
				// content lists are non-empty.
				PdfPTable t = new PdfPTable(itextPdf.getHeadList().size());
				t.setWidthPercentage(100);
				// The column count equals the span, so the one title cell fills the whole row;
				// with three head elements the table has 3 columns and the cell spans 3.
				itextPdf.getMainTableTitleCell().setColspan(itextPdf.getHeadList().size());
				t.addCell(itextPdf.getMainTableTitleCell());
				itextPdf.getDocument().add(t);
			} else if (itextPdf.getMainTable() != null) {
				// An explicit main table takes precedence: when one is set, no title table is
				// built even if the lists are filled.
				itextPdf.getDocument().add(itextPdf.getMainTable());
			}

			// 添加尾部列表
			if (itextPdf.getTailList() != null) {
				// Tail elements are added after the table and before close, so they can still
				// start new pages that fire page events.
				for (int i = 0; i < itextPdf.getTailList().size(); i++) {
					itextPdf.getDocument().add(itextPdf.getTailList().get(i));
				}
			}

			// 关闭
			ItextPdfUtil.close(itextPdf);
			// By this point close has run, so the file named by getOutName() is complete.
			return itextPdf;
		} catch (Exception e) {
			// Any failure, such as an unwritable path or a font that cannot load, is printed and
			// reported to the caller only as a null result.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 初始化文档
	 * 
	 * @throws Exception
	 */
	public static ItextPdf createBy(String outName) throws Exception {
		// A4 is the page size when none is given.
		return createBy(PageSize.A4, outName);
	}

	/**
	 * 初始化文档
	 * 
	 * @throws Exception
	 */
	public static ItextPdf createBy(Rectangle modelType, String outName) throws Exception {
		ItextPdf itextPdf = new ItextPdf();
		itextPdf.setModelType(modelType);
		itextPdf.setOutName(outName);
		// The returned holder's document is already open, so the caller adds content and must call
		// close afterwards.
		return ItextPdfUtil.create(itextPdf);
	}

	/**
	 * 默认创建
	 * 
	 * @throws Exception
	 */
	public static ItextPdf create() throws Exception {
		// Passing null makes init create a new holder with every default.
		return ItextPdfUtil.create(null);
	}

	/**
	 * 创建Document实例
	 * 
	 * @throws Exception
	 */
	public static ItextPdf create(ItextPdf itextPdf) throws Exception {
		itextPdf = init(itextPdf);

		// Opening the stream creates or truncates the file at outName now, so the temp directory
		// made in init must already exist.
		PdfWriter pdfWriter = PdfWriter.getInstance(itextPdf.getDocument(), new FileOutputStream(itextPdf.getOutName()));

		// 设置事件监听
		if (itextPdf.getPageEvent() != null) {
			// The event is registered before open so that onOpenDocument runs and the page-count
			// templates exist before the first onEndPage.
			pdfWriter.setPageEvent(itextPdf.getPageEvent());
		}

		itextPdf.getDocument().open();

		// The writer is stored after open; callers use it for direct content or box sizes.
		itextPdf.setPdfWriter(pdfWriter);

		return itextPdf;
	}

	/**
	 * 关闭Document实例
	 * 
	 * @throws Exception
	 */
	public static void close(ItextPdf itextPdf) throws Exception {
		// Close runs only on an open document, so calling it twice is harmless; closing fires
		// onCloseDocument, which fills in page totals, then flushes the file.
		if (itextPdf != null && itextPdf.getDocument() != null) {
			if (itextPdf.getDocument().isOpen()) {
				itextPdf.getDocument().close();
			}
		}
	}

	/**
	 * 初始化参数
	 * 
	 * @throws Exception
	 */
	public static ItextPdf init() throws Exception {
		return init(null);
	}

	/**
	 * 初始化参数
	 * 
	 * @throws Exception
	 */
	public static ItextPdf init(ItextPdf itextPdf) throws Exception {
		HttpServletRequest request = null;
		// 判断context 是否可以获取到，以免非线程错误
		try {
			// Outside a request thread this lookup may throw; the error is dropped and a null
			// request later selects the absolute output path.
			request = RequestUtil.getRequest();
		} catch (Exception e) {
		}

		// 判断是否为空
		if (itextPdf == null) {
			itextPdf = new ItextPdf();
		}
		// The page events of this thread read their font from the object stored here.
		ItextPdfUtil.itextPdf.set(itextPdf);

		// 判断是否设置了PDF模型
		if (itextPdf.getModelType() == null) {
			itextPdf.setModelType(PageSize.A4);
		}

		// 左边距
		if (itextPdf.getMarginLeft() == null) {
			// 36 points is half an inch at PDF's 72 points per inch; the same default applies to
			// each margin.
			itextPdf.setMarginLeft(36F);
		}

		// 右边距
		if (itextPdf.getMarginRight() == null) {
			itextPdf.setMarginRight(36F);
		}

		// 上边距
		if (itextPdf.getMarginTop() == null) {
			itextPdf.setMarginTop(36F);
		}

		// 下边距
		if (itextPdf.getMarginBottom() == null) {
			itextPdf.setMarginBottom(36F);
		}

		if (itextPdf.getDocument() == null) {
			// Page size and margins only take effect here, when the Document is created; changing
			// them on a holder that already has a Document has no effect.
			itextPdf.setDocument(new Document(itextPdf.getModelType(), itextPdf.getMarginLeft(), itextPdf.getMarginRight(), itextPdf.getMarginTop(), itextPdf.getMarginBottom()));
		}

		// 默认中文
		if (itextPdf.getBaseFontChinese() == null) {
			// 默认创建中文
			BaseFont baseFontChinese = BaseFont.createFont("STSongStd-Light", "UniGB-UCS2-H", false);
			// Stored here so the lazy getter does not create the font a second time.
			itextPdf.setBaseFontChinese(baseFontChinese);
		}

		// 默认字体大小
		if (itextPdf.getMainTableTitleSize() == null) {
			itextPdf.setMainTableTitleSize(12);
		}

		// 默认创建字体
		if (itextPdf.getFontTitleChinese() == null) {
			// The title font uses the title size as it is now; setting a new size afterwards does
			// not rebuild this cached font.
			Font font = new Font(itextPdf.getBaseFontChinese(), itextPdf.getMainTableTitleSize(), Font.BOLD);
			itextPdf.setFontTitleChinese(font);
		}

		// 判断是否设置了是否绝对路径
		if (itextPdf.getIsAbsolutePath() == null) {
			// The absolute-path flag must be settled before the default name is built, since it
			// picks the prefix below.
			if (request == null) {
				itextPdf.setIsAbsolutePath(true);
			} else {
				itextPdf.setIsAbsolutePath(false);
			}
		}

		// 判断是否设置了输出名称
		if (itextPdf.getOutName() == null) {
			// A random UUID makes each default name unique, so concurrent documents do not
			// overwrite one another.
			String fileName = UUID.randomUUID().toString() + ".pdf";
			if (itextPdf.getIsAbsolutePath()) {
				// Absolute mode prefixes getSystempPath(); a caller-given outName in this mode is
				// used exactly as given.
				itextPdf.setOutName(ResourceUtil.getSystempPath() + fileName);
			} else {
				itextPdf.setOutName(fileName);
			}
		}

		// 如果没设定绝对路径，则输出到项目发布根路径下的temp目录
		if (!itextPdf.getIsAbsolutePath()) {
			// Relative mode puts the name, default or caller-given, under the temp folder of
			// getSysPath(), so a relative name like report.pdf becomes that folder plus
			// report.pdf.
			String path = ResourceUtil.getSysPath() + "temp" + File.separator;
			// Decoding turns percent escapes such as %20 into characters, so the directory and
			// file are created under the decoded path.
			path = URLDecoder.decode(path);
			// The directory must exist before create opens a FileOutputStream on this path.
			FileUtil.mkDirIfNotExists(path);
			String filePathAndName = path + itextPdf.getOutName();
			itextPdf.setOutName(filePathAndName);
		}

		// 判断主表标题文字标题设置了没
		if (itextPdf.getMainTableTitleCell() == null && itextPdf.getMainTableTitle() != null) {
			// 创建主表
			Paragraph mpg = new Paragraph(itextPdf.getMainTableTitle(), itextPdf.getFontTitleChinese());
			// A title cell is built only from title text and only if the caller gave no cell; it
			// is centred both ways with no border.
			PdfPCell c1 = new PdfPCell(mpg);
			c1.setHorizontalAlignment(Element.ALIGN_CENTER);
			c1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			c1.setBorder(Rectangle.NO_BORDER);
			itextPdf.setMainTableTitleCell(c1);
		}

		return itextPdf;
	}

	/**
	 * 
	 * pdf基本参数
	 */
	public static class ItextPdf {
		/** BOX名称 */
		public static String boxName = "defalutBoxName";

		/** pdf输出流 */
		private PdfWriter pdfWriter;

		/** 文档实例 */
		private Document document;

		/** pdf输出类型，参考PageSize */
		private Rectangle modelType;

		/** 页边距 */
		private Float marginLeft;
		/**
		 * Each margin is null until init assigns 36 points or a caller sets one.
		 */
		private Float marginRight;
		private Float marginTop;
		private Float marginBottom;

		/** 基字体 * */
		private BaseFont baseFontChinese;

		/** 字体样式 * */
		private Font font;

		/** 字体大小 * */
		private Integer fontSize;

		/** 字体标题样式 * */
		private Font fontTitleChinese;

		/** 是否输出到文件 * */
		private Boolean isOutput;

		/** 是否为绝对路径 */
		private Boolean isAbsolutePath;

		/** 输出pdf名称 */
		private String outName;

		/** 主table */
		private PdfPTable mainTable;

		/** 主table标题 */
		private PdfPCell mainTableTitleCell;

		/** 主table标题文字大小 */
		private Integer mainTableTitleSize;

		/** 主table标题文字标题 */
		private String mainTableTitle;

		/** 主table副标题 */
		private PdfPCell mainTableSubTitleCell;

		/** 主table副标题文字大小 */
		private Integer mainTableSubTitleSize;

		/** 主table副标题文字副标题 */
		private String mainTableSubTitle;

		/** 题目前面的列表 */
		private List<Element> headList;

		/** 题目后面的列表 */
		private List<Element> tailList;

		/** 表头标题 */
		private List<String> tableHeadTitleList;

		/** 主内容列表 */
		private List contextList;

		/** 页面监听器 */
		private PdfPageEvent pageEvent;

		public PdfWriter getPdfWriter() {
			return pdfWriter;
		}

		public void setPdfWriter(PdfWriter pdfWriter) {
			this.pdfWriter = pdfWriter;
		}

		public Document getDocument() {
			return document;
		}

		public void setDocument(Document document) {
			this.document = document;
		}

		public Rectangle getModelType() {
			return modelType;
		}

		public void setModelType(Rectangle modelType) {
			this.modelType = modelType;
		}

		public Float getMarginLeft() {
			return marginLeft;
		}

		public void setMarginLeft(Float marginLeft) {
			this.marginLeft = marginLeft;
		}

		public Float getMarginRight() {
			return marginRight;
		}

		public void setMarginRight(Float marginRight) {
			this.marginRight = marginRight;
		}

		public Float getMarginTop() {
			return marginTop;
		}

		public void setMarginTop(Float marginTop) {
			this.marginTop = marginTop;
		}

		public Float getMarginBottom() {
			return marginBottom;
		}

		public void setMarginBottom(Float marginBottom) {
			this.marginBottom = marginBottom;
		}

		public BaseFont getBaseFontChinese() {
			// 默认创建中文
			if (baseFontChinese == null) {
				try {
					// Creation errors are printed and swallowed, so this getter can return null,
					// and fonts built from it then use that null base font.
					this.baseFontChinese = BaseFont.createFont("STSongStd-Light", "UniGB-UCS2-H", false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return baseFontChinese;
		}

		public void setBaseFontChinese(BaseFont baseFontChinese) {
			this.baseFontChinese = baseFontChinese;
		}

		public Font getFont() {
			if (font == null) {
				// The font is built once from the base font and the size at first call; later
				// setFontSize calls do not change it.
				this.font = new Font(this.getBaseFontChinese(), this.getFontSize(), Font.NORMAL);
			}
			return font;
		}

		public void setFont(Font font) {
			this.font = font;
		}

		public Integer getFontSize() {
			if (this.fontSize == null) {
				// The default of 10 is stored, so later calls return the same value.
				this.fontSize = 10;
			}
			return this.fontSize;
		}

		public void setFontSize(Integer fontSize) {
			this.fontSize = fontSize;
		}

		public Font getFontTitleChinese() {
			if (fontTitleChinese == null) {
				// Built from getMainTableTitleSize, which itself falls back to 12.
				this.fontTitleChinese = new Font(this.getBaseFontChinese(), this.getMainTableTitleSize(), Font.BOLD);
			}
			return fontTitleChinese;
		}

		public void setFontTitleChinese(Font fontTitleChinese) {
			this.fontTitleChinese = fontTitleChinese;
		}

		public Boolean getIsOutput() {
			return isOutput;
		}

		public void setIsOutput(Boolean isOutput) {
			this.isOutput = isOutput;
		}

		public Boolean getIsAbsolutePath() {
			return isAbsolutePath;
		}

		public void setIsAbsolutePath(Boolean isAbsolutePath) {
			this.isAbsolutePath = isAbsolutePath;
		}

		public String getOutName() {
			return outName;
		}

		public void setOutName(String outName) {
			this.outName = outName;
		}

		public PdfPTable getMainTable() {
			return mainTable;
		}

		public void setMainTable(PdfPTable mainTable) {
			this.mainTable = mainTable;
		}

		public PdfPCell getMainTableTitleCell() {
			return mainTableTitleCell;
		}

		public void setMainTableTitleCell(PdfPCell mainTableTitleCell) {
			this.mainTableTitleCell = mainTableTitleCell;
		}

		public Integer getMainTableTitleSize() {
			if (mainTableTitleSize == null) {
				// Same default of 12 that init sets explicitly.
				mainTableTitleSize = 12;
			}
			return mainTableTitleSize;
		}

		public void setMainTableTitleSize(Integer mainTableTitleSize) {
			this.mainTableTitleSize = mainTableTitleSize;
		}

		public String getMainTableTitle() {
			return mainTableTitle;
		}

		public void setMainTableTitle(String mainTableTitle) {
			this.mainTableTitle = mainTableTitle;
		}

		public PdfPCell getMainTableSubTitleCell() {
			return mainTableSubTitleCell;
		}

		public void setMainTableSubTitleCell(PdfPCell mainTableSubTitleCell) {
			this.mainTableSubTitleCell = mainTableSubTitleCell;
		}

		public Integer getMainTableSubTitleSize() {
			return mainTableSubTitleSize;
		}

		public void setMainTableSubTitleSize(Integer mainTableSubTitleSize) {
			this.mainTableSubTitleSize = mainTableSubTitleSize;
		}

		public String getMainTableSubTitle() {
			return mainTableSubTitle;
		}

		public void setMainTableSubTitle(String mainTableSubTitle) {
			this.mainTableSubTitle = mainTableSubTitle;
		}

		public List<Element> getHeadList() {
			return headList;
		}

		public void setHeadList(List<Element> headList) {
			this.headList = headList;
		}

		public List<Element> getTailList() {
			return tailList;
		}

		public void setTailList(List<Element> tailList) {
			this.tailList = tailList;
		}

		public List<String> getTableHeadTitleList() {
			return tableHeadTitleList;
		}

		public void setTableHeadTitleList(List<String> tableHeadTitleList) {
			this.tableHeadTitleList = tableHeadTitleList;
		}

		public List getContextList() {
			return contextList;
		}

		public void setContextList(List contextList) {
			this.contextList = contextList;
		}

		public PdfPageEvent getPageEvent() {
			return pageEvent;
		}

		public void setPageEvent(PdfPageEvent pageEvent) {
			this.pageEvent = pageEvent;
		}
	}

	/**
	 * 默认页面事件
	 * 
	 */
	public static class DefaultPageEvent extends PdfPageEventHelper {
		String header;
		/**
		 * One template is shared by every page; it stays empty until onCloseDocument writes the
		 * final page count into it.
		 */
		PdfTemplate total;

		public void setHeader(String header) {
			this.header = header;
		}

		public void onOpenDocument(PdfWriter writer, Document document) {
			// A 16 by 16 point area holds the total page count drawn after all pages exist.
			total = writer.getDirectContent().createTemplate(16, 16);
		}

		/**
		 * @see com.lowagie.text.pdf.PdfPageEventHelper#onEndPage(com.lowagie.text.pdf.PdfWriter,
		 *      com.lowagie.text.Document)
		 */
		public void onEndPage(PdfWriter writer, Document document) {
			PdfPTable table = new PdfPTable(3);
			try {
				table.setWidthPercentage(100);
				// Three equal columns of 527 / 3, about 175.7 points each; writeSelectedRows uses
				// this total width.
				table.setTotalWidth(527);
				table.getDefaultCell().setFixedHeight(20);
				table.getDefaultCell().setBorder(Rectangle.TOP);
				table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
				// The font is read from ItextPdfUtil.itextPdf, so it comes from the object init
				// last received on this thread.
				table.addCell(new Paragraph(String.format("第 %d页，共", writer.getPageNumber()), itextPdf.get().getFont()));
				// The same template is placed on every page, so the count written into it at close
				// shows on all of them.
				PdfPCell cell = new PdfPCell(Image.getInstance(total));
				cell.setBorder(Rectangle.BOTTOM);
				table.addCell(cell);
				table.addCell(new Paragraph("页", itextPdf.get().getFont()));
				// All rows are drawn with their top-left corner at x 34, y 803; at 527 points wide
				// the table reaches x 561.
				table.writeSelectedRows(0, -1, 34, 803, writer.getDirectContent());
			} catch (DocumentException de) {
				throw new ExceptionConverter(de);
			}
		}

		public void onCloseDocument(PdfWriter writer, Document document) {
			// At close the writer's page number is one past the last written page, so for a
			// three-page file it reports 4 and 3 is drawn.
			ColumnText.showTextAligned(total, Element.ALIGN_LEFT, new Phrase(String.valueOf(writer.getPageNumber() - 1)), 2, 2, 0);
		}
	}

	/**
	 * Inner class to add a header and a footer.
	 */
	public static class HeaderFooter extends PdfPageEventHelper {

		public void onEndPage(PdfWriter writer, Document document) {
			// A box must be registered on the writer under ItextPdf.boxName before pages end;
			// getBoxSize returns null otherwise and the next lines would throw.
			Rectangle rect = writer.getBoxSize(ItextPdf.boxName);

			// Odd pages get a left-aligned header at the box's left edge, even pages a
			// right-aligned one at its right edge.
			switch (writer.getPageNumber() % 2) {
			case 0:
				ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_RIGHT, new Phrase("even header"), rect.getRight(), rect.getTop(), 0);
				break;
			case 1:
				ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_LEFT, new Phrase("odd header"), rect.getLeft(), rect.getTop(), 0);
				break;
			}
			// The page number is centred 18 points below the box; for a box from x 36 to 559 it
			// sits at x 297.5.
			ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER, new Phrase(String.format("page %d", writer.getPageNumber())), (rect.getLeft() + rect.getRight()) / 2, rect.getBottom() - 18, 0);
		}
	}

	/**
	 * Inner class to add a table as header.
	 */
	public static class TableHeader extends PdfPageEventHelper {
		String header;
		PdfTemplate total;

		public void setHeader(String header) {
			this.header = header;
		}

		public void onOpenDocument(PdfWriter writer, Document document) {
			total = writer.getDirectContent().createTemplate(16, 16);
		}

		/**
		 * @see com.lowagie.text.pdf.PdfPageEventHelper#onEndPage(com.lowagie.text.pdf.PdfWriter,
		 *      com.lowagie.text.Document)
		 */
		public void onEndPage(PdfWriter writer, Document document) {
			PdfPTable table = new PdfPTable(4);
			try {
				// Relative widths sum to 52, so at the locked 527 points the first two columns get
				// about 243.2 each and the last two about 20.3.
				table.setWidths(new int[] { 24, 24, 2, 2 });
				table.setTotalWidth(527);
				table.setLockedWidth(true);
				table.getDefaultCell().setFixedHeight(20);
				table.getDefaultCell().setBorder(Rectangle.BOTTOM);
				// The header cell is added before right alignment is set, so it keeps the default
				// cell's alignment while the page-count cells are right-aligned.
				table.addCell(header);
				table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
				table.addCell(new Paragraph(String.format("第 %d页，共", writer.getPageNumber()), itextPdf.get().getFont()));
				PdfPCell cell = new PdfPCell(Image.getInstance(total));
				cell.setBorder(Rectangle.BOTTOM);
				table.addCell(cell);
				table.addCell(new Paragraph("页", itextPdf.get().getFont()));
				// Drawn at the same x 34, y 803 spot as DefaultPageEvent, with width locked to 527
				// points.
				table.writeSelectedRows(0, -1, 34, 803, writer.getDirectContent());
			} catch (DocumentException de) {
				throw new ExceptionConverter(de);
			}
		}

		public void onCloseDocument(PdfWriter writer, Document document) {
			// Writes the final count into the shared template, one less than the writer's page
			// number at close.
			ColumnText.showTextAligned(total, Element.ALIGN_LEFT, new Phrase(String.valueOf(writer.getPageNumber() - 1)), 2, 2, 0);
		}
	}
}
