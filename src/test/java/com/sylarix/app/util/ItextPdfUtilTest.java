package com.sylarix.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.lowagie.text.Element;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ItextPdfUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** whether the page draws the text (the Chinese font writes two bytes a character) */
	private static boolean draws(PdfReader r, int page, String text) throws Exception {
		return new String(r.getPageContent(page), "ISO-8859-1").contains(new String(text.getBytes("UTF-16BE"), "ISO-8859-1"));
	}

	@Test
	public void makeWritesChineseTextWithThePageFooter() throws Exception {
		ItextPdfUtil.ItextPdf p = new ItextPdfUtil.ItextPdf();
		p.setOutName(tmp.getRoot() + "/make.pdf");
		p.setPageEvent(new ItextPdfUtil.DefaultPageEvent());
		List<Element> head = new ArrayList<Element>();
		for (int i = 0; i < 60; i++) {
			head.add(new Paragraph("第" + i + "行", p.getFont()));
		}
		p.setHeadList(head);
		p.setTailList(Arrays.<Element>asList(new Paragraph("结束", p.getFont())));
		p.setMainTableTitle("汇总表");
		p.setContextList(Arrays.asList("x"));
		assertEquals(p, ItextPdfUtil.make(p));
		PdfReader r = new PdfReader(p.getOutName());
		assertEquals(2, r.getNumberOfPages());
		assertTrue(draws(r, 1, "第0行") && draws(r, 1, "第 1页"));
		assertTrue(draws(r, 2, "第59行") && draws(r, 2, "结束") && draws(r, 2, "第 2页") && draws(r, 2, "汇总表"));
		assertFalse(draws(r, 1, "第59行"));

		ItextPdfUtil.ItextPdf bad = new ItextPdfUtil.ItextPdf();
		bad.setOutName(tmp.getRoot() + "/none/x.pdf");
		assertNull(ItextPdfUtil.make(bad));
	}

	@Test
	public void createByOpensADocumentToWriteOn() throws Exception {
		ItextPdfUtil.ItextPdf p = ItextPdfUtil.createBy(tmp.getRoot() + "/c.pdf");
		p.getDocument().add(new Paragraph("你好，世界", p.getFont()));
		ItextPdfUtil.close(p);
		ItextPdfUtil.close(p);
		PdfReader r = new PdfReader(tmp.getRoot() + "/c.pdf");
		assertEquals(1, r.getNumberOfPages());
		assertTrue(draws(r, 1, "你好") && draws(r, 1, "世界"));
		assertEquals("STSongStd-Light", p.getBaseFontChinese().getPostscriptFontName());
	}
}
