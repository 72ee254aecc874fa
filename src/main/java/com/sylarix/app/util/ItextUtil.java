/*
 * Builds one Word/RTF report in memory through static state, so only one report can be built at a
 * time in the JVM. The expected order is init, then optionally setContextColor, addTableTitle and
 * addFooter, then addTable, and finally getBytes to close the document and take the bytes.
 * addTable turns rows of Object[] into a table. It applies column selection, widths, alignment,
 * and vertical and horizontal cell merging from the static settings.
 */
package com.sylarix.app.util;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.rtf.field.RtfPageNumber;
import com.lowagie.text.rtf.headerfooter.RtfHeaderFooter;

/**
 * iText报表的基础类：一个文档写入内存，标题、页脚和一张表格（Word/RTF）
 * 列设置（showIndexAnaly、width、对齐、合并）保留到下次被赋值为止；init只重建文档、字体和标题
 */
public class ItextUtil {
	/**
	 * Created by init; addFooter, addTable and getBytes all use it, so init must run first.
	 */
	public static Document document;
	public static ByteArrayOutputStream baos;
	public static String contentType;
	public static BaseFont bfFont;
	public static Font headFont;
	public static Font contextFont;
	/** 标题栏背景色 */
	public static Color headColor;
	/** 内容行背景色，按行轮换 */
	private static Color[] contextColor;
	/** 显示的列（标题序号），null为全部 */
	public static Integer[] showIndexAnaly;
	/** 列宽（按标题序号，相对值），个数与标题不符或有null时平均 */
	public static Integer[] width;
	/** 居中的列（优先于居右） */
	public static Integer[] align_center;
	/** 居右的列 */
	public static Integer[] align_right;
	/** 横向合并的行：值后面为null的格子并入该值 */
	public static Integer[] rowSpanArr;
	/** 纵向合并的起始行号（不自动合并时），与colSpanCellArr一一对应，合并第一列 */
	public static Integer[] colSpanRowArr;
	/** 纵向合并的格子数 */
	public static Integer[] colSpanCellArr;
	/** 自动纵向合并：每列中为null的格子并入上面的格子 */
	public static boolean isAutoColSpan;
	/** 标题作为表格第一行；否则作为表格上方的段落 */
	public static boolean isTableTitle = true;
	public static Cell titleCell;

	/**
	 * 新建文档和内存输出流；font为null时用中文宋体（STSongStd-Light）
	 */
	public static void init(Rectangle pageSize, BaseFont font) throws Exception {
		document = new Document(pageSize == null ? PageSize.A4 : pageSize);
		baos = new ByteArrayOutputStream();
		// With no font given, the Adobe CJK font STSongStd-Light with the UniGB-UCS2-H encoding is
		// used, and it is not embedded.
		bfFont = font != null ? font : BaseFont.createFont("STSongStd-Light", "UniGB-UCS2-H", false);
		headFont = new Font(bfFont, 10, Font.BOLD);
		contextFont = new Font(bfFont, 9, Font.NORMAL);
		// Row colours and the table title are reset too, so each report sets them again after
		// init.
		contextColor = null;
		titleCell = null;
		isTableTitle = true;
	}

	public static void setContextColor(Color[] colors) {
		contextColor = colors;
	}

	/**
	 * 表格标题：居中、无边框的格子
	 */
	public static void addTableTitle(String title, Font font) throws Exception {
		titleCell = new Cell(new Phrase(title, font));
		titleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
		titleCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		titleCell.setBorder(Rectangle.NO_BORDER);
	}

	/**
	 * 页脚：每项一段，对齐取aligns的同位值；"date"为当天日期，"page"为页码，其它原样输出
	 */
	public static void addFooter(Font font, Integer[] aligns, String... items) {
		Element[] es = new Element[items.length];
		for (int i = 0; i < items.length; i++) {
			Paragraph p = new Paragraph("", font);
			if ("date".equals(items[i])) {
				// The date is taken when addFooter runs, not when pages are produced; an entry
				// missing from aligns, or null, leaves the paragraph's default alignment.
				p.add(new Chunk(DateUtil.format(new Date(), "yyyy-MM-dd"), font));
			} else if ("page".equals(items[i])) {
				p.add(new RtfPageNumber(font));
			} else {
				p.add(new Chunk(items[i], font));
			}
			if (aligns != null && i < aligns.length && aligns[i] != null) {
				p.setAlignment(aligns[i]);
			}
			es[i] = p;
		}
		// Replaces any footer set earlier on the current document.
		document.setFooter(new RtfHeaderFooter(es));
	}

	/**
	 * 加入表格：标题行、表头行（headColor），内容行（每行一个Object[]，按标题序号取值）
	 */
	public static void addTable(List<String> heads, List rows) throws Exception {
		List<Integer> cols = new ArrayList<Integer>();
		for (int c = 0; c < heads.size(); c++) {
			// Keeps heading order: with 5 headings and showIndexAnaly {4, 0, 2}, cols is [0, 2, 4]
			// whatever the array order; indexes outside the headings never match.
			if (showIndexAnaly == null || Arrays.asList(showIndexAnaly).contains(c)) {
				cols.add(c);
			}
		}
		int n = cols.size();
		Table t = new Table(n);
		t.setWidth(100);
		t.setPadding(2);
		// width is indexed by heading position, so it needs one entry per heading even when some
		// are hidden; for cols [0, 2, 4], entries 0, 2 and 4 are used. Otherwise the table keeps
		// equal widths.
		if (width != null && width.length == heads.size() && !Arrays.asList(width).contains(null)) {
			int[] w = new int[n];
			for (int k = 0; k < n; k++) {
				w[k] = width[cols.get(k)];
			}
			t.setWidths(w);
		}
		if (titleCell != null) {
			// Inside the table, the title spans every shown column; otherwise its elements are
			// copied into a centred paragraph, added to the document ahead of the table.
			if (isTableTitle) {
				titleCell.setColspan(n);
				t.addCell(titleCell);
			} else {
				Paragraph p = new Paragraph();
				p.setAlignment(Element.ALIGN_CENTER);
				for (Iterator<Element> it = titleCell.getElements(); it.hasNext();) {
					p.add(it.next());
				}
				document.add(p);
			}
		}
		for (int k = 0; k < n; k++) {
			Cell h = new Cell(new Phrase(heads.get(cols.get(k)), headFont));
			h.setHorizontalAlignment(Element.ALIGN_CENTER);
			h.setVerticalAlignment(Element.ALIGN_MIDDLE);
			h.setBackgroundColor(headColor);
			h.setHeader(true);
			t.addCell(h);
		}
		// Marks all rows added so far as header rows, including the title row when it is inside
		// the table.
		t.endHeaders();

		int m = rows == null ? 0 : rows.size();
		Object[][] v = new Object[m][n];
		for (int r = 0; r < m; r++) {
			Object[] row = (Object[]) rows.get(r);
			for (int k = 0; k < n; k++) {
				// A row shorter than a shown column index gets null there, so that cell renders
				// blank and can be merged like any other null.
				v[r][k] = cols.get(k) < row.length ? row[cols.get(k)] : null;
			}
		}
		// 合并：span[r][k] 为 {行数, 列数}，被合并的格子为 null
		int[][][] span = new int[m][n][];
		// Every cell starts as its own 1 x 1 span; the passes below only grow spans and set
		// covered cells to null.
		for (int r = 0; r < m; r++) {
			for (int k = 0; k < n; k++) {
				span[r][k] = new int[] { 1, 1 };
			}
		}
		if (isAutoColSpan) {
			for (int k = 0; k < n; k++) {
				for (int r = 0; r < m; r++) {
					// Column by column, a non-null value absorbs the null cells beneath it, so A,
					// null, null, B becomes A with rowspan 3 and B alone. A null at the top has no
					// value above it and stays a blank cell.
					if (span[r][k] == null || v[r][k] == null) {
						continue;
					}
					for (int s = r + 1; s < m && v[s][k] == null && span[s][k] != null; s++) {
						span[r][k][0]++;
						span[s][k] = null;
					}
				}
			}
		} else if (colSpanRowArr != null && colSpanCellArr != null && n > 0) {
			// Pairs are read up to the shorter array, and only the first shown column is merged.
			// For colSpanRowArr {2} and colSpanCellArr {3}, row 2 gets rowspan 3 and rows 3 and 4
			// are covered. The merge is cut short at the last row or at a cell already covered.
			for (int i = 0; i < colSpanRowArr.length && i < colSpanCellArr.length; i++) {
				int r = colSpanRowArr[i];
				if (r < 0 || r >= m || span[r][0] == null) {
					continue;
				}
				for (int s = r + 1; s < r + colSpanCellArr[i] && s < m && span[s][0] != null; s++) {
					span[r][0][0]++;
					span[s][0] = null;
				}
			}
		}
		if (rowSpanArr != null) {
			for (Integer r : rowSpanArr) {
				if (r == null || r < 0 || r >= m) {
					continue;
				}
				for (int k = 0; k < n; k++) {
					// A cell that is covered, empty or already spanning rows is not widened. The
					// inner loop stops at a value or at a vertically merged cell, so a row X,
					// null, null, Y gives X colspan 3.
					if (span[r][k] == null || v[r][k] == null || span[r][k][0] > 1) {
						continue;
					}
					for (int s = k + 1; s < n && v[r][s] == null && span[r][s] != null && span[r][s][0] == 1; s++) {
						span[r][k][1]++;
						span[r][s] = null;
					}
				}
			}
		}
		for (int r = 0; r < m; r++) {
			for (int k = 0; k < n; k++) {
				// Covered cells are skipped, because the spanning cell above or to the left
				// already occupies their place.
				if (span[r][k] == null) {
					continue;
				}
				Cell c = new Cell(new Phrase(toText(v[r][k]), contextFont));
				c.setRowspan(span[r][k][0]);
				c.setColspan(span[r][k][1]);
				c.setVerticalAlignment(Element.ALIGN_MIDDLE);
				Integer col = cols.get(k);
				// The alignment arrays hold heading indexes, not positions among shown columns; a
				// column listed in both is centred.
				if (align_center != null && Arrays.asList(align_center).contains(col)) {
					c.setHorizontalAlignment(Element.ALIGN_CENTER);
				} else if (align_right != null && Arrays.asList(align_right).contains(col)) {
					c.setHorizontalAlignment(Element.ALIGN_RIGHT);
				} else {
					c.setHorizontalAlignment(Element.ALIGN_LEFT);
				}
				if (contextColor != null && contextColor.length > 0) {
					// Colours cycle by row index, so two colours alternate 0, 1, 0, 1, with rows
					// covered by merges still counted.
					c.setBackgroundColor(contextColor[r % contextColor.length]);
				}
				t.addCell(c);
			}
		}
		document.add(t);
	}

	private static String toText(Object o) {
		if (o == null) {
			return "";
		}
		if (o instanceof Date) {
			return DateUtil.format((Date) o, "yyyy-MM-dd");
		}
		if (o instanceof BigDecimal) {
			// toPlainString avoids exponent notation, so a BigDecimal of 1E+3 prints as 1000.
			return ((BigDecimal) o).toPlainString();
		}
		return o.toString();
	}

	/**
	 * 关闭文档，返回写出的全部字节
	 */
	public static byte[] getBytes() {
		// Closing only when open lets getBytes be called more than once; each call returns what
		// the output stream holds at that moment.
		if (document.isOpen()) {
			document.close();
		}
		return baos.toByteArray();
	}
}
