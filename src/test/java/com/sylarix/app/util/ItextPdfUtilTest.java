/*
 * Checks PDF making through ItextPdfUtil by writing into a temporary folder and reopening the
 * files with PdfReader. draws searches the raw page content, so the tests show both where text
 * lands and that it is drawn in the two-byte Chinese font. The cases cover make with head, tail,
 * title table, footer and a missing folder. They also cover the font that page events use when
 * another thread starts a PDF, and createBy followed by close.
 */
package com.sylarix.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ItextPdfUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** whether the page draws the text (the Chinese font writes two bytes a character) */
	private static boolean draws(PdfReader r, int page, String text) throws Exception {
		// ISO-8859-1 maps each byte to one char, so a byte search becomes a string search, with
		// each character matched as its two UTF-16BE bytes.
		return new String(r.getPageContent(page), "ISO-8859-1").contains(new String(text.getBytes("UTF-16BE"), "ISO-8859-1"));
	}

	@Test
	public void makeWritesChineseTextWithThePageFooter() throws Exception {
		ItextPdfUtil.ItextPdf p = new ItextPdfUtil.ItextPdf();
		p.setOutName(tmp.getRoot() + "/make.pdf");
		p.setPageEvent(new ItextPdfUtil.DefaultPageEvent());
		List<Element> head = new ArrayList<Element>();
		// Sixty paragraphs overflow the first page, so the tail and the title table land on page 2
		// after the last paragraph.
		for (int i = 0; i < 60; i++) {
			head.add(new Paragraph("第" + i + "行", p.getFont()));
		}
		p.setHeadList(head);
		p.setTailList(Arrays.<Element>asList(new Paragraph("结束", p.getFont())));
		p.setMainTableTitle("汇总表");
		p.setContextList(Arrays.asList("x"));
		// On success make returns the same bean; a folder that does not exist gives null instead.
		assertEquals(p, ItextPdfUtil.make(p));
		PdfReader r = new PdfReader(p.getOutName());
		assertEquals(2, r.getNumberOfPages());
		assertTrue(draws(r, 1, "第0行") && draws(r, 1, "第 1页"));
		assertTrue(draws(r, 2, "第59行") && draws(r, 2, "结束") && draws(r, 2, "第 2页") && draws(r, 2, "汇总表"));
		assertFalse(draws(r, 1, "第59行"));

		ItextPdfUtil.ItextPdf bad = new ItextPdfUtil.ItextPdf();
		bad.setOutName(tmp.getRoot() + "/none/x.pdf");
		assertNull(ItextPdfUtil.make(bad));

		// a main table of the caller's own is written in place of the title table
		ItextPdfUtil.ItextPdf m = new ItextPdfUtil.ItextPdf();
		m.setOutName(tmp.getRoot() + "/main.pdf");
		m.setMainTable(new PdfPTable(1));
		m.getMainTable().addCell(new Phrase("主表内容", m.getFont()));
		ItextPdfUtil.make(m);
		assertTrue(draws(new PdfReader(m.getOutName()), 1, "主表内容"));
	}

	/** a PDF opened with the default footer */
	private ItextPdfUtil.ItextPdf started(String name) throws Exception {
		ItextPdfUtil.ItextPdf p = new ItextPdfUtil.ItextPdf();
		p.setOutName(tmp.getRoot() + "/" + name);
		p.setPageEvent(new ItextPdfUtil.DefaultPageEvent());
		return ItextPdfUtil.create(p);
	}

	/** writes a line, closes, and tells whether the footer is drawn in the Chinese font */
	private static boolean footed(ItextPdfUtil.ItextPdf p) throws Exception {
		p.getDocument().add(new Paragraph("正文", p.getFont()));
		ItextPdfUtil.close(p);
		return draws(new PdfReader(p.getOutName()), 1, "第 1页");
	}

	@Test
	public void pageEventsTakeTheFontOfTheirOwnThread() throws Exception {
		ItextPdfUtil.ItextPdf p = started("own.pdf");
		// another request starts a PDF in a Latin font meanwhile
		Thread other = new Thread(() -> {
			ItextPdfUtil.ItextPdf q = new ItextPdfUtil.ItextPdf();
			q.setFont(new Font(Font.HELVETICA));
			q.setOutName(tmp.getRoot() + "/other.pdf");
			try {
				ItextPdfUtil.init(q);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		other.start();
		// join makes sure the other thread's init with a Latin font has finished before this PDF
		// writes its footer.
		other.join();
		// The footer text is found only as two-byte characters, so a match means this thread still
		// uses the Chinese font.
		assertTrue(footed(p));
		// init without an object before the page ends
		p = started("n.pdf");
		ItextPdfUtil.init();
		assertTrue(footed(p));
	}

	@Test
	public void createByOpensADocumentToWriteOn() throws Exception {
		ItextPdfUtil.ItextPdf p = ItextPdfUtil.createBy(tmp.getRoot() + "/c.pdf");
		p.getDocument().add(new Paragraph("你好，世界", p.getFont()));
		ItextPdfUtil.close(p);
		// A second close on the same bean must be tolerated.
		ItextPdfUtil.close(p);
		PdfReader r = new PdfReader(tmp.getRoot() + "/c.pdf");
		assertEquals(1, r.getNumberOfPages());
		assertTrue(draws(r, 1, "你好") && draws(r, 1, "世界"));
		assertEquals("STSongStd-Light", p.getBaseFontChinese().getPostscriptFontName());
	}
}
