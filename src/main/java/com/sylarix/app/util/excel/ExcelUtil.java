/*
 * Writes a list of row maps into a styled one-sheet workbook file, in XLS format through HSSF or
 * XLSX through XSSF, and reads text, XLS or XLSX files one line at a time. The writers add a
 * merged title row, a spacer row, a header row, one row per map and an optional SUM row, then
 * auto-size the columns and write the file. fillCellValue picks each cell's type and style from
 * the Java type of the value, or from the shape of a string. Reading is stateful: construct on a
 * path, call readLine until it returns null, then call close. The cursor fields belong to one
 * instance; indexMap is static and shared by every caller.
 */
package com.sylarix.app.util.excel;

import com.sylarix.app.util.FileUtil;
import com.sylarix.app.util.StringUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFDataFormat;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.jeecgframework.core.util.ResourceUtil;

public class ExcelUtil {
	/**
	 * Static and rebuilt by each setIndexMap call, so it maps a searched text to its "row#col"
	 * position only for the latest call.
	 */
	private static Map<String, String> indexMap = null;
	/**
	 * Set only for .txt input. For .xls and .xlsx input the workbook field is used instead.
	 */
	private BufferedReader reader = null;
	private String filetype;
	private InputStream is = null;
	/**
	 * currSheet and currPosition form the read cursor: the sheet index and the next row index that
	 * readLine hands out. Both start at 0.
	 */
	private int currSheet;
	private int currPosition;
	private int numOfSheets;
	/**
	 * Left null for .txt input, so the workbook branches of readLine must only run for the
	 * spreadsheet types.
	 */
	Workbook workbook = null;
	/**
	 * Appended after every cell, including the last one, so each workbook line ends with one
	 * space.
	 */
	private static String EXCEL_LINE_DELIMITER = " ";  
	private static int MAX_EXCEL_COLUMNS = 64;

	/**
	 * Opens the file at once and keeps the stream until close. For a workbook, the whole file is
	 * loaded here.
	 */
	public ExcelUtil(String inputfile) throws java.io.IOException, Exception {
		if (inputfile != null && !inputfile.trim().equals("")) {
			// The type is the text after the last dot. With no dot, lastIndexOf gives -1 and the
			// whole path becomes the type, which then hits the unsupported-type exception.
			this.filetype = inputfile.substring(inputfile.lastIndexOf(".") + 1);
			this.currPosition = 0;
			this.currSheet = 0;
			// The stream opens before the type check, so a missing file raises
			// FileNotFoundException even when its extension would be rejected.
			this.is = new java.io.FileInputStream(inputfile);
			if (this.filetype.equalsIgnoreCase("txt")) {
				this.reader = new BufferedReader(new java.io.InputStreamReader(this.is));
			} else if (this.filetype.equalsIgnoreCase("xls")) {
				this.workbook = new HSSFWorkbook(this.is);
				this.numOfSheets = this.workbook.getNumberOfSheets();
			} else if (this.filetype.equalsIgnoreCase("xlsx")) {
				this.workbook = new XSSFWorkbook(this.is);
				this.numOfSheets = this.workbook.getNumberOfSheets();
			} else {
				throw new Exception("File Type Not Supported");
			}
		} else {
			throw new IOException("no input file specified");
		}
	}
	//2007后使用
	public static String createExcelToFile2007(String filePathAndName, String mainTitle, List<String> headList,
			List<String> fieldList, List<Map<String, Object>> dataList, Integer[] sumCols,
			Map<String, Object> otherParams) {
		// Builds an .xlsx file at filePathAndName and returns that path. It returns null, writing
		// nothing, when dataList is null or empty. headList sets the title width and the number of
		// columns to size. fieldList gives the map key read for each column.
		String fileName = null;
		if ((dataList == null) || (dataList.size() <= 0))
			return fileName;

		// Set to the first and last data row indexes. They stay -1 only when no data row was made,
		// which then skips the grouping and the SUM row.
		int dataRow_beg = -1;
		int dataRow_end = -1;
		XSSFWorkbook workbook = new XSSFWorkbook();

		// Every style must come from this workbook. A style from another workbook cannot be
		// applied to its cells.
		Map<String, XSSFCellStyle> cellStyles = createCellStyles(workbook);

		XSSFSheet sheet = workbook.createSheet();
		sheet.setDisplayGridlines(false);

		// createRow appends after the current last row. The title cell is merged across columns 0
		// to headList.size()-1 of that same row.
		XSSFRow row_mainTitle = createRow(sheet);
		XSSFCell cell_mainTitle = row_mainTitle.createCell(0);
		sheet.addMergedRegion(new CellRangeAddress(sheet.getLastRowNum(), 
				sheet.getLastRowNum(), 0, headList.size() - 1));
		cell_mainTitle.setCellType(XSSFCell.CELL_TYPE_STRING);
		cell_mainTitle.setCellValue(mainTitle);

		cell_mainTitle.setCellStyle(cellStyles.get("主标题"));

		// Left empty as a spacer between the title and the column headers.
		createRow(sheet);

		XSSFRow row_colTitle = createRow(sheet);
		for (int i = 0; i < headList.size(); i++) {
			XSSFCell cell = row_colTitle.createCell(i);
			cell.setCellType(XSSFCell.CELL_TYPE_STRING);
			cell.setCellValue(headList.get(i));
			cell.setCellStyle(cellStyles.get("列标题"));
		}
		// Freezes the first five columns and every row up to and including the header row, so
		// headers stay visible while scrolling.
		sheet.createFreezePane(5, sheet.getLastRowNum() + 1);

		boolean flag = false;
		// Each map becomes one row. dataRow_beg is taken only on the first pass, and dataRow_end
		// moves on every pass, so after the loop they span all data rows.
		for (int n = 0; n < dataList.size(); n++) {
			XSSFRow row_value = createRow(sheet);
			if (!flag) {
				flag = true;
				dataRow_beg = sheet.getLastRowNum();
			}

			dataRow_end = sheet.getLastRowNum();

			Map dataMap = dataList.get(n);
			for (int i = 0; i < fieldList.size(); i++) {
				XSSFCell cell = row_value.createCell(i);

				// A key missing from the map gives null. fillCellValue sends null to its last
				// branch, which stores it as a string value.
				fillCellValue(workbook, cell, dataMap.get(fieldList.get(i)), false, cellStyles);
			}

		}

		if (dataRow_beg != -1) {
			// Groups the data rows into one outline level that can be collapsed, leaving the
			// title, header and sum rows outside the group.
			sheet.groupRow(dataRow_beg, dataRow_end);

			if ((sumCols != null) && (sumCols.length > 0)) {
				List sumColsList = Arrays.asList(sumCols);
				XSSFRow sumRow = createRow(sheet);
				for (int i = 0; i < headList.size(); i++) {
					// sumCols is 1-based while i is 0-based. For example, sumCols {2} matches i =
					// 1, which is column B.
					if (sumColsList.contains(i + 1)) {
						XSSFCell sumCell = sumRow.createCell(i);

						// With data rows 3 to 5 and i = 1, this gives B4 and B6, so the formula is
						// SUM(B4:B6). toExcelNum adds 1 to each row to make Excel's 1-based row
						// numbers.
						String sum_beg = toExcelNum(new int[] { i, dataRow_beg });
						String sum_end = toExcelNum(new int[] { i, dataRow_end });
						String formula = "SUM(" + sum_beg + ":" + sum_end + ")";
						fillCellValue(workbook, sumCell, formula, true, cellStyles);
					}
					else if (i == 0) {
						// Column 0 carries the total label unless it is itself a summed column.
						XSSFCell sumCell = sumRow.createCell(i);

						fillCellValue(workbook, sumCell, "合计", false, cellStyles);
					} else {
						XSSFCell sumCell = sumRow.createCell(i);
						// An empty string is neither numeric nor a date, so it becomes an empty
						// text cell that still has the bordered default style.
						fillCellValue(workbook, sumCell, "", false, cellStyles);
					}
				}
			}
		}

		// autoSizeColumn fits the content first. The extra 25 is in 1/256ths of a character, a
		// very small padding.
		for (int i = 0; i < headList.size(); i++) {
			sheet.autoSizeColumn(i);
			sheet.setColumnWidth(i, sheet.getColumnWidth(i) + 25);
		}
		FileOutputStream fOut = null;
		try {
			// Any write failure is rethrown unchecked. Errors while flushing or closing in the
			// finally block are ignored.
			fOut = new FileOutputStream(filePathAndName);
			workbook.write(fOut);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		finally {
			if (fOut != null) {
				try {
					fOut.flush();
					fOut.close();
				} catch (Exception e) {
				} 
			}
		}
		// Returns the same path the caller passed in; no file name is generated here.
		return  filePathAndName;
	}

	/**
	 * Appends a row directly below the current last row, so rows come out in call order with no
	 * gaps.
	 */
	private static XSSFRow createRow(XSSFSheet sheet) {
		int lastRowNum = sheet.getLastRowNum();
		XSSFRow row = sheet.createRow(lastRowNum + 1);
		return row;
	}

	/**
	 * Builds six styles keyed by fixed names. fillCellValue and the writers look them up by those
	 * exact strings, so renaming a key here leaves the lookups returning null.
	 */
	private static Map<String, XSSFCellStyle> createCellStyles(XSSFWorkbook workbook) {
		Map cellStyles = new HashMap();
		XSSFDataFormat dataFormat = workbook.createDataFormat();

		Map fonts = createFonts2007(workbook);

		XSSFCellStyle cellStyle_data_default = workbook.createCellStyle();
		cellStyle_data_default.setFont((XSSFFont)fonts.get("数据"));
		
		cellStyle_data_default.setBorderBottom(XSSFCellStyle.BORDER_THIN);
		cellStyle_data_default.setBorderLeft(XSSFCellStyle.BORDER_THIN);
		cellStyle_data_default.setBorderRight(XSSFCellStyle.BORDER_THIN);
		cellStyle_data_default.setBorderTop(XSSFCellStyle.BORDER_THIN);

		XSSFCellStyle cellStyle_data_dot2 = workbook.createCellStyle();
		// cloneStyleFrom copies the thin borders of the default style. Only the font and number
		// format are then set on the copy.
		cellStyle_data_dot2.cloneStyleFrom(cellStyle_data_default);
		cellStyle_data_dot2.setFont((XSSFFont)fonts.get("数据"));
		cellStyle_data_dot2.setDataFormat(dataFormat.getFormat("0.00"));

		XSSFCellStyle cellStyle_data_dateLong = workbook.createCellStyle();
		cellStyle_data_dateLong.cloneStyleFrom(cellStyle_data_default);
		cellStyle_data_dateLong.setFont((XSSFFont)fonts.get("数据"));
		// Excel format codes: mm after hh means minutes, so this shows a full date and time.
		cellStyle_data_dateLong.setDataFormat(dataFormat.getFormat("yyyy-mm-dd hh:mm:ss"));

		XSSFCellStyle cellStyle_data_dateShort = workbook.createCellStyle();
		cellStyle_data_dateShort.cloneStyleFrom(cellStyle_data_default);
		cellStyle_data_dateShort.setFont((XSSFFont)fonts.get("数据"));
		cellStyle_data_dateShort.setDataFormat(dataFormat.getFormat("yyyy-mm-dd"));

		XSSFCellStyle cellStyle_mainTitle = workbook.createCellStyle();
		cellStyle_mainTitle.setFont((XSSFFont)fonts.get("主标题"));
		cellStyle_mainTitle.setAlignment(XSSFCellStyle.ALIGN_CENTER);
		cellStyle_mainTitle.setWrapText(true);

		XSSFCellStyle cellStyle_colTitle = workbook.createCellStyle();
		cellStyle_colTitle.cloneStyleFrom(cellStyle_data_default);
		cellStyle_colTitle.setFont((XSSFFont)fonts.get("列标题"));
		cellStyle_colTitle.setAlignment(XSSFCellStyle.ALIGN_CENTER);

		cellStyles.put("数据_默认", cellStyle_data_default);
		cellStyles.put("数据_两位小数", cellStyle_data_dot2);
		cellStyles.put("数据_长日期", cellStyle_data_dateLong);
		cellStyles.put("数据_短日期", cellStyle_data_dateShort);
		cellStyles.put("主标题", cellStyle_mainTitle);
		cellStyles.put("列标题", cellStyle_colTitle);
		return cellStyles;
	}
	//2007使用
	private static Map<String, XSSFFont> createFonts2007(XSSFWorkbook workbook) {
		// Three fonts: a 12-point bold title font, a 9-point bold header font and a 9-point Tahoma
		// data font. Each is created once per workbook and shared by the styles.
		Map fonts = new HashMap();
		XSSFFont font_mainTitle = workbook.createFont();
		font_mainTitle.setFontName("宋体");
		font_mainTitle.setFontHeightInPoints((short)12);
		font_mainTitle.setBoldweight(XSSFFont.BOLDWEIGHT_BOLD);
		

		XSSFFont font_colTitle = workbook.createFont();
		font_colTitle.setFontName("宋体");
		font_colTitle.setFontHeightInPoints((short)9);
		font_colTitle.setBoldweight(XSSFFont.BOLDWEIGHT_BOLD);

		XSSFFont font_data = workbook.createFont();
		font_data.setFontName("Tahoma");
		font_data.setFontHeightInPoints((short)9);

		fonts.put("主标题", font_mainTitle);
		fonts.put("列标题", font_colTitle);
		fonts.put("数据", font_data);
		return fonts;
	}
	//2007使用
	private static void fillCellValue(XSSFWorkbook workbook, XSSFCell cell, Object value, boolean isFORMULA,
			Map<String, XSSFCellStyle> cellStyles) {
		// The default style is set first, so any branch below that does not override it still gets
		// a bordered cell.
		cell.setCellStyle(cellStyles.get("数据_默认"));

		// BigDecimal, Double, Integer and Long all become numeric cells shown with two decimals.
		// For example, 5L shows as 5.00.
		if ((value instanceof BigDecimal)) {
			cell.setCellValue(((BigDecimal)value).doubleValue());
			cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
			cell.setCellStyle(cellStyles.get("数据_两位小数"));
		} else if ((value instanceof Double)) {
			cell.setCellValue((Double)value);
			cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
			cell.setCellStyle(cellStyles.get("数据_两位小数"));
		} else if ((value instanceof Integer || value instanceof Long)) {
			cell.setCellValue(((Number)value).doubleValue());
			cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
			cell.setCellStyle(cellStyles.get("数据_两位小数"));
		} else if ((value instanceof String)) {
			// Only the writer's SUM cell passes true. The formula text is stored without a leading
			// equals sign.
			if (isFORMULA) {
				cell.setCellFormula((String)value);
				cell.setCellType(XSSFCell.CELL_TYPE_FORMULA);
				cell.setCellStyle(cellStyles.get("数据_两位小数"));
			} else {
				// A plain decimal string such as "-12.5" becomes a number. "1e3" or ".5" fail
				// isNumeric and fall through to the date check.
				boolean isNumeric = isNumeric((String)value);
				if (isNumeric) {
					cell.setCellValue(StringUtil.convertToDouble(value));
					cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
					cell.setCellStyle(cellStyles.get("数据_两位小数"));
				} else {
					// A string that parses as "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" is stored as
					// an Excel date serial. A space anywhere in the string selects the date-time
					// style.
					Calendar calendar = stringToCalendar((String)value);
					if (calendar != null) {
						cell.setCellValue(calendar);
						cell.setCellType(XSSFCell.CELL_TYPE_NUMERIC);
						if (((String)value).contains(" ")) {
							cell.setCellStyle(cellStyles.get("数据_长日期"));
						} else {
							cell.setCellStyle(cellStyles.get("数据_短日期"));

							// The calendar keeps clock milliseconds, so the serial carries a tiny
							// fraction. For 2015-04-24, 42118.000004 is truncated to 42118, a
							// whole day.
							double numericCellValue = cell.getNumericCellValue();
							BigDecimal m = new BigDecimal(numericCellValue);
							BigInteger k = m.toBigInteger();
							cell.setCellValue(k.doubleValue());
						}
					} else {
						// Text that is neither a number nor a date is stored as-is.
						cell.setCellValue((String)value);
						cell.setCellType(XSSFCell.CELL_TYPE_STRING);
					}
				}
			}
		} else if ((value instanceof Boolean)) {
			// Booleans keep the default style and show as TRUE or FALSE.
			cell.setCellValue((Boolean)value);
			cell.setCellType(XSSFCell.CELL_TYPE_BOOLEAN);
		} else if ((value instanceof java.util.Date)) {
			// A Date value always gets the date-time format, even when it has no time part.
			cell.setCellValue((java.util.Date)value);
			cell.setCellStyle(cellStyles.get("数据_长日期"));
		} else {
			// Reached by null and by any type not listed above. null passes the cast, but a type
			// such as Float raises ClassCastException.
			cell.setCellValue((String)value);
			cell.setCellType(XSSFCell.CELL_TYPE_STRING);
		}
	}
	//判断数字
	private static boolean isNumeric(String str) {
		// Accepts an optional sign, digits, and an optional dot followed by at least one digit.
		// For example, "+7" and "3.14" match; "", "12." and "1,000" do not.
		Pattern pattern = Pattern.compile("^[-+]?\\d+(\\.\\d+)?$");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the next non-empty line of a .txt file, the next workbook row as space-delimited
	 * text, or null at the end. Workbook rows are read in order across sheets. When the current
	 * sheet runs out, the position resets to 0 and the next sheet's first row is returned at once.
	 * A following sheet without rows is passed over. Other file types return null.
	 */
	public String readLine() throws IOException {
		// Text mode skips empty lines but returns lines that hold only spaces. It returns null at
		// end of file.
		if (this.filetype.equalsIgnoreCase("txt")) {
			String str;
			// The loop body is empty: the loop keeps reading while the line read is the empty
			// string.
			for (str = this.reader.readLine(); (str != null) && ("".equals(str)); str = this.reader.readLine());
			return str;
		}if (this.filetype.equalsIgnoreCase("xls")) {
			HSSFSheet sheet = ((HSSFWorkbook)this.workbook).getSheetAt(this.currSheet);
			// The current sheet is exhausted: the cursor moves to row 0 of the next sheet that has
			// at least one physical row.
			if (this.currPosition > sheet.getLastRowNum()) {
				this.currPosition = 0;
				// The loop stops at the last sheet. Once there, every later call returns null
				// because the position stays past its last row.
				while (this.currSheet != this.numOfSheets - 1) {
					this.currSheet += 1;
					sheet = ((HSSFWorkbook)this.workbook).getSheetAt(this.currSheet);
					if (sheet.getPhysicalNumberOfRows() != 0) {
						int row = this.currPosition;
						this.currPosition += 1;
						return getLine(sheet, row);
					}
				}

				return null;
			}
			// Rows inside the sheet's range are returned even when they are absent. Such a row
			// becomes an empty string, so the caller can see blank lines.
			int row = this.currPosition;
			this.currPosition += 1;
			return getLine(sheet, row);
		}if (this.filetype.equalsIgnoreCase("xlsx")) {
			// Same cursor logic as the .xls branch, using the XSSF reader getLinex.
			XSSFSheet sheet = ((XSSFWorkbook)this.workbook).getSheetAt(this.currSheet);
			if (this.currPosition > sheet.getLastRowNum()) {
				this.currPosition = 0;
				while (this.currSheet != this.numOfSheets - 1) {
					this.currSheet += 1;
					sheet = ((XSSFWorkbook)this.workbook).getSheetAt(this.currSheet);
					if (sheet.getPhysicalNumberOfRows() != 0) {
						int row = this.currPosition;
						this.currPosition += 1;
						return getLinex(sheet, row);
					}
				}

				return null;
			}
			int row = this.currPosition;
			this.currPosition += 1;
			return getLinex(sheet, row);
		}

		// Not reached after a successful construction, because the constructor rejects every other
		// type.
		return null;
	}

	//新建7以前用
	private String getLine(HSSFSheet sheet, int row) {
		// Turns one row into text by reading each cell position in order and following each value
		// with the delimiter.
		HSSFRow rowline = sheet.getRow(row);
		StringBuffer buffer = new StringBuffer();
		// getLastCellNum is one past the last cell index, so i covers every position up to the
		// last cell, gaps included. A row absent from the sheet reads as an empty line.
		int filledColumns = rowline == null ? 0 : rowline.getLastCellNum();
		HSSFCell cell = null;

		// The index is cast to short for getCell, which limits the usable column range to what a
		// short can hold.
		for (int i = 0; i < filledColumns; i++) {
			cell = rowline.getCell((short)i);
			String cellvalue = null;
			if (cell != null) {
				switch (cell.getCellType()) {
				case HSSFCell.CELL_TYPE_NUMERIC:
					// Date-formatted numbers become text in the JVM's default locale, so the
					// output depends on where the code runs.
					if (HSSFDateUtil.isCellDateFormatted(cell)) {
						cell.getDateCellValue();

						cellvalue = cell.getDateCellValue().toLocaleString();
					} else {
						// stripTrailingZeros and toPlainString give compact text without
						// exponents. For example, 3.0 gives "3", 2.50 gives "2.5" and 1000.0 gives
						// "1000".
						BigDecimal num = BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros();
						cellvalue = num.toPlainString();
					}
					break;
				case HSSFCell.CELL_TYPE_STRING:
					// Each single quote is doubled. For example, O'Neil becomes O''Neil.
					cellvalue = cell.getStringCellValue().replaceAll("'", "''");
					break;
				default:
					// Formula, boolean, blank and error cells all become one space, so with the
					// delimiter they add two spaces.
					cellvalue = " ";
				}

			}
			else {
				// A gap inside the row adds only the delimiter, which keeps later cells in their
				// column positions.
				cellvalue = "";
			}
			buffer.append(cellvalue).append(EXCEL_LINE_DELIMITER);
		}
		return buffer.toString();
	}
	//7以后用
	private String getLinex(XSSFSheet sheet, int row) {
		// Same conversion as getLine, for XSSF rows.
		XSSFRow rowline = sheet.getRow(row);
		StringBuffer buffer = new StringBuffer();
		int filledColumns = rowline == null ? 0 : rowline.getLastCellNum();
		XSSFCell cell = null;

		for (int i = 0; i < filledColumns; i++) {
			cell = rowline.getCell((short)i);
			String cellvalue = null;
			if (cell != null) {
				switch (cell.getCellType()) {
				case XSSFCell.CELL_TYPE_NUMERIC:
					if (HSSFDateUtil.isCellDateFormatted(cell)) {
						cell.getDateCellValue();

						cellvalue = cell.getDateCellValue().toLocaleString();
					} else {
						BigDecimal num = BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros();
						cellvalue = num.toPlainString();
					}
					break;
				case XSSFCell.CELL_TYPE_STRING:
					cellvalue = cell.getStringCellValue().replaceAll("'", "''");
					break;
				default:
					cellvalue = " ";
				}

			}
			else {
				cellvalue = "";
			}
			buffer.append(cellvalue).append(EXCEL_LINE_DELIMITER);
		}
		return buffer.toString();
	}

	/**
	 * Closes the stream and, in text mode, the reader. A field is set to null only when closing it
	 * fails.
	 */
	public void close() {
		if (this.is != null)
			try {
				this.is.close();
			} catch (IOException e) {
				this.is = null;
			}
		if (this.reader != null)
			try {
				this.reader.close();
			} catch (IOException e) {
				this.reader = null;
			}
	}
	//新建7以前用
	private static void setIndexMap(String filePath, Map<String, String> map, int sheetNum) {
		// Opens sheet sheetNum of an .xls file and records, for each key of map, where a cell with
		// that text sits. Only the keys are read; the map's values are ignored.
		try {
			HSSFWorkbook rwb = new HSSFWorkbook(new FileInputStream(filePath));
			HSSFSheet sht = rwb.getSheetAt(sheetNum);
			// Falls back to the first sheet when the requested one is null.
			if (sht == null) {
				sht = rwb.getSheetAt(0);
			}

			// indexMap is replaced, not added to, so positions from an earlier call are dropped.
			indexMap = new HashMap<String, String>();
			String index = "";
			for (String value : map.keySet()) {
				try {
					// Any RuntimeException from the search, including the no-match case, leaves
					// that key out of indexMap.
					index = getCellindex(sht, value);
				} catch (RuntimeException e) {
					continue;
				}
				indexMap.put(value, index);
			}
		}
		catch (Exception e) {
			// All other failures, such as a bad path, only print a message. indexMap may then be
			// stale or partly filled.
			System.out.println("  ==  设置坐标失败  ==  ");
		}
	}
	//新建7以前用
	public static String getCellindex(HSSFSheet sheet, String value)
	{
		// Scans every row and returns "row#col" with 0-based indexes. For example, a match in the
		// fourth row and second column gives "3#1".
		String index = "";
		HSSFCell cell = null;
		HSSFRow rows = null;
		HSSFCell cl = null;

		for (int i = sheet.getFirstRowNum(); i <= sheet.getLastRowNum(); i++) {
			rows = sheet.getRow(i);
			if (rows != null) {
				for (int j = rows.getFirstCellNum(); j < rows.getLastCellNum(); j++) {
					cl = rows.getCell((short)j);
					// The search text is trimmed but the cell text is not, so a cell holding "
					// Name" does not match "Name".
					if ((cl != null) && (String.valueOf(cl.getRichStringCellValue()).equals(value.trim()))) {
						cell = cl;
						index = i + "#" + j;
						// The break leaves only the inner loop, so scanning goes on and a match in
						// a later row replaces the index. The result is the first matching column
						// of the last matching row.
						break;
					}
				}
			}
		}
		if (cell == null) {
			// Thrown when no cell matches. setIndexMap relies on it to skip the key.
			throw new RuntimeException("没有比配的单元格");
		}
		return index;
	}
	//java对象转excel对象
	private static String toExcelNum(int[] javaNum)
	{
		// Turns 0-based {column, row} into A1 notation. For example, {2, 3} gives "C4" and {27, 0}
		// gives "AB1".
		String excelNum = "";
		int colNum_j = javaNum[0];
		int rowNum_j = javaNum[1];

		// Out-of-range values are clamped to the sheet limits of 16384 columns and 1048576 rows,
		// so a negative index becomes A or 1.
		colNum_j = colNum_j < 0 ? 0 : colNum_j > 16383 ? 16383 : colNum_j;
		rowNum_j = rowNum_j < 0 ? 0 : rowNum_j > 1048575 ? 1048575 : rowNum_j;

		String colNum_e = parse10to26(colNum_j);
		String rowNum_e = String.valueOf(rowNum_j + 1);
		excelNum = excelNum + colNum_e;
		excelNum = excelNum + rowNum_e;
		return excelNum;
	}
	//excel对象转java对象
	private static int[] toJavaNum(String excelNum)
	{
		// Inverse of toExcelNum: "C4" gives {2, 3}. Lowercase letters are dropped by
		// getColRowPart.
		int[] javaNum = new int[2];

		String[] col_row = getColRowPart(excelNum);
		String colNum_e = col_row[0];
		String rowNum_e = col_row[1];

		int colNum_j = parse26to10(colNum_e);
		// Text with no digits leaves the row part empty, and parseInt then throws
		// NumberFormatException.
		int rowNum_j = Integer.parseInt(rowNum_e) - 1;

		javaNum[0] = colNum_j;
		javaNum[1] = rowNum_j;
		return javaNum;
	}

	/**
	 * Splits cell text into letters and digits whatever their order. For example, "AB12" gives
	 * {"AB", "12"}; lowercase letters and characters such as $ are ignored.
	 */
	private static String[] getColRowPart(String str) {
		String[] col_row = new String[2];
		String col = "";
		String row = "";

		for (char ch : str.toCharArray()) {
			if (Character.isDigit(ch)) {
				row = row + ch;
			}
			else if (Character.isUpperCase(ch)) {
				col = col + ch;
			}

		}

		col_row[0] = col;
		col_row[1] = row;
		return col_row;
	}

	/**
	 * Converts a 0-based index to column letters with no zero digit: 0 is A, 25 is Z, 26 is AA,
	 * 701 is ZZ and 702 is AAA.
	 */
	private static String parse10to26(int i)
	{
		String strResult = "";
		int intRound = i / 26;
		int intMod = i % 26;
		if (intRound != 0) {
			// The quotient is reduced by 1 before recursing because the letters have no zero. For
			// 26: the quotient 1 minus 1 gives "A", and the remainder 0 adds "A", so the result is
			// "AA".
			strResult = strResult + parse10to26(intRound - 1);
		}
		strResult = strResult + (char)(intMod + 65);
		return strResult;
	}

	/**
	 * Inverse of parse10to26, starting from -1. For example, "A" gives (0)*26+0 = 0 and "AA" gives
	 * (0+1)*26+0 = 26. An empty string returns -1.
	 */
	private static int parse26to10(String s) {
		int column = -1;
		for (int i = 0; i < s.length(); i++) {
			int c = s.charAt(i);
			column = (column + 1) * 26 + c - 65;
		}
		return column;
	}

	private static Calendar stringToCalendar(String cellValue) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			// Non-lenient parsing rejects impossible dates such as 2015-02-30 instead of rolling
			// them forward.
			format.setLenient(false);

			// Splitting on a space chooses the pattern. A string ending in a single trailing space
			// splits into one part, so it is parsed as a plain date.
			String[] dateStr = cellValue.split(" ");
			if (dateStr.length > 1) {
				format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			}

			// Used only as a check; the parsed Date is discarded. parse does not need to consume
			// the whole string, so trailing text is caught later by parseInt.
			format.parse(cellValue);
			Calendar calendar = Calendar.getInstance();

			// For example, "2015-04-24 08:30:00" gives year 2015, month 3 (Calendar months start
			// at 0), day 24 and time 08:30:00.
			String[] dateInfo = dateStr[0].split("-");
			int year = Integer.parseInt(dateInfo[0]);
			int month = Integer.parseInt(dateInfo[1]) - 1;
			int day = Integer.parseInt(dateInfo[2]);
			calendar.set(year, month, day);
			if (dateStr.length > 1) {
				String[] timeInfo = dateStr[1].split(":");
				int hour = Integer.parseInt(timeInfo[0]);
				int minute = Integer.parseInt(timeInfo[1]);
				int second = Integer.parseInt(timeInfo[2]);

				// Milliseconds are not reset and keep whatever Calendar.getInstance() read from
				// the clock.
				calendar.set(Calendar.HOUR_OF_DAY, hour);
				calendar.set(Calendar.MINUTE, minute);
				calendar.set(Calendar.SECOND, second);
			} else {
				// A date alone is set to midnight.
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
			}
			return calendar;
		} catch (Exception e) {
		}
		// Any parse or conversion failure ends here, so null means the string is not a usable
		// date.
		return null;
	}
	//新建7以前用
	private static void fillCellValue(HSSFWorkbook workbook, HSSFCell cell, Object value, boolean isFORMULA,
			Map<String, HSSFCellStyle> cellStyles) {
		// XLS counterpart of the XSSF fillCellValue, with three differences: Long and Integer keep
		// the default style, formulas keep the default style, and numeric strings are not turned
		// into numbers.
		cell.setCellStyle(cellStyles.get("数据_默认"));

		if ((value instanceof BigDecimal)) {
			cell.setCellValue(((BigDecimal)value).doubleValue());
			cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
			cell.setCellStyle(cellStyles.get("数据_两位小数"));
		} else if ((value instanceof Double)) {
			cell.setCellValue((Double)value);
			cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
			cell.setCellStyle(cellStyles.get("数据_两位小数"));
		} else if ((value instanceof Long)) {
			cell.setCellValue((Long)value);
			cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
		} else if ((value instanceof Integer)) {
			cell.setCellValue(((Integer)value).doubleValue());
			cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
		} else if ((value instanceof String)) {
			if (isFORMULA) {
				cell.setCellFormula((String)value);
				cell.setCellType(HSSFCell.CELL_TYPE_FORMULA);
			} else {
				// A digit string such as "42" gives null here and is stored as text.
				Calendar calendar = stringToCalendar((String)value);
				if (calendar != null) {
					cell.setCellValue(calendar);
					cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					if (((String)value).contains(" ")) {
						cell.setCellStyle(cellStyles.get("数据_长日期"));
					} else {
						// Same truncation as the XSSF version: the millisecond fraction is removed
						// so the cell holds a whole day serial.
						cell.setCellStyle(cellStyles.get("数据_短日期"));
						double numericCellValue = cell.getNumericCellValue();
						BigDecimal m = new BigDecimal(numericCellValue);
						BigInteger k = m.toBigInteger();
						cell.setCellValue(k.doubleValue());
					}
				} else {
					cell.setCellValue((String)value);
					cell.setCellType(HSSFCell.CELL_TYPE_STRING);
				}

			}

		} else if ((value instanceof Boolean)) {
			cell.setCellValue((Boolean)value);
			cell.setCellType(HSSFCell.CELL_TYPE_BOOLEAN);
		} else if ((value instanceof java.util.Date)) {
			cell.setCellValue((java.util.Date)value);
			cell.setCellStyle(cellStyles.get("数据_长日期"));
		} else {
			cell.setCellValue((String)value);
			cell.setCellType(HSSFCell.CELL_TYPE_STRING);
		}
	}
	//新建7以前用
	private static HSSFRow createRow(HSSFSheet sheet) {
		// HSSF form of createRow: it appends one row below the current last row.
		int lastRowNum = sheet.getLastRowNum();
		HSSFRow row = sheet.createRow(lastRowNum + 1);
		return row;
	}

	/**
	 * Wraps the XLS writer in a result map. excel_name is used as the full output path.
	 */
	public static Map<String, Object> downloadListToExcel(String excel_name, String mainTitle, List<String> headList,
			List<String> fieldList, List<Map<String, Object>> dataList, Integer[] sumCols,
			Map<String, Object> otherParams) {
		String filePathAndname = null;
		Map r = new HashMap();
		// An empty or null list gives success=false with a message, and no file is written.
		if ((dataList == null) || (dataList.size() == 0)) {
			r.put("success", false);
			r.put("msg", "数据为空！");
			return r;
		}
		// A write failure escapes as the RuntimeException thrown by createExcelToFile, not as
		// success=false.
		filePathAndname = createExcelToFile(excel_name, mainTitle, headList, fieldList, dataList, sumCols,
				otherParams);

		r.put("success", true);
		r.put("filePathAndname", filePathAndname);
		return r;
	}

	/**
	 * XLS version of createExcelToFile2007 with the same layout and return rules. It differs in
	 * freezing one column and in following the HSSF fillCellValue rules.
	 */
	public static String createExcelToFile(String filePathAndName, String mainTitle, List<String> headList,
			List<String> fieldList, List<Map<String, Object>> dataList, Integer[] sumCols,
			Map<String, Object> otherParams) {
		String fileName = null;
		if ((dataList == null) || (dataList.size() <= 0))
			return fileName;

		int dataRow_beg = -1;
		int dataRow_end = -1;
		HSSFWorkbook workbook = new HSSFWorkbook();

		Map<String, HSSFCellStyle> cellStyles = createCellStyles(workbook);

		HSSFSheet sheet = workbook.createSheet();
		sheet.setDisplayGridlines(false);

		HSSFRow row_mainTitle = createRow(sheet);
		HSSFCell cell_mainTitle = row_mainTitle.createCell(0);
		sheet.addMergedRegion(new CellRangeAddress(sheet.getLastRowNum(), sheet.getLastRowNum(), 0,
				headList.size() - 1));
		cell_mainTitle.setCellType(HSSFCell.CELL_TYPE_STRING);
		cell_mainTitle.setCellValue(mainTitle);

		cell_mainTitle.setCellStyle(cellStyles.get("主标题"));

		createRow(sheet);

		HSSFRow row_colTitle = createRow(sheet);
		for (int i = 0; i < headList.size(); i++) {
			HSSFCell cell = row_colTitle.createCell(i);
			cell.setCellType(HSSFCell.CELL_TYPE_STRING);
			cell.setCellValue(headList.get(i));
			cell.setCellStyle(cellStyles.get("列标题"));
		}
		// Freezes only column A, plus every row up to and including the header row.
		sheet.createFreezePane(1, sheet.getLastRowNum() + 1);

		boolean flag = false;
		for (int n = 0; n < dataList.size(); n++) {
			HSSFRow row_value = createRow(sheet);
			if (!flag) {
				flag = true;
				dataRow_beg = sheet.getLastRowNum();
			}

			dataRow_end = sheet.getLastRowNum();

			Map dataMap = dataList.get(n);
			for (int i = 0; i < fieldList.size(); i++) {
				HSSFCell cell = row_value.createCell(i);

				fillCellValue(workbook, cell, dataMap.get(fieldList.get(i)), false, cellStyles);
			}

		}

		if (dataRow_beg != -1) {
			sheet.groupRow(dataRow_beg, dataRow_end);

			if ((sumCols != null) && (sumCols.length > 0)) {
				List sumColsList = Arrays.asList(sumCols);
				HSSFRow sumRow = createRow(sheet);
				for (int i = 0; i < headList.size(); i++) {
					// Arrays.asList over Integer[] holds boxed values, so contains(i + 1) compares
					// boxed Integers as intended.
					if (sumColsList.contains(i + 1)) {
						HSSFCell sumCell = sumRow.createCell(i);

						String sum_beg = toExcelNum(new int[] { i, dataRow_beg });
						String sum_end = toExcelNum(new int[] { i, dataRow_end });
						String formula = "SUM(" + sum_beg + ":" + sum_end + ")";
						fillCellValue(workbook, sumCell, formula, true, cellStyles);
					}
					else if (i == 0) {
						HSSFCell sumCell = sumRow.createCell(i);

						fillCellValue(workbook, sumCell, "合计", false, cellStyles);
					} else {
						HSSFCell sumCell = sumRow.createCell(i);
						fillCellValue(workbook, sumCell, "", false, cellStyles);
					}
				}
			}
		}
		// Widths are sized from the header count, so data columns beyond headList.size() keep
		// their default width.
		for (int i = 0; i < headList.size(); i++) {
			sheet.autoSizeColumn(i);
			sheet.setColumnWidth(i, sheet.getColumnWidth(i) + 25);
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(filePathAndName);
			workbook.write(fOut);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		finally {
			if (fOut != null) {
				try {
					fOut.flush();
					fOut.close();
				} catch (Exception e) {
				} 
			}
		}
		return filePathAndName;
	}
	//2003以前用
	private static Map<String, HSSFCellStyle> createCellStyles(HSSFWorkbook workbook) {
		// Same six keyed styles as the XSSF version, built from HSSF objects for an .xls workbook.
		Map cellStyles = new HashMap();
		HSSFDataFormat dataFormat = workbook.createDataFormat();

		Map fonts = createFonts(workbook);

		HSSFCellStyle cellStyle_data_default = workbook.createCellStyle();
		cellStyle_data_default.setFont((HSSFFont)fonts.get("数据"));
		
		cellStyle_data_default.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		cellStyle_data_default.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		cellStyle_data_default.setBorderRight(HSSFCellStyle.BORDER_THIN);
		cellStyle_data_default.setBorderTop(HSSFCellStyle.BORDER_THIN);

		HSSFCellStyle cellStyle_data_dot2 = workbook.createCellStyle();
		cellStyle_data_dot2.cloneStyleFrom(cellStyle_data_default);
		cellStyle_data_dot2.setFont((HSSFFont)fonts.get("数据"));
		cellStyle_data_dot2.setDataFormat(dataFormat.getFormat("0.00"));

		HSSFCellStyle cellStyle_data_dateLong = workbook.createCellStyle();
		cellStyle_data_dateLong.cloneStyleFrom(cellStyle_data_default);
		cellStyle_data_dateLong.setFont((HSSFFont)fonts.get("数据"));
		cellStyle_data_dateLong.setDataFormat(dataFormat.getFormat("yyyy-mm-dd hh:mm:ss"));

		HSSFCellStyle cellStyle_data_dateShort = workbook.createCellStyle();
		cellStyle_data_dateShort.cloneStyleFrom(cellStyle_data_default);
		cellStyle_data_dateShort.setFont((HSSFFont)fonts.get("数据"));
		cellStyle_data_dateShort.setDataFormat(dataFormat.getFormat("yyyy-mm-dd"));

		HSSFCellStyle cellStyle_mainTitle = workbook.createCellStyle();
		cellStyle_mainTitle.setFont((HSSFFont)fonts.get("主标题"));
		cellStyle_mainTitle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		cellStyle_mainTitle.setWrapText(true);

		HSSFCellStyle cellStyle_colTitle = workbook.createCellStyle();
		cellStyle_colTitle.cloneStyleFrom(cellStyle_data_default);
		cellStyle_colTitle.setFont((HSSFFont)fonts.get("列标题"));
		cellStyle_colTitle.setAlignment(HSSFCellStyle.ALIGN_CENTER);

		cellStyles.put("数据_默认", cellStyle_data_default);
		cellStyles.put("数据_两位小数", cellStyle_data_dot2);
		cellStyles.put("数据_长日期", cellStyle_data_dateLong);
		cellStyles.put("数据_短日期", cellStyle_data_dateShort);
		cellStyles.put("主标题", cellStyle_mainTitle);
		cellStyles.put("列标题", cellStyle_colTitle);
		return cellStyles;
	}

	//2003以前用
	private static Map<String, HSSFFont> createFonts(HSSFWorkbook workbook) {
		// HSSF copy of createFonts2007, with the same names, sizes and weights.
		Map fonts = new HashMap();
		HSSFFont font_mainTitle = workbook.createFont();
		font_mainTitle.setFontName("宋体");
		font_mainTitle.setFontHeightInPoints((short)12);
		font_mainTitle.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);

		HSSFFont font_colTitle = workbook.createFont();
		font_colTitle.setFontName("宋体");
		font_colTitle.setFontHeightInPoints((short)9);
		font_colTitle.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);

		HSSFFont font_data = workbook.createFont();
		font_data.setFontName("Tahoma");
		font_data.setFontHeightInPoints((short)9);

		fonts.put("主标题", font_mainTitle);
		fonts.put("列标题", font_colTitle);
		fonts.put("数据", font_data);
		return fonts;
	}
	/**
	 * 直接生成excel文件不显示在页面上
	 * @param e
	 * e:文件路径和文件名:String
	 * e:标题:String
	 * e:其它参数:Map<String, Object>
	 * e:表头(中文):List<String>
	 * e:对应字段域(英文):List<String>
	 * e:表格内容(日期要转为yyyy-MM-dd格式):List<Map<String, Object>>
	 * e:需要合计的列,数字从1开始:Integer[] :其它:
	 */
	public static Excel create(Excel e) {
		// A null argument is returned unchanged and nothing is written.
		if (null != e) {
			String f = e.getFilePathAndName();
			if (null == f) {
				// When no path is given, the file goes into a temp folder under the system path
				// and is named by a random UUID with no extension.
				String path = ResourceUtil.getSysPath()+"temp/";
				try {
					// The system path may be URL-encoded. If decoding fails, the trace is printed
					// and the raw path is kept.
					path = java.net.URLDecoder.decode(path, "UTF-8"); //URL解码路径
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				FileUtil.mkDirIfNotExists(path); // 创建目录
				f = path + UUID.randomUUID().toString();
				e.setFilePathAndName(f); //设置文件路径和名称
			}
			// printColumns replaces both lists when either one is missing. Its "title" and "field"
			// entries are cast without checks.
			if(null == e.getHeadList() || null == e.getFieldList()){
				Map<String, Object> printColumns = e.getPrintColumns();
				if(null != printColumns){
					e.setHeadList((List<String>) printColumns.get("title"));//设置表头list
					e.setFieldList((List<String>) printColumns.get("field"));//设置对应字段域list
				}
			}
			// With no data, nothing is written, but the generated path is still set on e.
			if(null != e.getDataList() && e.getDataList().size()>0){
				createExcelToFile(f, e.getTableTitle(), e.getHeadList(), e.getFieldList(), e.getDataList(), e.getSumCols(), e.getOtherParams());
			}
		}
		// Returns the same object so the caller can read the chosen file path.
		return e;
	}
	
	/**
	 * Parameter holder for create. Either set headList and fieldList directly, or set printColumns
	 * to supply both.
	 */
	public static class Excel {
		private String filePathAndName; //文件路径和名称
		private String tableTitle; //标题
		private List<String> headList;	// 表头
		private List<String> fieldList; // 字段域
		private Map<String, Object> printColumns; // 表头和字段域(可以转换为headList和fieldList)
		private List<Map<String, Object>> dataList; // 表数据
		private Integer[] sumCols; // 需要合计的列,数字从1开始
		private Map<String, Object> otherParams; // 其它参数
		
		public String getFilePathAndName() {
			return filePathAndName;
		}
		public void setFilePathAndName(String filePathAndName) {
			this.filePathAndName = filePathAndName;
		}
		public String getTableTitle() {
			return tableTitle;
		}
		public void setTableTitle(String tableTitle) {
			this.tableTitle = tableTitle;
		}
		public List<String> getHeadList() {
			return headList;
		}
		public void setHeadList(List<String> headList) {
			this.headList = headList;
		}
		public List<String> getFieldList() {
			return fieldList;
		}
		public void setFieldList(List<String> fieldList) {
			this.fieldList = fieldList;
		}
		public Map<String, Object> getPrintColumns() {
			return printColumns;
		}
		public void setPrintColumns(Map<String, Object> printColumns) {
			this.printColumns = printColumns;
		}
		public List<Map<String, Object>> getDataList() {
			return dataList;
		}
		public void setDataList(List<Map<String, Object>> dataList) {
			this.dataList = dataList;
		}
		public Integer[] getSumCols() {
			return sumCols;
		}
		public void setSumCols(Integer[] sumCols) {
			this.sumCols = sumCols;
		}
		public Map<String, Object> getOtherParams() {
			return otherParams;
		}
		public void setOtherParams(Map<String, Object> otherParams) {
			this.otherParams = otherParams;
		}
		
	}
	
	/**
	 * Writes a one-row, three-column sample through createExcelToFile. The birthday string goes
	 * through the short-date path.
	 */
	public static void test1() {
		//测试生成excel
		List<String> headList = new ArrayList<String>();
		headList.add("姓名");//字段名
		headList.add("性别");
		headList.add("出生日期");
		List<String> fieldList = new ArrayList<String>();
		fieldList.add("name");//字段英文域
		fieldList.add("sex");
		fieldList.add("birthday");
		List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
		Map<String, Object> d = new HashMap<String, Object>();
		d.put("name", "张三");
		d.put("sex", "男");
		d.put("birthday", "2015-04-24");
		dataList.add(d);
		createExcelToFile("I:/epassport/temp/test.xls", "测试标题", headList, fieldList, dataList, null, null);
	}
	
	/**
	 * Same sample as test1, sent through create with an Excel holder. The explicit path means no
	 * UUID name is generated.
	 */
	public static void test2() {
		//测试生成excel
		List<String> headList = new ArrayList<String>();
		headList.add("姓名");//字段名
		headList.add("性别");
		headList.add("出生日期");
		List<String> fieldList = new ArrayList<String>();
		fieldList.add("name");//字段英文域
		fieldList.add("sex");
		fieldList.add("birthday");
		List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
		Map<String, Object> d = new HashMap<String, Object>();
		d.put("name", "张三");
		d.put("sex", "男");
		d.put("birthday", "2015-04-24");
		dataList.add(d);
		
		Excel e = new Excel();
		e.setFilePathAndName("I:/epassport/temp/test.xls");//保存路径
		e.setTableTitle("测试标题");
		e.setHeadList(headList);
		e.setFieldList(fieldList);
		e.setDataList(dataList);
		create(e);  
	}
	
}
