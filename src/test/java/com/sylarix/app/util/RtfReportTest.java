package com.sylarix.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.jeecgframework.core.util.ResourceUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class RtfReportTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	@After
	public void resetColumnSettings() {
		RequestContextHolder.resetRequestAttributes();
		// The chained assignment sets all five static fields to null.
		ItextUtil.showIndexAnaly = ItextUtil.width = ItextUtil.align_center = ItextUtil.align_right = ItextUtil.rowSpanArr = null;
		ItextUtil.isAutoColSpan = false;
	}

	/** the RTF with its \\uN? escapes read back as characters */
	private static String rtf(String file) throws Exception {
		// Reading as ISO-8859-1 makes each byte one char; N may be negative because RTF writes
		// signed 16-bit values, and the char cast wraps it, so -1 becomes U+FFFF.
		Matcher m = Pattern.compile("\\\\u(-?\\d+)\\?").matcher(FileUtils.readFileToString(new File(file), "ISO-8859-1"));
		StringBuffer b = new StringBuffer();
		while (m.find()) {
			// quoteReplacement keeps a decoded "$" or backslash literal inside appendReplacement.
			m.appendReplacement(b, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1)))));
		}
		return m.appendTail(b).toString();
	}

	/** the RTF of the table row that holds the word */
	private static String row(String rtf, String word) {
		int end = rtf.indexOf(word);
		// The row starts at the last \trowd before the word and ends where the word begins.
		return rtf.substring(rtf.lastIndexOf("\\trowd", end), end);
	}

	/** the RTF report at the URL /temp/<name>, read from the temp folder of the system path and removed */
	private static String report(String url) throws Exception {
		assertTrue(url.startsWith("/temp/"));
		File f = new File(ResourceUtil.getSysPath() + url.substring(1));
		String r = rtf(f.getPath());
		f.delete();
		return r;
	}

	@Test
	public void rtfTemplateIsFilled() throws Exception {
		File tpl = tmp.newFile("t.rtf");
		FileUtils.writeStringToFile(tpl, "{\\rtf1 [title] [date] [name]}", "UTF-8");
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("[title]", RtfUtil.strToRtf("A1"));
		m.put("[date]", "2014-02-18");
		m.put("[name]", RtfUtil.strToRtfForWps("张三"));
		String out = tmp.getRoot() + "/o.doc";
		RtfUtil.makeWord(tpl.getPath(), out, m);
		// Each ASCII byte of the first value becomes a \'hh escape, the GBK bytes of the name are
		// wrapped in a font group, and the plain value goes in unchanged.
		assertEquals("{\\rtf1 \\'41\\'31 2014-02-18 {\\rtlch\\fcs1 \\af13 \\ltrch\\fcs0 \\insrsid13462257 \\loch\\af37\\hich\\af37\\dbch\\f13 \\'d5\\'c5\\'c8\\'fd}}",
				FileUtils.readFileToString(new File(out), "UTF-8"));
		RtfUtil.makeWord(tmp.getRoot() + "/none.rtf", tmp.getRoot() + "/n.doc", m);
		// A missing template gives no output file.
		assertFalse(new File(tmp.getRoot(), "n.doc").exists());

		// bytes of 0x80 and above each get their own font switch pair
		StringBuilder exp = new StringBuilder("\\'41");
		for (byte b : "中".getBytes("GBK")) {
			// Java bytes are signed, so b < 0 marks the bytes of 0x80 and above, and b & 0xff
			// gives the unsigned value; for example, -42 & 0xff is 214, printed as D6.
			exp.append(b < 0 ? String.format("\\loch\\af2\\hich\\af2\\dbch\\f31505\\'%02X\\hich\\af2\\dbch\\af31505\\loch\\f2", b & 0xff) : String.format("\\'%02X", b));
		}
		assertEquals(exp.toString(), RtfUtil.strToRtf("A中"));

		// rgModel writes into the folder (a second run replaces the file), printRTF streams it;
		// the \'hh escapes are code page 936
		FileUtils.writeStringToFile(tpl, "{\\rtf1\\ansi\\ansicpg936 [name]}", "UTF-8");
		RtfUtil.rgModel(Collections.singletonMap("[name]", "旧"), tmp.getRoot() + "/rg", "r", tpl.getPath());
		// The second run must replace the file, so the streamed text holds only the escapes of the
		// second value.
		RtfUtil.rgModel(Collections.singletonMap("[name]", "中文"), tmp.getRoot() + "/rg", "r", tpl.getPath());
		MockHttpServletResponse resp = new MockHttpServletResponse();
		RtfUtil.printRTF(tmp.getRoot() + "/rg/", "r", resp);
		// Every \'hh escape is collected as one byte; the template has none of its own, so
		// decoding them as GBK must give exactly the second value.
		Matcher hex = Pattern.compile("\\\\'([0-9A-F]{2})").matcher(resp.getContentAsString());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		while (hex.find()) {
			bytes.write(Integer.parseInt(hex.group(1), 16));
		}
		assertEquals("中文", bytes.toString("GBK"));
		resp = new MockHttpServletResponse();
		RtfUtil.printRTF(tmp.getRoot() + "/rg/", "none", resp);
		assertTrue(resp.getContentAsString().contains("NO FILE"));
	}

	@Test
	public void imageUnderTheUploadFolderBecomesAPicture() throws Exception {
		File dir = new File(PropertiesUtil.getValue("uploadFilePath"));
		// top is the first segment of the upload path, and made records whether it was missing, so
		// cleanup removes only folders this test created.
		File top = new File(PropertiesUtil.getValue("uploadFilePath").split("/")[0]);
		boolean made = !top.exists();
		File img = new File(dir, "rtf-test-" + System.nanoTime() + ".jpg");
		try {
			dir.mkdirs();
			ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "jpg", img);
			// The image is found by name under the upload folder, and 50 and 60 become its x and y
			// scale.
			String pict = RtfUtil.imageStrToRtf(img.getName(), 50, 60);
			assertTrue(pict.startsWith("{\\pict{\\*\\picprop"));
			assertTrue(pict.contains("\\picscalex50\\picscaley60"));
			String hex = RtfUtil.convertByteArrayToStr(FileUtils.readFileToByteArray(img));
			// The picture text ends with the file bytes as hex, in the form convertByteArrayToStr
			// writes them.
			assertTrue(pict.endsWith("} " + hex + "}"));
			assertEquals("", RtfUtil.imageStrToRtf("none.jpg"));
		} finally {
			img.delete();
			if (made) {
				FileUtils.deleteDirectory(top);
			}
		}
	}

	private static final List<String> HEADS = Arrays.asList("部门", "姓名", "金额");

	/**
	 * The null cells in the second and third rows are what the merging cases act on.
	 */
	private static List<Object[]> rows() {
		List<Object[]> rows = new ArrayList<Object[]>();
		rows.add(new Object[] { "财务部", "张三", 12.5 });
		rows.add(new Object[] { null, "李四", 300 });
		rows.add(new Object[] { "小计", null, 312.5 });
		return rows;
	}

	@Test
	public void makeWordWritesTheTableReportUnderTemp() throws Exception {
		// Widths 2:3:2 split the 10465-twip table, giving edges at 10465×2/7 = 2990 and 10465×5/7
		// = 7475. Column 1 is centred and column 2 right-aligned, counting from 0, while column 0
		// stays left.
		String url = ItextExtUtil.makeWord("部门费用表", HEADS, rows(), null, new Integer[] { 2, 3, 2 }, new Integer[] { 1 }, new Integer[] { 2 }, "report.doc");
		assertEquals("/temp/report.doc", url);
		String r = report(url);
		assertTrue(r.startsWith("{\\rtf1"));
		// footer: today on the left, the page number on the right
		assertTrue(r.contains("{\\footer \\pard\\plain\\s0\\ql\\fi0\\li0\\ri0\\plain\\f2\\fs18 " + DateUtil.format(new Date(), "yyyy-MM-dd")
				+ "\\par\\pard\\plain\\s0\\qr\\fi0\\li0\\ri0\\plain\\f2\\fs18{\\field{\\*\\fldinst PAGE}"));
		// The title is a bold, centred cell of the table itself.
		assertTrue(r.matches("(?s).*\\\\qc[^{}]*\\\\b 部门费用表\\\\b0\\\\cell.*"));
		// The head row gets a shaded background through \clcbpat2.
		assertTrue(r.matches("(?s).*\\\\clcbpat2.*\\\\b 部门\\\\b0.*\\\\b 姓名\\\\b0.*\\\\b 金额\\\\b0.*"));
		assertTrue(r.matches("(?s).*\\\\ql[^{}]*财务部\\\\cell.*\\\\qc[^{}]*张三\\\\cell.*\\\\qr[^{}]*12.5\\\\cell.*\\\\qr[^{}]*312.5\\\\cell.*"));
		assertTrue(r.contains("\\cellx2990\\") && r.contains("\\cellx7475\\") && r.contains("\\cellx10465\\"));
	}

	@Test
	public void printListToWordTakesColumnsFromTheRequest() throws Exception {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("name", "王五");
		m.put("amt", 5L);
		data.add(m);
		// With no column lists passed and no request bound, the call fails with a message.
		Map<String, Object> r = ItextExtUtil.printListToWord("名单", data, null, null, null, "list.doc");
		assertEquals(false, r.get("success"));
		assertEquals("输出列不能为空", r.get("msg"));

		MockHttpServletRequest req = new MockHttpServletRequest();
		req.addParameter("tAll", "姓名,金额");
		req.addParameter("fAll", "name,amt");
		// The request must be bound to the thread, because the column titles and fields come from
		// tAll and fAll.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(req));
		r = ItextExtUtil.printListToWord("名单", data, null, null, null, "list.doc");
		assertEquals(true, r.get("success"));
		String text = report((String) r.get("filePathAndname"));
		assertTrue(text.contains("\\b 姓名\\b0") && text.contains("王五\\cell") && text.contains(" 5\\cell"));
		// a report that cannot be written is no success
		assertEquals(false, ItextExtUtil.printListToWord("名单", data, null, null, null, "nodir/list.doc").get("success"));

		// wAll gives the widths, hAll hides columns, rotate=1 turns the page
		req.addParameter("wAll", "1,2,3");
		req.addParameter("hAll", "false,true,false");
		req.addParameter("rotate", "1");
		// The request is still bound, so makeWord takes its widths, hidden columns and rotation
		// from it.
		text = report(ItextExtUtil.makeWord("名单", HEADS, rows(), null, null, null, "hidden.doc"));
		assertTrue(text.contains("\\paperw16840\\paperh11907"));
		assertTrue(text.contains("\\b 部门\\b0") && text.contains("\\b 金额\\b0") && !text.contains("姓名") && !text.contains("张三"));
		// The hidden second column also drops out of the widths: 1 and 3 share the 15400-twip
		// landscape width, so the first edge is 15400×1/4 = 3850.
		assertTrue(text.contains("\\cellx3850\\") && text.contains("\\cellx15400\\"));
	}

	@Test
	public void reportsMadeAtOnceKeepTheirOwnRows() throws Exception {
		// Two threads make twenty reports at once, and each report must still hold only its own
		// twenty rows, even though ItextUtil keeps settings in static fields.
		ExecutorService pool = Executors.newFixedThreadPool(2);
		List<Future<String>> urls = new ArrayList<Future<String>>();
		for (int i = 0; i < 20; i++) {
			List<Object[]> rows = new ArrayList<Object[]>();
			for (int j = 0; j < 20; j++) {
				rows.add(new Object[] { "r" + i + "-" + j });
			}
			String name = "at-once-" + i + ".doc";
			// rows and name are new on each loop pass, so each task captures its own copy.
			urls.add(pool.submit(() -> ItextExtUtil.makeWord("表", Arrays.asList("A"), rows, null, null, null, name)));
		}
		for (int i = 0; i < 20; i++) {
			Matcher m = Pattern.compile("r(\\d+)-\\d+\\\\cell").matcher(report(urls.get(i).get()));
			int n = 0;
			while (m.find()) {
				assertEquals(String.valueOf(i), m.group(1));
				n++;
			}
			assertEquals(20, n);
		}
		pool.shutdown();
	}

	@Test
	public void simpleWordPutsTheTitleAboveTheTable() throws Exception {
		String text = report(ItextExtUtil.makeSimpleWord("简单表", Arrays.asList("A", "B"), Arrays.asList(new Object[] { "x", 1 }, new Object[] { "y", 2 }), null, null, null, "simple.doc"));
		// The title is a paragraph, followed by an empty one, above the table rather than a cell
		// inside it.
		assertTrue(text.matches("(?s).*\\\\qc[^{}]*简单表\\\\b0\\\\par\\\\par\\\\trowd.*"));
		assertFalse(text.matches("(?s).*简单表\\\\b0\\\\cell.*"));
		assertTrue(text.contains("\\b A\\b0") && text.contains("y\\cell"));
		// A path that cannot be written gives null.
		assertNull(ItextExtUtil.makeSimpleWord("x", Arrays.asList("A"), rows(), null, null, null, "nodir/x.doc"));
	}

	@Test
	public void itextWordMergesCellsAndWritesToAnAbsolutePath() throws Exception {
		ItextExtUtil.ItextWord w = new ItextExtUtil.ItextWord();
		w.setTableTitle("合并表");
		w.setSubTableTitle("单位：元");
		w.setTableHeadTitleList(HEADS);
		w.setContextList(rows());
		// Automatic spans join an empty cell to the one above it in a vertical merge, where
		// \clvmgf starts the merge and \clvmrg continues it.
		w.setIsAutoColSpan(true);
		w.setOutName(tmp.getRoot() + "/merged.rtf");
		// With an absolute path, the output path comes back unchanged instead of as a /temp/ URL.
		w.setIsAbsolutePath(true);
		assertEquals(tmp.getRoot() + "/merged.rtf", ItextExtUtil.makeWord(w));
		String text = rtf(tmp.getRoot() + "/merged.rtf");
		assertTrue(text.contains("\\b 合并表\\b0") && text.contains("单位：元"));
		// 财务部 over the empty cell below it, 李四 over the one below it
		assertTrue(row(text, "财务部").contains("\\clvmgf"));
		assertTrue(row(text, "李四").matches("(?s).*\\\\clvmrg.*\\\\clvmgf.*"));
		// The last row's first cell ends at edge 3489, and its empty second cell continues the
		// merge started in the row above.
		assertTrue(row(text, "小计").matches("(?s).*\\\\cellx3489\\\\clvmrg.*"));

		w.setIsAutoColSpan(false);
		w.setRowSpanArr(new Integer[] { 2 });
		w.setOutName(tmp.getRoot() + "/rows.rtf");
		ItextExtUtil.makeWord(w);
		text = rtf(tmp.getRoot() + "/rows.rtf");
		// 小计 across the empty cell to its right
		assertFalse(text.contains("\\clvmgf"));
		// With merging off and a row span set, the last row's first cell stretches over its empty
		// neighbour, so the row has an edge at 6978 but none at 3489.
		assertTrue(row(text, "小计").contains("\\cellx6978") && !row(text, "小计").contains("\\cellx3489"));
	}
}
