/*
 * Checks WordToOtherUtil's conversion entry points by looking at which files appear in the output
 * folder. The target extension decides whether anything is written, and change handles either a
 * single file or a whole source tree, mirroring its subfolders. Each test gets fresh src and dst
 * folders filled with a mix of Word-type files and other files.
 */
package com.sylarix.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** through the Word stand-in, which saves the source unchanged under the target name */
public class WordToOtherUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File src, dst;

	@Before
	public void files() throws Exception {
		src = tmp.newFolder("src");
		dst = tmp.newFolder("dst");
		// The sources cover .doc, .docx and .rtf files, a nested folder whose name contains a dot,
		// and names with no extension or an unrelated one, which must be left alone.
		FileUtils.writeStringToFile(new File(src, "a.doc"), "A", "UTF-8");
		FileUtils.writeStringToFile(new File(src, "b.docx"), "B", "UTF-8");
		FileUtils.writeStringToFile(new File(src, "sub.v1/c.rtf"), "C", "UTF-8");
		FileUtils.writeStringToFile(new File(src, "notes.txt"), "N", "UTF-8");
		FileUtils.writeStringToFile(new File(src, "README"), "R", "UTF-8");
		FileUtils.writeStringToFile(new File(src, "x.c"), "X", "UTF-8");
		FileUtils.writeStringToFile(new File(src, "ab"), "Y", "UTF-8");
	}

	private List<String> written() {
		List<String> r = new ArrayList<String>();
		for (File f : FileUtils.listFiles(dst, null, true)) {
			// Paths are made relative to dst with forward slashes and then sorted, so nested
			// outputs compare as text regardless of listing order.
			r.add(dst.toURI().relativize(f.toURI()).getPath());
		}
		Collections.sort(r);
		return r;
	}

	@Test
	public void toWritesTheTargetByItsExtension() throws Exception {
		WordToOtherUtil.toPdf(src + "/a.doc", dst + "/a.pdf");
		WordToOtherUtil.to(src + "/b.docx", dst + "/b.TXT");
		WordToOtherUtil.to(src + "/b.docx", dst + "/b.xyz");
		WordToOtherUtil.to(src + "/a.doc", dst + "/o.xps");
		WordToOtherUtil.to(src + "/b.docx", dst + "/o.html");
		WordToOtherUtil.toPdf(src + "/none.doc", dst + "/none.pdf");
		// The unknown extension xyz and the missing source none.doc write nothing, while the
		// upper-case TXT is still accepted.
		assertEquals("[a.pdf, b.TXT, o.html, o.xps]", written().toString());
		assertEquals("B", FileUtils.readFileToString(new File(dst, "b.TXT"), "UTF-8"));
	}

	@Test
	public void changeConvertsAFileOrAFolderTree() throws Exception {
		// With 17 a single .docx gives b.pdf, as the listing shows, and a .txt source returns
		// false and writes nothing.
		assertTrue(WordToOtherUtil.change(src + "/b.docx", dst.getPath(), 17));
		assertEquals("[b.pdf]", written().toString());
		assertFalse(WordToOtherUtil.change(src + "/notes.txt", dst.getPath(), 17));
		// For a folder the call returns false, yet each Word-type file in the tree is written as
		// .docx, the folder sub.v1 comes out as sub, and the other files are skipped.
		assertFalse(WordToOtherUtil.change(src.getPath(), dst.getPath(), 12));
		assertEquals("[a.docx, b.docx, b.pdf, sub/c.docx]", written().toString());
		assertEquals("C", FileUtils.readFileToString(new File(dst, "sub/c.docx"), "UTF-8"));
		WordToOtherUtil.changeToHtm(src + "/a.doc", dst.getPath());
		WordToOtherUtil.changeToXps(src + "/a.doc", dst.getPath());
		assertEquals("[a.docx, a.html, a.xps, b.docx, b.pdf, sub/c.docx]", written().toString());
		// a folder that cannot be made (its parent is missing) is skipped, the program goes on
		WordToOtherUtil.mkdir(dst + "/none/sub");
		assertFalse(new File(dst, "none").exists());
	}
}
