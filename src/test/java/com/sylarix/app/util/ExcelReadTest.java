/*
 * Checks that POIUtil, ExcelPoiUtil and ExcelUtil read back workbooks that POI itself writes into
 * a temporary folder. book builds the same two-sheet workbook in either format and returns its
 * path. lines drains an ExcelUtil reader until readLine returns null, then closes it. The list
 * readers must return only the first sheet with gaps filled, while ExcelUtil returns every sheet
 * as one text line per row. Missing, corrupt or non-Excel files must read as null rather than as
 * an empty list.
 */
package com.sylarix.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.sylarix.app.util.excel.ExcelPoiUtil;
import com.sylarix.app.util.excel.ExcelUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelReadTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** sheet 1: a title row, a row with number, boolean and formula, then a row with a gap at column 1; sheet 2: two rows */
	private String book(Workbook wb, String name) throws Exception {
		Sheet s = wb.createSheet("s1");
		Row r = s.createRow(0);
		r.createCell(0).setCellValue("name");
		r.createCell(1).setCellValue("qty");
		r = s.createRow(1);
		r.createCell(0).setCellValue("苹果");
		r.createCell(1).setCellValue(3);
		r.createCell(2).setCellValue(true);
		// The formula is stored but not evaluated, so the list readers must return its text
		// "B2*2", not the value 6.
		r.createCell(3).setCellFormula("B2*2");
		r = s.createRow(2);
		r.createCell(0).setCellValue("pear");
		r.createCell(3).setCellFormula("CONCATENATE(A3,\"x\")");
		s = wb.createSheet("s2");
		s.createRow(0).createCell(0).setCellValue("second");
		s.createRow(1).createCell(0).setCellValue(7);
		// The file goes into the rule's folder under the given name, so later calls can reopen it
		// by path alone.
		File f = new File(tmp.getRoot(), name);
		FileOutputStream out = new FileOutputStream(f);
		wb.write(out);
		out.close();
		return f.getPath();
	}

	@Test
	public void poiUtilReadsFirstSheetOfXlsxAndXlsWithFormulaText() throws Exception {
		List<Object> expected = new ArrayList<Object>();
		expected.add(Arrays.asList("name", "qty"));
		// The int 3 comes back as the Double 3.0, and the boolean comes back as a Boolean.
		expected.add(Arrays.asList("苹果", 3.0, true, "B2*2"));
		// Columns 1 and 2 of this row were never created, and the readers fill each such gap with
		// a single space.
		expected.add(Arrays.asList("pear", " ", " ", "CONCATENATE(A3,\"x\")"));
		assertEquals(expected, POIUtil.readExcel(book(new XSSFWorkbook(), "a.xlsx")));
		assertEquals(expected, POIUtil.readExcel(book(new HSSFWorkbook(), "a.xls")));
		// These reads rely on the two files written just above, so they must stay after the
		// POIUtil calls.
		assertEquals(expected, ExcelPoiUtil.readExcel(tmp.getRoot() + "/a.xlsx"));
		assertEquals(expected, ExcelPoiUtil.readExcel(tmp.getRoot() + "/a.xls"));
	}

	@Test
	public void missingFileOrOtherExtensionReadsAsNull() throws Exception {
		assertNull(POIUtil.readExcel(tmp.getRoot() + "/none.xlsx"));
		assertNull(ExcelPoiUtil.readExcel(tmp.getRoot() + "/none.xls"));
		File csv = tmp.newFile("a.csv");
		assertNull(POIUtil.readExcel(csv.getPath()));
		assertNull(POIUtil.readExcelByXlsx(tmp.getRoot() + "/none.xlsx"));
	}

	@Test
	public void corruptWorkbookReadsAsNullNotAsNoRows() throws Exception {
		// The extension is right but the content is plain text, which must give null and not an
		// empty list.
		for (String name : new String[] { "bad.xlsx", "bad.xls" }) {
			File f = tmp.newFile(name);
			FileUtils.writeStringToFile(f, "not a workbook", "UTF-8");
			assertNull(POIUtil.readExcel(f.getPath()));
			assertNull(ExcelPoiUtil.readExcel(f.getPath()));
		}
	}

	private List<String> lines(String file) throws Exception {
		ExcelUtil u = new ExcelUtil(file);
		List<String> r = new ArrayList<String>();
		for (String l = u.readLine(); l != null; l = u.readLine()) {
			r.add(l);
		}
		u.close();
		return r;
	}

	@Test
	public void excelUtilReadsLinesOfTxtAndOfEverySheet() throws Exception {
		File txt = tmp.newFile("a.txt");
		FileUtils.writeStringToFile(txt, "one\n\ntwo\n", "UTF-8");
		assertEquals(Arrays.asList("one", "two"), lines(txt.getPath()));
		// Each cell is followed by one space, the boolean and formula cells give no text, and both
		// sheets are read in order.
		List<String> rows = Arrays.asList("name qty ", "苹果 3     ", "pear     ", "second ", "7 ");
		assertEquals(rows, lines(book(new HSSFWorkbook(), "b.xls")));
		assertEquals(rows, lines(book(new XSSFWorkbook(), "b.xlsx")));
		try {
			new ExcelUtil(tmp.newFile("a.csv").getPath());
			fail();
		} catch (Exception e) {
			assertEquals("File Type Not Supported", e.getMessage());
		}
	}

	@Test
	public void excelUtilReadsBlankRowsDecimalsAndOneRowSheets() throws Exception {
		for (Workbook wb : new Workbook[] { new HSSFWorkbook(), new XSSFWorkbook() }) {
			Row r = wb.createSheet("s1").createRow(0);
			r.createCell(0).setCellValue(2.5);
			r.createCell(1).setCellValue(12345678901d);
			wb.getSheet("s1").createRow(2).createCell(0).setCellValue("x");
			wb.createSheet("s2").createRow(0).createCell(0).setCellValue("one");
			File f = new File(tmp.getRoot(), wb instanceof HSSFWorkbook ? "s.xls" : "s.xlsx");
			FileOutputStream out = new FileOutputStream(f);
			wb.write(out);
			out.close();
			// Row 1 was never created and reads as an empty line; 2.5 keeps its fraction, while
			// 12345678901 comes out with no ".0" and no exponent.
			assertEquals(Arrays.asList("2.5 12345678901 ", "", "x ", "one "), lines(f.getPath()));
		}
	}

	@Test
	public void getCellindexGivesRowAndColumnOfTheLastMatch() {
		HSSFSheet s = new HSSFWorkbook().createSheet();
		s.createRow(0).createCell(1).setCellValue("pear");
		s.createRow(2).createCell(2).setCellValue("pear");
		// The search trims the given text and keeps the last matching cell, so row 2, column 2
		// wins over row 0 and comes back as "row#column".
		assertEquals("2#2", ExcelUtil.getCellindex(s, " pear "));
		try {
			ExcelUtil.getCellindex(s, "plum");
			fail();
		} catch (RuntimeException e) {
			assertEquals("没有比配的单元格", e.getMessage());
		}
	}
}
