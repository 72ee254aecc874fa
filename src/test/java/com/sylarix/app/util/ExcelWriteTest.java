/*
 * Checks the spreadsheet writers of POIUtil, ExcelPoiUtil, ExcelUtil and ExcelXmlUtil by writing
 * into a temporary folder and reading the result back. shown turns the first sheet into
 * "rowNumber:[cells]" strings, with formulas as "=" plus their text and other cells as
 * DataFormatter displays them, so each test compares both values and display formats. The cases
 * cover plain row lists, styled and merged regions, titled reports with heads and sum rows, date
 * cells, and failure when the target folder is missing. They also cover the result maps of the
 * download helpers and an XML template export that is streamed to a mock response as well.
 */
package com.sylarix.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sylarix.app.util.excel.ExcelPoiUtil;
import com.sylarix.app.util.excel.ExcelUtil;
import com.sylarix.app.util.excel.ExcelXmlUtil;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletResponse;

public class ExcelWriteTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** the first sheet as shown text, one string per row */
	private static List<String> shown(String file) throws Exception {
		// WorkbookFactory picks the .xls or .xlsx reader from the file content, so one helper
		// serves both formats.
		Sheet s = WorkbookFactory.create(new File(file)).getSheetAt(0);
		List<String> r = new ArrayList<String>();
		for (Row row : s) {
			List<String> cells = new ArrayList<String>();
			for (Cell c : row) {
				cells.add(c.getCellType() == Cell.CELL_TYPE_FORMULA ? "=" + c.getCellFormula() : new DataFormatter().formatCellValue(c));
			}
			// The row and cell iterators skip anything never created, so only the row number
			// prefix reveals a missing row, as in the reports whose first listed row is 1.
			r.add(row.getRowNum() + ":" + cells);
		}
		return r;
	}

	@Test
	public void writeExcelByDatasWritesEveryValueAsText() throws Exception {
		List<Object> rows = new ArrayList<Object>();
		rows.add(Arrays.asList("a", 1, null));
		// A null row still becomes an empty row; POIUtil writes a null value as the text "null",
		// while ExcelPoiUtil leaves the cell empty.
		rows.add(null);
		rows.add(Arrays.asList("中文", 2.5));
		// The test does not make the out folder, so the writers must create it; each file name is
		// the last argument plus ".xls".
		String dir = tmp.getRoot() + "/out";
		POIUtil.writeExcelByDatas(rows, dir, "poi");
		ExcelPoiUtil.writeExcelByDatas(rows, dir, "epu");
		assertEquals(Arrays.asList("0:[a, 1, null]", "1:[]", "2:[中文, 2.5]"), shown(dir + "/poi.xls"));
		assertEquals(Arrays.asList("0:[a, 1, ]", "1:[]", "2:[中文, 2.5]"), shown(dir + "/epu.xls"));
		List<List<String>> data = Arrays.asList(Arrays.asList("x", "y"), Arrays.asList("1", "2"));
		// Neither template path names an existing file; for .xls the data still lands in m.xls,
		// while for .xlsx no output is written at all.
		ExcelPoiUtil.makeExcel(data, tmp.getRoot() + "/t.xls", tmp.getRoot() + "/m.xls", "数据");
		assertEquals(Arrays.asList("0:[x, y]", "1:[1, 2]"), shown(tmp.getRoot() + "/m.xls"));
		ExcelPoiUtil.makeExcel(data, tmp.getRoot() + "/t.xlsx", tmp.getRoot() + "/m.xlsx", "数据");
		assertFalse(new File(tmp.getRoot(), "m.xlsx").exists());
	}

	@Test
	public void styledFillersMergeAlignAndTypeTheCells() throws Exception {
		XSSFWorkbook wb = new XSSFWorkbook();
		XSSFSheet s = wb.createSheet("r");
		// Rows 0 to 0 and columns 0 to 2 become the merged A1:C1, which is region 0 because it is
		// added first.
		POIUtil.setInListCell(wb, 0, 0, 0, 0, 2, "", "", false, "标题");
		POIUtil.setCellStyle(wb, 0, 1, 1, 0, 0, "左", "上", true, "42");
		List<Object> list = new ArrayList<Object>();
		list.add(new Object[] { "11", "b", null });
		// The string "11" becomes a numeric cell, the right-alignment word applies to each cell of
		// the row, and the null leaves an empty cell; without alignment words, the next call still
		// gives thin borders.
		POIUtil.poiSetList(list, wb, 2, 0, "右", "");
		POIUtil.poiSetList(list, wb, 3, 0);
		POIUtil.POIModel m = new POIUtil.POIModel();
		m.setRowStart(4);
		m.setRowEnd(5);
		m.setColStart(0);
		m.setColEnd(1);
		m.setValue("竖排");
		// Vertical text puts a line break between the characters, which is why the shown text of
		// row 4 holds "\r\n".
		m.setVerticalText(true);
		m.setBorderBottom(true);
		POIUtil.setRegionStyle(wb, 0, m);
		File f = tmp.newFile("s.xlsx");
		wb.write(FileUtils.openOutputStream(f));
		assertEquals(Arrays.asList("0:[标题, , ]", "1:[42]", "2:[11, b, ]", "3:[11, b, ]", "4:[竖\r\n排, ]", "5:[, ]"), shown(f.getPath()));
		// Only the title and the vertical block are merged by name here, so the other seven
		// regions come from the setCellStyle and poiSetList calls.
		assertEquals(9, s.getNumMergedRegions());
		assertEquals("A1:C1", s.getMergedRegion(0).formatAsString());
		assertEquals(Cell.CELL_TYPE_NUMERIC, s.getRow(2).getCell(0).getCellType());
		assertEquals(CellStyle.ALIGN_LEFT, s.getRow(1).getCell(0).getCellStyle().getAlignment());
		assertEquals(CellStyle.VERTICAL_TOP, s.getRow(1).getCell(0).getCellStyle().getVerticalAlignment());
		assertEquals(CellStyle.ALIGN_RIGHT, s.getRow(2).getCell(1).getCellStyle().getAlignment());
		assertEquals(CellStyle.BORDER_THIN, s.getRow(3).getCell(2).getCellStyle().getBorderTop());
		// side borders: only the bottom row of the region gets the bottom edge
		assertEquals(CellStyle.BORDER_NONE, s.getRow(4).getCell(1).getCellStyle().getBorderBottom());
		assertEquals(CellStyle.BORDER_THIN, s.getRow(5).getCell(1).getCellStyle().getBorderBottom());
	}

	/**
	 * The two rows give each field a different type: a Long against an Integer, a BigDecimal
	 * against a String, and a date-only string against a date-time string.
	 */
	private static List<Map<String, Object>> data() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> r = new HashMap<String, Object>();
		r.put("name", "张三");
		r.put("qty", 3L);
		r.put("amt", new BigDecimal("10.5"));
		r.put("day", "2015-04-24");
		data.add(r);
		r = new HashMap<String, Object>();
		r.put("name", "李四");
		r.put("qty", 4);
		r.put("amt", "2.25");
		r.put("day", "2015-04-25 08:30:00");
		data.add(r);
		return data;
	}

	private static final List<String> HEADS = Arrays.asList("姓名", "数量", "金额", "日期");
	private static final List<String> FIELDS = Arrays.asList("name", "qty", "amt", "day");

	@Test
	public void createExcelToFileWritesTitleHeadsRowsAndSumAndReturnsTheFile() throws Exception {
		String xls = tmp.getRoot() + "/c.xls", xlsx = tmp.getRoot() + "/c.xlsx";
		// Sum columns are 1-based field positions, so 2 and 3 give SUM formulas in B and C over
		// data rows 5 and 6. Row 0 is never written: the title is row 1, row 2 is blank and the
		// heads are row 3. The BigDecimal shows two decimals, while the String amount stays as
		// written.
		assertEquals(xls, ExcelUtil.createExcelToFile(xls, "报表", HEADS, FIELDS, data(), new Integer[] { 2, 3 }, null));
		assertEquals(Arrays.asList("1:[报表]", "2:[]", "3:[姓名, 数量, 金额, 日期]", "4:[张三, 3, 10.50, 2015-04-24]",
				"5:[李四, 4, 2.25, 2015-04-25 08:30:00]", "6:[合计, =SUM(B5:B6), =SUM(C5:C6), ]"), shown(xls));
		// a Long is a number in .xlsx too
		assertEquals(xlsx, ExcelUtil.createExcelToFile2007(xlsx, "报表", HEADS, FIELDS, data(), new Integer[] { 2 }, null));
		assertEquals(Arrays.asList("1:[报表]", "2:[]", "3:[姓名, 数量, 金额, 日期]", "4:[张三, 3.00, 10.50, 2015-04-24]",
				"5:[李四, 4.00, 2.25, 2015-04-25 08:30:00]", "6:[合计, =SUM(B5:B6), , ]"), shown(xlsx));
		// With no data the method returns null and writes no file.
		assertNull(ExcelUtil.createExcelToFile2007(tmp.getRoot() + "/e.xlsx", "报表", HEADS, FIELDS, new ArrayList<Map<String, Object>>(), null, null));
		assertFalse(new File(tmp.getRoot(), "e.xlsx").exists());
	}

	@Test
	public void dateValuesAreWrittenAsDateCells() throws Exception {
		// The sublist shares the map of the fresh list, so the put changes the row that gets
		// written.
		List<Map<String, Object>> data = data().subList(0, 1);
		// Calendar months count from 0, so 3 is the fourth month; the cell is written as a date
		// and shown with its time.
		data.get(0).put("day", new GregorianCalendar(2015, 3, 24, 8, 30).getTime());
		List<String> row = Arrays.asList("4:[张三, 3, 10.50, 2015-04-24 08:30:00]");
		assertEquals(row, shown(ExcelUtil.createExcelToFile(tmp.getRoot() + "/dt.xls", "报表", HEADS, FIELDS, data, null, null)).subList(3, 4));
		row = Arrays.asList("4:[张三, 3.00, 10.50, 2015-04-24 08:30:00]");
		assertEquals(row, shown(ExcelUtil.createExcelToFile2007(tmp.getRoot() + "/dt.xlsx", "报表", HEADS, FIELDS, data, null, null)).subList(3, 4));
	}

	/**
	 * fail() throws an AssertionError, which is not a RuntimeException, so a call that returns
	 * normally still fails the test.
	 */
	private static void fails(Runnable r) {
		try {
			r.run();
			fail();
		} catch (RuntimeException e) {
		}
	}

	@Test
	public void writesIntoAMissingFolderFail() {
		// With two missing folder levels, every writer must throw instead of returning quietly.
		final String dir = tmp.getRoot() + "/none/sub";
		final List<Object> rows = new ArrayList<Object>();
		rows.add(Arrays.asList("a"));
		fails(() -> ExcelUtil.createExcelToFile(dir + ".xls", "报表", HEADS, FIELDS, data(), null, null));
		fails(() -> ExcelUtil.downloadListToExcel(dir + ".xls", "报表", HEADS, FIELDS, data(), null, null));
		fails(() -> ExcelUtil.createExcelToFile2007(dir + ".xlsx", "报表", HEADS, FIELDS, data(), null, null));
		fails(() -> POIUtil.writeExcelByDatas(rows, dir, "w"));
		fails(() -> ExcelPoiUtil.writeExcelByDatas(rows, dir, "w"));
		fails(() -> ExcelPoiUtil.makeExcel(Arrays.asList(Arrays.asList("a")), dir + "/t.xls", dir + "/m.xls", "s"));
	}

	@Test
	public void downloadListToExcelAndCreateReportTheFileWritten() throws Exception {
		String f = tmp.getRoot() + "/d.xls";
		Map<String, Object> r = ExcelUtil.downloadListToExcel(f, "报表", HEADS, FIELDS, data(), null, null);
		assertEquals(true, r.get("success"));
		assertEquals(f, r.get("filePathAndname"));
		// The title, blank row, heads and two data rows give five rows; there is no sum row
		// because no sum columns were passed.
		assertEquals(5, shown(f).size());
		r = ExcelUtil.downloadListToExcel(f, "报表", HEADS, FIELDS, null, null, null);
		assertEquals(false, r.get("success"));
		assertEquals("数据为空！", r.get("msg"));

		ExcelUtil.Excel e = new ExcelUtil.Excel();
		e.setFilePathAndName(tmp.getRoot() + "/p.xls");
		e.setTableTitle("打印");
		// The column map takes parallel "title" and "field" lists, so only the first two fields
		// are printed.
		Map<String, Object> columns = new HashMap<String, Object>();
		columns.put("title", HEADS.subList(0, 2));
		columns.put("field", FIELDS.subList(0, 2));
		e.setPrintColumns(columns);
		e.setDataList(data());
		ExcelUtil.create(e);
		assertEquals(Arrays.asList("1:[打印]", "2:[]", "3:[姓名, 数量]", "4:[张三, 3]", "5:[李四, 4]"), shown(e.getFilePathAndName()));
	}

	/** whether this process holds the file open (Linux) */
	private static boolean isOpen(File f) throws IOException {
		// Each entry under /proc/self/fd links to an open file, and the canonical path resolves it
		// to that file; where the folder is absent, listFiles gives null and the result is false.
		File[] fds = new File("/proc/self/fd").listFiles();
		for (int i = 0; fds != null && i < fds.length; i++) {
			if (fds[i].getCanonicalPath().equals(f.getCanonicalPath())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void xmlTemplateRepeatsTheRowBlockAndDownloads() throws Exception {
		File tpl = tmp.newFile("t.xml");
		// The row between the markers is the block repeated once per data row, and the text of the
		// first row is replaced by the header value.
		FileUtils.writeStringToFile(tpl, "<Workbook><Table ss:ExpandedRowCount=\"3\"><Row><Cell>替换%内容</Cell></Row>"
				+ "<!--replaceTable-start--><Row><Cell>#v#</Cell><Cell>#v#</Cell></Row><!--replaceTable-end--></Table></Workbook>", "UTF-8");
		List<Object[]> rows = Arrays.asList(new Object[] { "苹果", 3 }, new Object[] { "a$1", null });
		MockHttpServletResponse resp = new MockHttpServletResponse();
		String out = tmp.getRoot() + "/g.xls";
		// Each "#v#" is filled in order from the row's values; a null gives an empty cell, and
		// "a$1" must stay literal rather than be read as a group reference.
		ExcelXmlUtil.generateExcelByXmltemplate(rows, new Object[] { "月报" }, "#v#", tpl, out, resp);
		// Each marker becomes an empty comment, and the declared row count grows from 3 to 1003
		// for two rows, and to 11003 for the 1100 rows below.
		String xml = "<Workbook><Table ss:ExpandedRowCount=\"1003\"><Row><Cell>月报</Cell></Row><!----><Row><Cell>苹果</Cell><Cell>3</Cell></Row>"
				+ "<!----><Row><Cell>a$1</Cell><Cell></Cell></Row><!----></Table></Workbook>\n\n";
		assertEquals(xml, FileUtils.readFileToString(new File(out), "UTF-8"));
		assertEquals(xml, resp.getContentAsString());
		assertEquals("attachment;   filename=g.xls", resp.getHeader("Content-Disposition"));
		// 1101 rows fit the declared count
		ExcelXmlUtil.generateExcelByXmltemplate(Collections.nCopies(1100, new Object[] { 1, 2 }), new Object[] { "月报" }, "#v#", tpl, out, new MockHttpServletResponse());
		assertTrue(FileUtils.readFileToString(new File(out), "UTF-8").contains("ss:ExpandedRowCount=\"11003\""));
		// getXmlContent must let go of the template file once it has read it.
		ExcelXmlUtil.getXmlContent(tpl);
		assertFalse(isOpen(tpl));

		resp = new MockHttpServletResponse();
		POIUtil.makeFileToResponse(out, resp);
		assertEquals(new File(out).length(), resp.getContentAsByteArray().length);
		resp = new MockHttpServletResponse();
		POIUtil.makeFileToResponse(tmp.getRoot() + "/none.xls", resp);
		// A missing file gives an alert script instead of file bytes.
		assertTrue(resp.getContentAsString().contains("alert('NO FILE')"));
	}
}
