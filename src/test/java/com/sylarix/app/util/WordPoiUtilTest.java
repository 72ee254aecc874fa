/*
 * Exercises WordPoiUtil on a .doc and a .docx resource that share one text. It reads the text, the
 * tables, the comments with their authors and times, and the bookmarks. It then fills the
 * bookmarks, writes a new file and reads that file back to check it. A further test inspects the
 * process's open descriptors to show that reading and writing release both the sample and the
 * output files. The last test checks how each format reports a missing file.
 */
package com.sylarix.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * office/sample.doc and sample.docx: the same text (two bookmarks "code" and "customer", two
 * comments by 张三 and 李四, a 2 x 2 table), written from one RTF by a word processor.
 */
public class WordPoiUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Resolves a classpath resource to a file-system path, because WordPoiUtil is given a path.
	 */
	private static String sample(String ext) {
		return new File(WordPoiUtilTest.class.getResource("/office/sample." + ext).getPath()).getPath();
	}

	/**
	 * Summarises the tables as their count followed by every row of the first table, so a whole
	 * table compares as one string; it assumes at least one table exists.
	 */
	private static String rows(List<List<Object[]>> tables) {
		StringBuilder b = new StringBuilder();
		for (Object[] r : tables.get(0)) {
			b.append(Arrays.toString(r));
		}
		return tables.size() + " " + b;
	}

	@Test
	public void docxGivesTextTablesAndCommentsWithAuthorsAndDates() throws Exception {
		WordPoiUtil w = new WordPoiUtil(sample("docx"));
		assertTrue(w.getText().startsWith("合同编号：code\n客户：customer\n付款条件为三十天。\tComment by 张三: 需要确认"));
		assertEquals("1 [品名, 数量][苹果, 3]", rows(w.getAllTableData()));
		Map<String, Object> comments = new HashMap<String, Object>();
		comments.put("需要确认", "付款条件");
		comments.put("已确认", "交货日期");
		assertEquals(comments, w.getCommentsMap());
		assertEquals(Arrays.asList("张三", "李四"), w.getSubmitterList());
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Comment times are formatted in UTC, so the expected text does not depend on the
		// machine's time zone.
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		List<?> dates = w.getSubmitDateList();
		assertEquals("2015-04-24 10:30", f.format(dates.get(0)));
		assertEquals("2015-05-01 09:00", f.format(dates.get(1)));
	}

	@Test
	public void docBookmarksAreFilledAndWritten() throws Exception {
		WordPoiUtil w = new WordPoiUtil(sample("doc"));
		// Runs of whitespace are collapsed because this extraction separates paragraphs
		// differently from getTextByConverter below.
		assertTrue(w.getText().replaceAll("\\s+", " ").startsWith("合同编号：code 客户：customer 付款条件为三十天。 交货日期见附表。"));
		assertTrue(w.getTextByConverter().startsWith("合同编号：code\n客户：customer\n"));
		assertEquals("1 [品名, 数量][苹果, 3]", rows(w.getAllTableData()));
		Map<String, Object> marks = new HashMap<String, Object>();
		marks.put("code", "code");
		marks.put("customer", "customer");
		// Before filling, the text of each bookmark equals its own name.
		assertEquals(marks, w.getBookmarkRefMapFor2003());

		Map<String, String> data = new HashMap<String, String>();
		data.put("code", "HT-001");
		data.put("customer", "某公司");
		String out = tmp.getRoot() + "/filled.doc";
		WordPoiUtil.makeWord(sample("doc"), out, data);
		// After the static makeWord, the bookmarks read back hold the supplied values, so the
		// expected map is updated in place.
		marks.putAll(data);
		assertEquals(marks, new WordPoiUtil(out).getBookmarkRefMapFor2003());
		// The instance route sets the values on the document already read and writes it over the
		// same output file.
		w.setBookmarkRefMapFor2003(data);
		w.makeWord(out);
		assertTrue(new WordPoiUtil(out).getText().replaceAll("\\s+", " ").startsWith("合同编号：HT-001 客户：某公司 "));
	}

	/** the files this process holds open (read from /proc, so none where there is no /proc) */
	private static List<String> openFiles() {
		List<String> r = new ArrayList<String>();
		// listFiles gives null where /proc/self/fd is absent, and the loop then treats that as no
		// open files.
		File[] fds = new File("/proc/self/fd").listFiles();
		for (File fd : fds == null ? new File[0] : fds) {
			try {
				// A descriptor that closes between listing and reading, or that is not a link, is
				// skipped.
				r.add(Files.readSymbolicLink(fd.toPath()).toString());
			} catch (Exception e) {
			}
		}
		return r;
	}

	@Test
	public void wordFilesAreClosedOnceReadOrWritten() throws Exception {
		// Uses the canonical path so the prefix matches the resolved link targets read from /proc.
		String out = tmp.getRoot().getCanonicalPath();
		new WordPoiUtil(sample("docx")).makeWord(out + "/a.docx");
		new WordPoiUtil(sample("doc")).makeWord(out + "/b.doc");
		WordPoiUtil.makeWord(sample("docx"), out + "/c.docx", new HashMap<String, String>());
		WordPoiUtil.makeWord(sample("doc"), out + "/d.doc", new HashMap<String, String>());
		for (String f : openFiles()) {
			// Any descriptor still pointing at a sample or at an output file means a stream was
			// left open.
			assertFalse(f, f.contains("sample.doc") || f.startsWith(out));
		}
		// Writing with an empty map leaves the content as it was, so the output's table still
		// reads the same.
		assertEquals("1 [品名, 数量][苹果, 3]", rows(new WordPoiUtil(out + "/c.docx").getAllTableData()));
	}

	@Test
	public void missingFileThrows() throws Exception {
		try {
			new WordPoiUtil(tmp.getRoot() + "/none.docx");
			fail();
		} catch (Exception e) {
			// A missing .docx is reported through WordPoiUtil's own format-error message, while a
			// missing .doc surfaces as FileNotFoundException.
			assertTrue(e.getMessage().startsWith("Word文件格式错误"));
		}
		try {
			new WordPoiUtil(tmp.getRoot() + "/none.doc");
			fail();
		} catch (java.io.FileNotFoundException e) {
		}
	}
}
