/*
 * Reads the first sheet of .xls and .xlsx workbooks into lists of row lists, writes such lists to
 * a new .xls file, and fills merged, styled cell ranges in XSSF workbooks; it also streams a file
 * to a servlet response. The poiSetList variants walk a list of Object[] rows and call
 * setInListCell once per cell, placing row i at sheet row startX + i and element j at column
 * startY + j. The nested POIModel carries range, alignment, border, font, fill and value settings
 * into the model overloads of setInListCell and setCellStyle, and into setRegionStyle. Methods
 * that take an XSSFWorkbook change it in memory only and leave saving to the caller.
 */
package com.sylarix.app.util;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCreationHelper;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class POIUtil {
    public POIUtil() {
    }

    /**
     * Entry point that runs readExcelByXlsxAndInsertData against a fixed .xlsx path on the local
     * disk.
     */
    public static void main(String[] args) {
        String fileName = "c:\\upload\\temp\\test.xlsx";
        String extendFlg = "0";

        readExcelByXlsxAndInsertData(fileName);
    }

    /**
     * Picks the reader by the text after the last dot, prints every row to standard output with a
     * space after each value, and returns the rows. The result is null when the file does not
     * exist, when the extension is neither xlsx nor xls, or when the chosen reader fails. The
     * match is case-sensitive, so "A.XLSX" also gives null.
     */
    public static List<Object> readExcel(String fileName) {

        String extendFlg = "0";

        File file = new File(fileName);
        if (!file.exists()) {
            extendFlg = "0";
        } else if (null != fileName && !"".equals(fileName)) {
            // Splitting "q1.report.xlsx" gives [q1, report, xlsx], so the last piece "xlsx"
            // selects the XSSF reader; a name with no dot splits into itself alone and falls to
            // flag "0".
            String[] nowArray = fileName.split("\\.");
            if (null != nowArray && nowArray.length > 0) {
                String tempName = nowArray[nowArray.length - 1];
                if (null != tempName && !"".equals(tempName)
                        && !"null".equals(tempName)) {
                    if (tempName.equals("xlsx")) {
                        extendFlg = "1";
                    } else if (tempName.equals("xls")) {
                        extendFlg = "2";
                    } else {
                        extendFlg = "0";
                    }
                }

            }
        }

        // Flag "1" means xlsx, "2" means xls and "0" means no reader; with "0" the list stays
        // null.
        List<Object> nowList = null;
        if (!"0".equals(extendFlg)) {
            if ("1".equals(extendFlg)) {
                nowList = readExcelByXlsx(fileName);
            } else {
                nowList = readExcelByXls(fileName);
            }
        }

        if (null != nowList && nowList.size() > 0) {
            for (int i = 0; i < nowList.size(); i++) {
                // The raw cast matches the readers, which add one List per sheet row that exists.
                List<Object> rowList = (List) nowList.get(i);
                if (null != rowList && rowList.size() > 0) {
                    for (int j = 0; j < rowList.size(); j++) {
                        System.out.print(rowList.get(j) + " ");
                    }
                    System.out.println();
                }
            }
        } else {
            return nowList;
        }

        return nowList;
    }

    /**
     * Reads only the first sheet into a list of row lists. Numbers come back as Double, text as
     * String and booleans as Boolean. Blank, error and missing cells become " ". On any exception
     * it prints the stack trace and returns null.
     */
    public static List<Object> readExcelByXlsx(String fileName) {
        List<Object> rtnList = new ArrayList<Object>();
        try {
            InputStream is = new FileInputStream(fileName);
            XSSFWorkbook wbs = new XSSFWorkbook(is);
            XSSFSheet childSheet = wbs.getSheetAt(0);

            // getLastRowNum is the zero-based index of the last row, hence the inclusive bound.
            // Rows absent from the sheet are skipped without a placeholder, so list position and
            // sheet row number drift apart after a gap: with only rows 0 and 2 present, sheet row
            // 2 lands at list index 1.
            for (int j = 0; j <= childSheet.getLastRowNum(); j++) {
                XSSFRow row = childSheet.getRow(j);
                List<Object> rowObjArray = new ArrayList<Object>();
                if (null != row) {
                    // getLastCellNum is one past the last used column index, and missing cells are
                    // padded with " " so each value keeps its column position; a row with only
                    // column 2 set yields [" ", " ", value].
                    for (int k = 0; k < row.getLastCellNum(); k++) {
                        XSSFCell cell = row.getCell((short) k);
                        if (cell != null) {
                            switch (cell.getCellType()) {
                            case XSSFCell.CELL_TYPE_NUMERIC:
                                rowObjArray.add(cell.getNumericCellValue());
                                break;
                            case XSSFCell.CELL_TYPE_STRING:
                                rowObjArray.add(cell.getStringCellValue());
                                break;
                            // Formula cells yield the formula text such as "SUM(A1:A3)", not the
                            // computed result.
                            case XSSFCell.CELL_TYPE_FORMULA:
                                rowObjArray.add(cell.getCellFormula());
                                break;
                            case XSSFCell.CELL_TYPE_BLANK:
                                rowObjArray.add(" ");
                                break;
                            case XSSFCell.CELL_TYPE_BOOLEAN:
                                rowObjArray.add(cell.getBooleanCellValue());
                                break;
                            case XSSFCell.CELL_TYPE_ERROR:
                                rowObjArray.add(" ");
                                break;
                            default:
                                rowObjArray.add(" ");
                            }

                        } else {
                            rowObjArray.add(" ");
                            System.out.print("cell is null");
                        }

                    }
                    rtnList.add(rowObjArray);
                }
            }
            return rtnList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Same traversal and cell mapping as readExcelByXlsx, but parses the older binary .xls format
     * through the HSSF classes. Only the first sheet is read, rows absent from the sheet are
     * dropped, absent, blank and error cells become " ", formula cells give their formula text,
     * and any exception is printed and turned into a null result.
     */
    public static List<Object> readExcelByXls(String fileName) {
        List<Object> rtnList = new ArrayList<Object>();
        try {
            FileInputStream is = new FileInputStream(fileName);
            HSSFWorkbook wbs = new HSSFWorkbook(is);
            HSSFSheet childSheet = wbs.getSheetAt(0);

            for (int j = 0; j <= childSheet.getLastRowNum(); j++) {
                HSSFRow row = childSheet.getRow(j);
                List<Object> rowObjArray = new ArrayList<Object>();
                if (null != row) {
                    for (int k = 0; k < row.getLastCellNum(); k++) {
                        HSSFCell cell = row.getCell((short) k);
                        if (cell != null) {
                            switch (cell.getCellType()) {
                            case HSSFCell.CELL_TYPE_NUMERIC:
                                rowObjArray.add(cell.getNumericCellValue());
                                break;
                            case HSSFCell.CELL_TYPE_STRING:
                                rowObjArray.add(cell.getStringCellValue());
                                break;
                            case HSSFCell.CELL_TYPE_FORMULA:
                                rowObjArray.add(cell.getCellFormula());
                                break;
                            case HSSFCell.CELL_TYPE_BLANK:
                                rowObjArray.add(" ");
                                break;
                            case HSSFCell.CELL_TYPE_BOOLEAN:
                                rowObjArray.add(cell.getBooleanCellValue());
                                break;
                            case HSSFCell.CELL_TYPE_ERROR:
                                rowObjArray.add(" ");
                                break;
                            default:
                                rowObjArray.add(" ");
                            }

                        } else {
                            rowObjArray.add(" ");
                            System.out.print("cell is null");
                        }

                    }
                    rtnList.add(rowObjArray);
                }
            }
            return rtnList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Each element of inputList must be a List. Every value is written as text through
     * String.valueOf, so 3 becomes "3" and null becomes "null". Any failure is thrown as a
     * RuntimeException.
     */
    public static void writeExcelByDatas(List<Object> inputList,
            String filePath, String fileName) {
        try {
            HSSFWorkbook wbs = new HSSFWorkbook();
            HSSFSheet childSheet = wbs.createSheet("sheet1");
            File pathObj = new File(filePath);
            if (!pathObj.exists()) {
                // mkdir creates only the last directory level. If a parent is missing, opening the
                // output file throws and the catch passes the failure on.
                pathObj.mkdir();
            }

            if (null != inputList && inputList.size() > 0) {
                for (int i = 0; i < inputList.size(); i++) {
                    // A non-List element throws ClassCastException here, which the catch wraps
                    // into the RuntimeException.
                    List<Object> rowData = (List<Object>) inputList.get(i);
                    // The row is created even when rowData is null or empty, so sheet row i always
                    // matches list index i and such entries become blank rows.
                    HSSFRow row = childSheet.createRow(i);
                    if (null != rowData && rowData.size() > 0) {
                        for (int j = 0; j < rowData.size(); j++) {
                            HSSFCell tempCell = row.createCell((short) j);
                            String cellData = String.valueOf(rowData.get(j));
                            tempCell.setCellValue(cellData);
                        }
                    }
                }
            }
            // The name gets ".xls" appended and is joined to the directory with a slash.
            File fileObj = new File(filePath + "/" + fileName + ".xls");
            FileOutputStream fileoutputstream = new FileOutputStream(fileObj);
            // The workbook is serialized only after every row is filled; an exception inside the
            // loop happens before the output stream is opened, so this call then creates no file.
            wbs.write(fileoutputstream);

        } catch (Exception e) {
            throw new RuntimeException("write excel error", e);
        }
    }

    /**
     * Reads one image from a fixed local path and re-encodes it as JPEG into memory. On
     * IOException the stack trace is printed and the bytes written so far, possibly none, are
     * returned, so a caller can receive an empty array.
     */
    public static byte[] ReadImage() {
        ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
        BufferedImage bufferImg = null;
        try {
            bufferImg = ImageIO
                    .read(new File("E:\\workspace\\test\\image\\1.jpg"));
            ImageIO.write(bufferImg, "jpg", byteArrayOut);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteArrayOut.toByteArray();
    }

    /**
     * Opens an existing .xlsx, lays a fixed report over its first sheet and saves the result to a
     * separate fixed output path, so the input file itself is only read. Cells in the touched
     * ranges are restyled and overwritten. Errors are printed, not rethrown.
     */
    public static void readExcelByXlsxAndInsertData(String fileName) {
        try {
            InputStream is = new FileInputStream(fileName);
            XSSFWorkbook wbs = new XSSFWorkbook(is);
            XSSFSheet childSheet = wbs.getSheetAt(0);

            List<Object> tempList = new ArrayList<Object>();
            // Five identical rows of four values; poiSetList casts each element to Object[], so
            // rows must be arrays, not lists.
            for (int i = 0; i < 5; i++) {
                Object[] objA = new Object[4];
                objA[0] = "11";
                objA[1] = "22";
                objA[2] = "33";
                objA[3] = "44";
                tempList.add(objA);
            }

            // Rows 0 and 1 are merged across columns 0 to 3 without borders, row 2 is a bordered,
            // left-aligned merge over the same columns, and row 3 gets three bordered single cells
            // in columns 1 to 3, leaving its column 0 untouched.
            setCellStyle(wbs, 0, 0, 0, 0, 3, "", "", false, "title1");
            setCellStyle(wbs, 0, 1, 1, 0, 3, "", "", false, "title2");
            setCellStyle(wbs, 0, 2, 2, 0, 3, "左", "", true, "临时因公出国");
            setCellStyle(wbs, 0, 3, 3, 1, 1, "", "", true, "表头1");
            setCellStyle(wbs, 0, 3, 3, 2, 2, "", "", true, "表头2");
            setCellStyle(wbs, 0, 3, 3, 3, 3, "", "", true, "表头3");
            // Data rows start at row 4, column 0; each of "11" to "44" parses as an int, so
            // setInListCell stores them as numeric cells.
            poiSetList(tempList, wbs, 4, 0, "", "");
            // The totals row sits right after the data: with five rows it is row 5 + 4 = 9, filled
            // one bordered cell at a time in columns 0 to 3.
            setCellStyle(wbs, 0, tempList.size() + 4, tempList.size() + 4, 0,
                    0, "", "", true, "合计");
            setCellStyle(wbs, 0, tempList.size() + 4, tempList.size() + 4, 1,
                    1, "", "", true, "43");
            setCellStyle(wbs, 0, tempList.size() + 4, tempList.size() + 4, 2,
                    2, "", "", true, "343");
            setCellStyle(wbs, 0, tempList.size() + 4, tempList.size() + 4, 3,
                    3, "", "", true, "3434");

            // The output path is fixed and does not depend on fileName.
            FileOutputStream out = new FileOutputStream("c:\\out.xlsx");
            wbs.write(out);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes a grid of Object[] rows one cell at a time through the string overload of
     * setInListCell, each cell a bordered single-cell region on sheet 0. startX is a row offset
     * and startY a column offset, and leftAndRight and topAndBottom pass unchanged to every cell.
     */
    public static void poiSetList(List<Object> list, XSSFWorkbook wbs,
            int startX, int startY, String leftAndRight, String topAndBottom) {
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Elements must be Object[]; a List here throws ClassCastException. Null or empty
                // arrays are skipped and leave their row untouched.
                Object[] nowArray = (Object[]) list.get(i);
                if (null != nowArray && nowArray.length > 0) {
                    for (int j = 0; j < nowArray.length; j++) {
                        String text = "";
                        // Null and empty elements are written as ""; anything else goes through
                        // String.valueOf, so the Integer 12 becomes "12" and is then stored as a
                        // number.
                        if (null != nowArray[j] && !"".equals(nowArray[j])) {
                            text = String.valueOf(nowArray[j]);
                        }
                        setInListCell(wbs, 0, startX + i, startX + i, startY
                                + j, startY + j, leftAndRight, topAndBottom,
                                true, text);
                    }
                }
            }
        }
    }

    /**
     * Same placement as the string overload, but each cell goes through the POIModel overload of
     * setInListCell with a thin border, a 10-point non-bold font and no vertical splitting.
     * Alignment, colour and fill stay at the model defaults, null and 0, which setInListCell turns
     * into centered text, the default font colour and no fill on the written cell.
     */
    public static void poiSetList(List<Object> list, XSSFWorkbook wbs,
            int startX, int startY) {
        if (null != list && list.size() > 0) {
            if (null != list && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Object[] nowArray = (Object[]) list.get(i);
                    if (null != nowArray && nowArray.length > 0) {
                        for (int j = 0; j < nowArray.length; j++) {
                            String text = "";
                            if (null != nowArray[j] && !"".equals(nowArray[j])) {
                                text = String.valueOf(nowArray[j]);
                            }
                            POIModel poiModel = new POIModel();
                            poiModel.setRowStart(startX + i);
                            poiModel.setRowEnd(startX + i);
                            poiModel.setColStart(startY + j);
                            poiModel.setColEnd(startY + j);

                            poiModel.setBorder(true);
                            poiModel.setFontSize((short) 10);

                            poiModel.setValue(text);
                            poiModel.setVerticalText(false);
                            poiModel.setBoldweight(false);
                            setInListCell(wbs, 0, poiModel);
                        }
                    }
                }
            }
        }
    }

    /**
     * Like the four-argument overload, except that border, font size and bold come from model, so
     * one template styles the whole grid. A null model gives a bordered, bold cell with fontSize
     * -1, which setInListCell skips, keeping the default font height. Alignment, colour, fill and
     * vertical text are not taken from model.
     */
    public static void poiSetList(List<Object> list, XSSFWorkbook wbs,
            int startX, int startY, POIModel model) {
        if (null != list && list.size() > 0) {
            if (null != list && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Object[] nowArray = (Object[]) list.get(i);
                    if (null != nowArray && nowArray.length > 0) {
                        for (int j = 0; j < nowArray.length; j++) {
                            String text = "";
                            if (null != nowArray[j] && !"".equals(nowArray[j])) {
                                text = String.valueOf(nowArray[j]);
                            }
                            POIModel poiModel = new POIModel();
                            poiModel.setRowStart(startX + i);
                            poiModel.setRowEnd(startX + i);
                            poiModel.setColStart(startY + j);
                            poiModel.setColEnd(startY + j);

                            poiModel.setValue(text);
                            poiModel.setVerticalText(false);
                            if (null == model) {
                                poiModel.setBorder(true);
                                poiModel.setFontSize((short) -1);
                                poiModel.setBoldweight(true);
                            } else {
                                poiModel.setBorder(model.getBorder());
                                poiModel.setFontSize(model.getFontSize());
                                poiModel.setBoldweight(model.getBoldweight());
                            }
                            setInListCell(wbs, 0, poiModel);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same effect as poiSetList(list, wbs, startX, startY, null): every cell bordered, bold,
     * centered and at the default font height.
     */
    public static void poiSetListMmtmd(List<Object> list, XSSFWorkbook wbs,
            int startX, int startY) {
        if (null != list && list.size() > 0) {
            if (null != list && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Object[] nowArray = (Object[]) list.get(i);
                    if (null != nowArray && nowArray.length > 0) {
                        for (int j = 0; j < nowArray.length; j++) {
                            String text = "";
                            if (null != nowArray[j] && !"".equals(nowArray[j])) {
                                text = String.valueOf(nowArray[j]);
                            }
                            POIModel poiModel = new POIModel();
                            poiModel.setRowStart(startX + i);
                            poiModel.setRowEnd(startX + i);
                            poiModel.setColStart(startY + j);
                            poiModel.setColEnd(startY + j);

                            poiModel.setBorder(true);
                            poiModel.setFontSize((short) -1);
                            poiModel.setBoldweight(true);

                            poiModel.setValue(text);
                            poiModel.setVerticalText(false);
                            setInListCell(wbs, 0, poiModel);
                        }
                    }
                }
            }
        }
    }

    /**
     * Like the string overload of poiSetList, but column 0 of each row gets "左", left alignment,
     * and every other column gets "中", which setInListCell does not match and so centers. The
     * leftAndRight argument plays no part here; topAndBottom still applies to all cells.
     */
    public static void poiSetListToygcg(List<Object> list, XSSFWorkbook wbs,
            int startX, int startY, String leftAndRight, String topAndBottom) {
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Object[] nowArray = (Object[]) list.get(i);
                if (null != nowArray && nowArray.length > 0) {
                    for (int j = 0; j < nowArray.length; j++) {
                        String text = "";
                        if (null != nowArray[j] && !"".equals(nowArray[j])) {
                            text = String.valueOf(nowArray[j]);
                        }
                        if (j == 0) {
                            setInListCell(wbs, 0, startX + i, startX + i, startY
                                    + j, startY + j, "左", topAndBottom, true,
                                    text);
                        } else {
                            setInListCell(wbs, 0, startX + i, startX + i, startY
                                    + j, startY + j, "中", topAndBottom, true,
                                    text);
                        }
                    }
                }
            }
        }
    }

    /**
     * Ensures every row and cell in the inclusive range exists, gives each its own new style with
     * the requested alignment and thin or no borders, merges the range and writes value into the
     * top-left cell. "左" and "右" pick left and right, "上" and "下" top and bottom; any other value,
     * null included, centers. The range needs rowStart <= rowEnd and colStart <= colEnd, or the
     * loop creates no row for the top-left lookup to find.
     */
    public static void setInListCell(XSSFWorkbook wbs, int sheet, int rowStart,
            int rowEnd, int colStart, int colEnd, String leftAndRight,
            String topAndBottom, boolean isBorder, String value) {
        XSSFSheet childSheet = wbs.getSheetAt(sheet);
        for (int i = rowStart; i <= rowEnd; i++) {
            XSSFRow row = null;
            if (null != childSheet.getRow(i)) {
                row = childSheet.getRow(i);
            } else {
                row = childSheet.createRow(i);
            }
            for (int j = colStart; j <= colEnd; j++) {
                XSSFCell tempCell = null;

                if (null != row.getCell(j)) {
                    tempCell = row.getCell(j);
                } else {
                    tempCell = row.createCell(j);
                }

                // A fresh style per cell means cells never share one, so changing one cell's style
                // later affects no other cell, and each call adds styles to the workbook.
                CellStyle cellStyle = wbs.createCellStyle();
                if (null != leftAndRight && "左".equals(leftAndRight)) {
                    cellStyle.setAlignment(CellStyle.ALIGN_LEFT);
                } else if (null != leftAndRight && "右".equals(leftAndRight)) {
                    cellStyle.setAlignment(CellStyle.ALIGN_RIGHT);
                } else {
                    cellStyle.setAlignment(CellStyle.ALIGN_CENTER);
                }

                if (null != topAndBottom && "上".equals(topAndBottom)) {
                    cellStyle.setVerticalAlignment(CellStyle.VERTICAL_TOP);
                } else if (null != topAndBottom && "下".equals(topAndBottom)) {
                    cellStyle.setVerticalAlignment(CellStyle.VERTICAL_BOTTOM);
                } else {
                    cellStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
                }

                if (isBorder) {
                    cellStyle.setBorderBottom(CellStyle.BORDER_THIN);
                    cellStyle.setBorderTop(CellStyle.BORDER_THIN);
                    cellStyle.setBorderLeft(CellStyle.BORDER_THIN);
                    cellStyle.setBorderRight(CellStyle.BORDER_THIN);
                } else {
                    cellStyle.setBorderBottom(CellStyle.BORDER_NONE);
                    cellStyle.setBorderTop(CellStyle.BORDER_NONE);
                    cellStyle.setBorderLeft(CellStyle.BORDER_NONE);
                    cellStyle.setBorderRight(CellStyle.BORDER_NONE);
                }
                tempCell.setCellStyle(cellStyle);
            }
        }
        // Read after the loop, so this is the cell just created or reused; in the merged region it
        // is the one whose value is displayed.
        XSSFCell cell = childSheet.getRow(rowStart).getCell(colStart);
        CellRangeAddress address = new CellRangeAddress(rowStart, rowEnd,
                colStart, colEnd);
        childSheet.addMergedRegion(address);

        // The numeric test is Integer.parseInt: "42" and "-7" pass, while "4.5", " 42", "" and
        // anything above 2147483647 stay text. A null value fails the parse too and is stored
        // through the String setter.
        boolean isNumberFlg = false;
        try {
            Integer.parseInt(value);
            isNumberFlg = true;
        } catch (Exception e) {
            isNumberFlg = false;
        }

        if (isNumberFlg) {
            cell.setCellType(Cell.CELL_TYPE_NUMERIC);
            // The style fetched here is the one this method just gave the cell, so setting format
            // 0, the built-in General format, touches no other cell.
            cell.getCellStyle().setDataFormat((short) 0);
            cell.setCellValue(Integer.valueOf(value));
        } else {
            cell.setCellValue(value);
        }
    }

    /**
     * Model-driven form of the string overload: it merges the range and writes the value too, and
     * adds fill, font name, colour, size, bold, vertical text and a row-height adjustment. Styling
     * takes two passes: each cell in the range first gets borders and a solid fill, then the
     * top-left cell receives a second, complete style that replaces its first one.
     */
    public static void setInListCell(XSSFWorkbook wbs, int sheet,
            POIModel poiModel) {
        // Returns early only when wbs is null, or when sheet is negative and poiModel is null
        // together; otherwise callers must supply a non-null model and an existing sheet index.
        if (null == wbs || (sheet < 0 && null == poiModel)) {
            return;
        }
        XSSFSheet childSheet = wbs.getSheetAt(sheet);
        /**
         * rowStart 开始行 rowEnd 结束行 colStart 开始列 colEnd结束列
         * leftAndRight="左"（左）,leftAndRight="右"（右）,其他（中：默认） topAndBottom="上"（上）,topAndBottom="下"（下）,其他（中：默认）
         * isBorder = true or false fontSize 字体大小 color 字体颜色
         */
        int rowStart = poiModel.getRowStart();
        int rowEnd = poiModel.getRowEnd();
        int colStart = poiModel.getColStart();
        int colEnd = poiModel.getColEnd();

        String leftAndRight = poiModel.getLeftAndRight();
        String topAndBottom = poiModel.getTopAndBottom();
        boolean isBorder = poiModel.getBorder();

        short fontSize = poiModel.getFontSize();
        short color = poiModel.getColor();
        short fillBackgroundColor = poiModel.getFillBackgroundColor();
        boolean isBoldweight = poiModel.isBoldweight();
        boolean isVerticalText = poiModel.isVerticalText();
        String value = poiModel.getValue();
        String tempValue = "";

        for (int i = rowStart; i <= rowEnd; i++) {
            XSSFRow row = null;
            if (null != childSheet.getRow(i)) {
                row = childSheet.getRow(i);
            } else {
                row = childSheet.createRow(i);
            }
            for (int j = colStart; j <= colEnd; j++) {
                XSSFCell tempCell = null;

                if (null != row.getCell(j)) {
                    tempCell = row.getCell(j);
                } else {
                    tempCell = row.createCell(j);
                }

                CellStyle cellStyle = wbs.createCellStyle();

                if (isBorder) {
                    cellStyle.setBorderBottom(CellStyle.BORDER_THIN);
                    cellStyle.setBorderTop(CellStyle.BORDER_THIN);
                    cellStyle.setBorderLeft(CellStyle.BORDER_THIN);
                    cellStyle.setBorderRight(CellStyle.BORDER_THIN);
                } else {
                    cellStyle.setBorderBottom(CellStyle.BORDER_NONE);
                    cellStyle.setBorderTop(CellStyle.BORDER_NONE);
                    cellStyle.setBorderLeft(CellStyle.BORDER_NONE);
                    cellStyle.setBorderRight(CellStyle.BORDER_NONE);
                }
                // Each cell in the range gets a solid fill in fillBackgroundColor here, 0
                // included; the top-left cell's style is replaced further down, where fill is
                // applied only for values above 0.
                cellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
                cellStyle.setFillForegroundColor(fillBackgroundColor);
                tempCell.setCellStyle(cellStyle);
            }
        }
        XSSFCell cell = childSheet.getRow(rowStart).getCell(colStart);

        // int firstRow, int lastRow, int firstCol, int lastCol
        CellRangeAddress address = new CellRangeAddress(rowStart, rowEnd,
                colStart, colEnd);
        childSheet.addMergedRegion(address);
        XSSFCreationHelper createHelper = wbs.getCreationHelper();
        CellStyle cellStyle = wbs.createCellStyle();
        if (null != leftAndRight && "左".equals(leftAndRight)) {
            cellStyle.setAlignment(CellStyle.ALIGN_LEFT);
        } else if (null != leftAndRight && "右".equals(leftAndRight)) {
            cellStyle.setAlignment(CellStyle.ALIGN_RIGHT);
        } else {
            cellStyle.setAlignment(CellStyle.ALIGN_CENTER);
        }

        if (null != topAndBottom && "上".equals(topAndBottom)) {
            cellStyle.setVerticalAlignment(CellStyle.VERTICAL_TOP);
        } else if (null != topAndBottom && "下".equals(topAndBottom)) {
            cellStyle.setVerticalAlignment(CellStyle.VERTICAL_BOTTOM);
        } else {
            cellStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        }

        if (isBorder) {
            cellStyle.setBorderBottom(CellStyle.BORDER_THIN);
            cellStyle.setBorderTop(CellStyle.BORDER_THIN);
            cellStyle.setBorderLeft(CellStyle.BORDER_THIN);
            cellStyle.setBorderRight(CellStyle.BORDER_THIN);
        } else {
            cellStyle.setBorderBottom(CellStyle.BORDER_NONE);
            cellStyle.setBorderTop(CellStyle.BORDER_NONE);
            cellStyle.setBorderLeft(CellStyle.BORDER_NONE);
            cellStyle.setBorderRight(CellStyle.BORDER_NONE);
        }

        if (fillBackgroundColor > 0) {
            cellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
            cellStyle.setFillForegroundColor(fillBackgroundColor);
        }

        XSSFFont font = wbs.createFont();
        // The font name is always set to "宋体"; colour, height and bold are applied only when set,
        // so values of 0 or below keep the defaults.
        font.setFontName("宋体");
        if (color > 0) {
            font.setColor(color);
        }
        if (fontSize > 0) {
            font.setFontHeightInPoints(fontSize);
        }
        if (isBoldweight) {
            font.setBoldweight(XSSFFont.BOLDWEIGHT_BOLD);
        }

        if (isVerticalText) {// 判断是否是竖形文字， 如果是，将字体逐个拆解之后并加入回车
            cellStyle.setWrapText(true);
            if (null != value) {
                // Joins the characters with CRLF so each sits on its own line: "ABC" becomes
                // "A\r\nB\r\nC", seven characters. A null value leaves tempValue as "".
                for (int i = 0; i < value.length(); i++) {
                    if (i == value.length() - 1) {
                        tempValue += value.charAt(i);
                    } else {
                        tempValue += value.charAt(i) + "\r\n";
                    }
                }
            }

            cellStyle.setFont(font);
            cell.setCellStyle(cellStyle);
            cell.setCellValue(createHelper.createRichTextString(tempValue));
        } else {
            cellStyle.setWrapText(true);
            tempValue = poiModel.getValue();
            cellStyle.setFont(font);
            cell.setCellStyle(cellStyle);
            // A value that passes checkNumber is stored as an int with the General format;
            // anything else, null included, goes through the String setter.
            if (checkNumber(tempValue)) {
                cell.setCellType(Cell.CELL_TYPE_NUMERIC);
                cell.getCellStyle().setDataFormat((short) 0);
                if (null == tempValue || tempValue.equals("")) {
                    cell.setCellValue("");
                } else {
                    cell.setCellValue(Integer.valueOf(tempValue));
                }

            } else {
                cell.setCellValue(tempValue);
            }

        }

        // The estimate assumes 3.5 weighted characters and 5 points per line, and the row is only
        // raised to it, never lowered. CRLFs added for vertical text count toward the weight as
        // well. tempValue must be non-null here, since getExcelCellAutoHeight reads its length.
        float height = getExcelCellAutoHeight(tempValue, (float) 3.5);
        float oldHeight = childSheet.getRow(rowStart).getHeightInPoints();
        if (!(oldHeight > height)) {
            childSheet.getRow(rowStart).setHeightInPoints(height);
        }
    }

    /**
     * Same steps and arguments as the string overload of setInListCell: creates missing rows and
     * cells, styles each cell on its own, merges the range and writes value to the top-left cell.
     * The one difference is the number test, which goes through checkNumber instead of calling
     * Integer.parseInt directly.
     */
    public static void setCellStyle(XSSFWorkbook wbs, int sheet, int rowStart,
            int rowEnd, int colStart, int colEnd, String leftAndRight,
            String topAndBottom, boolean isBorder, String value) {
        XSSFSheet childSheet = wbs.getSheetAt(sheet);
        for (int i = rowStart; i <= rowEnd; i++) {
            XSSFRow row = null;
            if (null != childSheet.getRow(i)) {
                row = childSheet.getRow(i);
            } else {
                row = childSheet.createRow(i);
            }
            for (int j = colStart; j <= colEnd; j++) {
                XSSFCell tempCell = null;

                if (null != row.getCell(j)) {
                    tempCell = row.getCell(j);
                } else {
                    tempCell = row.createCell(j);
                }

                CellStyle cellStyle = wbs.createCellStyle();
                if (null != leftAndRight && "左".equals(leftAndRight)) {
                    cellStyle.setAlignment(CellStyle.ALIGN_LEFT);
                } else if (null != leftAndRight && "右".equals(leftAndRight)) {
                    cellStyle.setAlignment(CellStyle.ALIGN_RIGHT);
                } else {
                    cellStyle.setAlignment(CellStyle.ALIGN_CENTER);
                }

                if (null != topAndBottom && "上".equals(topAndBottom)) {
                    cellStyle.setVerticalAlignment(CellStyle.VERTICAL_TOP);
                } else if (null != topAndBottom && "下".equals(topAndBottom)) {
                    cellStyle.setVerticalAlignment(CellStyle.VERTICAL_BOTTOM);
                } else {
                    cellStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
                }

                if (isBorder) {
                    cellStyle.setBorderBottom(CellStyle.BORDER_THIN);
                    cellStyle.setBorderTop(CellStyle.BORDER_THIN);
                    cellStyle.setBorderLeft(CellStyle.BORDER_THIN);
                    cellStyle.setBorderRight(CellStyle.BORDER_THIN);
                } else {
                    cellStyle.setBorderBottom(CellStyle.BORDER_NONE);
                    cellStyle.setBorderTop(CellStyle.BORDER_NONE);
                    cellStyle.setBorderLeft(CellStyle.BORDER_NONE);
                    cellStyle.setBorderRight(CellStyle.BORDER_NONE);
                }
                tempCell.setCellStyle(cellStyle);
            }
        }
        XSSFCell cell = childSheet.getRow(rowStart).getCell(colStart);
        CellRangeAddress address = new CellRangeAddress(rowStart, rowEnd,
                colStart, colEnd);
        childSheet.addMergedRegion(address);

        if (checkNumber(value)) {
            cell.setCellType(Cell.CELL_TYPE_NUMERIC);
            cell.getCellStyle().setDataFormat((short) 0);
            cell.setCellValue(Integer.valueOf(value));
        } else {
            cell.setCellValue(value);
        }
    }

    /**
     * Styles only the top-left cell of the range from the model; it writes no value and merges
     * nothing, and the other cells are created if absent but keep their current style. Unlike
     * setInListCell no font name is set, and vertical text only turns on wrapping without
     * splitting the text.
     */
    public static void setCellStyle(XSSFWorkbook wbs, int sheet,
            POIModel poiModel) {
        if (null == wbs || (sheet < 0 && null == poiModel)) {
            return;
        }

        XSSFSheet childSheet = wbs.getSheetAt(sheet);
        /**
         * rowStart 开始行 rowEnd 结束行 colStart 开始列 colEnd结束列
         * leftAndRight="左"（左）,leftAndRight="右"（右）,其他（中：默认） topAndBottom="上"（上）,topAndBottom="下"（下）,其他（中：默认）
         * isBorder = true or false fontSize 字体大小 color 字体颜色
         */
        int rowStart = poiModel.getRowStart();
        int rowEnd = poiModel.getRowEnd();
        int colStart = poiModel.getColStart();
        int colEnd = poiModel.getColEnd();

        String leftAndRight = poiModel.getLeftAndRight();
        String topAndBottom = poiModel.getTopAndBottom();
        boolean isBorder = poiModel.getBorder();

        short fontSize = poiModel.getFontSize();
        short color = poiModel.getColor();
        short fillBackgroundColor = poiModel.getFillBackgroundColor();
        boolean isBoldweight = poiModel.isBoldweight();
        boolean isVerticalText = poiModel.isVerticalText();
        String value = poiModel.getValue();
        String tempValue = poiModel.getValue();

        // This loop only guarantees that the rows and cells exist, so the top-left lookup below
        // finds a cell for any range with start <= end.
        for (int i = rowStart; i <= rowEnd; i++) {
            XSSFRow row = null;
            if (null != childSheet.getRow(i)) {
                row = childSheet.getRow(i);
            } else {
                row = childSheet.createRow(i);
            }
            for (int j = colStart; j <= colEnd; j++) {
                XSSFCell tempCell = null;

                if (null != row.getCell(j)) {
                    tempCell = row.getCell(j);
                } else {
                    tempCell = row.createCell(j);
                }

            }
        }
        XSSFCell cell = childSheet.getRow(rowStart).getCell(colStart);

        CellStyle cellStyle = wbs.createCellStyle();
        if (null != leftAndRight && "左".equals(leftAndRight)) {
            cellStyle.setAlignment(CellStyle.ALIGN_LEFT);
        } else if (null != leftAndRight && "右".equals(leftAndRight)) {
            cellStyle.setAlignment(CellStyle.ALIGN_RIGHT);
        } else {
            cellStyle.setAlignment(CellStyle.ALIGN_CENTER);
        }

        if (null != topAndBottom && "上".equals(topAndBottom)) {
            cellStyle.setVerticalAlignment(CellStyle.VERTICAL_TOP);
        } else if (null != topAndBottom && "下".equals(topAndBottom)) {
            cellStyle.setVerticalAlignment(CellStyle.VERTICAL_BOTTOM);
        } else {
            cellStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        }

        if (isBorder) {
            cellStyle.setBorderBottom(CellStyle.BORDER_THIN);
            cellStyle.setBorderTop(CellStyle.BORDER_THIN);
            cellStyle.setBorderLeft(CellStyle.BORDER_THIN);
            cellStyle.setBorderRight(CellStyle.BORDER_THIN);
        } else {
            cellStyle.setBorderBottom(CellStyle.BORDER_NONE);
            cellStyle.setBorderTop(CellStyle.BORDER_NONE);
            cellStyle.setBorderLeft(CellStyle.BORDER_NONE);
            cellStyle.setBorderRight(CellStyle.BORDER_NONE);
        }

        if (fillBackgroundColor > 0) {
            cellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
            cellStyle.setFillForegroundColor(fillBackgroundColor);
        }

        XSSFFont font = wbs.createFont();
        if (color > 0) {
            font.setColor(color);
        }
        if (fontSize > 0) {
            font.setFontHeightInPoints(fontSize);
        }
        if (isBoldweight) {
            font.setBoldweight(XSSFFont.BOLDWEIGHT_BOLD);
        }

        if (isVerticalText) {// 竖形文字时设置自动换行
            cellStyle.setWrapText(true);

        }

        cellStyle.setFont(font);
        cell.setCellStyle(cellStyle);
    }

    /**
     * Styles, merges and fills a range like the model overload of setInListCell, with two
     * additions: borders can be drawn on chosen outer edges only, and the row height comes from
     * the model. A font object from the model is reused and changed in place, so colour, size and
     * bold applied for one model stay on that font wherever else it is used.
     */
    public static void setRegionStyle(XSSFWorkbook wbs, int sheet,
            POIModel poiModel) {
        if (null == wbs || (sheet < 0 && null == poiModel)) {
            return;
        }
        XSSFSheet childSheet = wbs.getSheetAt(sheet);
        /**
         * rowStart 开始行 rowEnd 结束行 colStart 开始列 colEnd结束列
         * leftAndRight="左"（左）,leftAndRight="右"（右）,其他（中：默认） topAndBottom="上"（上）,topAndBottom="下"（下）,其他（中：默认）
         * isBorder = true or false fontSize 字体大小 color 字体颜色
         */
        int rowStart = poiModel.getRowStart();
        int rowEnd = poiModel.getRowEnd();
        int colStart = poiModel.getColStart();
        int colEnd = poiModel.getColEnd();

        String leftAndRight = poiModel.getLeftAndRight();
        String topAndBottom = poiModel.getTopAndBottom();
        boolean isBorder = poiModel.getBorder();

        short fontSize = poiModel.getFontSize();
        short color = poiModel.getColor();
        short fillBackgroundColor = poiModel.getFillBackgroundColor();
        boolean isBoldweight = poiModel.isBoldweight();
        boolean isVerticalText = poiModel.isVerticalText();
        String value = poiModel.getValue();
        String tempValue = "";

        // 单次设置的边框
        boolean borderLeft = poiModel.isBorderLeft();
        boolean borderRight = poiModel.isBorderRight();
        boolean borderTop = poiModel.isBorderTop();
        boolean borderBottom = poiModel.isBorderBottom();
        float height = poiModel.getHeight();
        // A height of 0, below 0 or NaN falls back to 20 points.
        if (!(height > 0)) {
            height = 20;
        }

        // 判断是否是单个格子之外的边框
        boolean partialBorder = false;

        // Any single side flag switches to edge mode, in which isBorder plays no part.
        if (borderLeft || borderRight || borderTop || borderBottom) {
            partialBorder = true;
        }

        for (int i = rowStart; i <= rowEnd; i++) {
            XSSFRow row = null;
            if (null != childSheet.getRow(i)) {
                row = childSheet.getRow(i);
            } else {
                row = childSheet.createRow(i);
            }
            for (int j = colStart; j <= colEnd; j++) {
                XSSFCell tempCell = null;

                if (null != row.getCell(j)) {
                    tempCell = row.getCell(j);
                } else {
                    tempCell = row.createCell(j);
                }

                CellStyle cellStyle = wbs.createCellStyle();

                if (partialBorder) {// 判断是否是仅仅设置了部分边框。 如果是单边不为空，说明是设置了部分边框。 如果为空，则说明是对每个格子都设置了边框
                    // In this loop only cells on the matching outer edge get that side: for rows
                    // 2..3 and columns 1..2 with left and bottom set, (2,1) and (3,1) get a left
                    // line, (3,1) and (3,2) get a bottom line, and (2,2) gets none.
                    if (borderLeft && j == colStart) {
                        cellStyle.setBorderLeft(CellStyle.BORDER_THIN);
                    }
                    if (borderRight && j == colEnd) {
                        cellStyle.setBorderRight(CellStyle.BORDER_THIN);
                    }
                    if (borderTop && i == rowStart) {
                        cellStyle.setBorderTop(CellStyle.BORDER_THIN);
                    }
                    if (borderBottom && i == rowEnd) {
                        cellStyle.setBorderBottom(CellStyle.BORDER_THIN);
                    }

                } else {
                    if (isBorder) {
                        cellStyle.setBorderBottom(CellStyle.BORDER_THIN);
                        cellStyle.setBorderTop(CellStyle.BORDER_THIN);
                        cellStyle.setBorderLeft(CellStyle.BORDER_THIN);
                        cellStyle.setBorderRight(CellStyle.BORDER_THIN);
                    } else {
                        cellStyle.setBorderBottom(CellStyle.BORDER_NONE);
                        cellStyle.setBorderTop(CellStyle.BORDER_NONE);
                        cellStyle.setBorderLeft(CellStyle.BORDER_NONE);
                        cellStyle.setBorderRight(CellStyle.BORDER_NONE);
                    }
                }

                tempCell.setCellStyle(cellStyle);
            }
        }
        XSSFCell cell = childSheet.getRow(rowStart).getCell(colStart);

        // int firstRow, int lastRow, int firstCol, int lastCol
        CellRangeAddress address = new CellRangeAddress(rowStart, rowEnd,
                colStart, colEnd);

        childSheet.addMergedRegion(address);
        XSSFCreationHelper createHelper = wbs.getCreationHelper();
        CellStyle cellStyle = wbs.createCellStyle();
        if (null != leftAndRight && "左".equals(leftAndRight)) {
            cellStyle.setAlignment(CellStyle.ALIGN_LEFT);
        } else if (null != leftAndRight && "右".equals(leftAndRight)) {
            cellStyle.setAlignment(CellStyle.ALIGN_RIGHT);
        } else {
            cellStyle.setAlignment(CellStyle.ALIGN_CENTER);
        }

        if (null != topAndBottom && "上".equals(topAndBottom)) {
            cellStyle.setVerticalAlignment(CellStyle.VERTICAL_TOP);
        } else if (null != topAndBottom && "下".equals(topAndBottom)) {
            cellStyle.setVerticalAlignment(CellStyle.VERTICAL_BOTTOM);
        } else {
            cellStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        }
        // The top-left cell takes every flagged side, since this style replaces the one from the
        // loop; in the example above (2,1) ends with both a left and a bottom line.
        if (partialBorder) {
            if (borderLeft) {
                cellStyle.setBorderLeft(CellStyle.BORDER_THIN);
            }
            if (borderTop) {
                cellStyle.setBorderTop(CellStyle.BORDER_THIN);
            }

            if (borderRight) {
                cellStyle.setBorderRight(CellStyle.BORDER_THIN);
            }

            if (borderBottom) {
                cellStyle.setBorderBottom(CellStyle.BORDER_THIN);
            }
        } else if (isBorder) {
            cellStyle.setBorderBottom(CellStyle.BORDER_THIN);
            cellStyle.setBorderTop(CellStyle.BORDER_THIN);
            cellStyle.setBorderLeft(CellStyle.BORDER_THIN);
            cellStyle.setBorderRight(CellStyle.BORDER_THIN);
        } else {
            cellStyle.setBorderBottom(CellStyle.BORDER_NONE);
            cellStyle.setBorderTop(CellStyle.BORDER_NONE);
            cellStyle.setBorderLeft(CellStyle.BORDER_NONE);
            cellStyle.setBorderRight(CellStyle.BORDER_NONE);
        }

        if (fillBackgroundColor > 0) {
            cellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
            cellStyle.setFillForegroundColor(fillBackgroundColor);
        }

        // A font from the model comes first, otherwise each call creates a new one; the font name
        // is set only when getFontName returns null.
        XSSFFont font = poiModel.getFont();
        if (null == font) {
            font = wbs.createFont();
        }

        if (null == font.getFontName()) {
            font.setFontName("宋体");
        }
        if (color > 0) {
            font.setColor(color);
        }
        if (fontSize > 0) {
            font.setFontHeightInPoints(fontSize);
        }
        if (isBoldweight) {
            font.setBoldweight(XSSFFont.BOLDWEIGHT_BOLD);
        }

        if (isVerticalText) {// 判断是否是竖形文字， 如果是，将字体逐个拆解之后并加入回车
            cellStyle.setWrapText(true);
            // With a null value the cell's content stays as it was and only its style changes.
            if (null != value) {
                for (int i = 0; i < value.length(); i++) {
                    if (i == value.length() - 1) {
                        tempValue += value.charAt(i);
                    } else {
                        tempValue += value.charAt(i) + "\r\n";
                    }
                }

                cell.setCellValue(createHelper.createRichTextString(tempValue));
            }

        } else {
            cellStyle.setWrapText(true);
            tempValue = poiModel.getValue();

            if (checkNumber(tempValue)) {
                cell.setCellType(Cell.CELL_TYPE_NUMERIC);
                // Here the General format goes on the new style before it is attached, rather than
                // on the cell's current style.
                cellStyle.setDataFormat((short) 0);
                cell.setCellValue(Integer.valueOf(tempValue));
            } else {
                cell.setCellValue(tempValue);
            }

        }
        cellStyle.setFont(font);
        cell.setCellStyle(cellStyle);

        // Applied unconditionally, so this can also lower a taller row, unlike the raise-only rule
        // in setInListCell.
        childSheet.getRow(rowStart).setHeightInPoints(height);
    }

    /**
     * 根据文字长度估算单元格所需的行高
     * 
     * @param str
     *            单元格文字
     * @param fontCountInline
     *            一行可显示的字数
     */
    public static float getExcelCellAutoHeight(String str, float fontCountInline) {
        // 默认一行字的高度
        float defaultRowHeight = 5;

        // 当前列，中文长度1 英文，数字0.5

        float defaultCount = 0;

        // Sums one weight per character from getregex, each 0.5 or 1; str must be non-null.
        for (int i = 0; i < str.length(); i++) {
            float ff = getregex(str.substring(i, i + 1));
            defaultCount += ff;
        }

        // Lines needed are the integer part of weight over per-line capacity, plus one, at 5
        // points each: weight 4 with capacity 3.5 gives (int)1.14 + 1 = 2 lines, so 10 points; an
        // exact 7 gives 2 + 1 = 3 lines, 15 points; an empty string still gives 5 points.
        return ((int) (defaultCount / fontCountInline) + 1) * defaultRowHeight;
    }

    /**
     * True only when inputObj is non-null and its string form parses as an int; any exception from
     * the conversion or the parse is swallowed into false. Integer.parseInt rejects decimals and
     * values outside the int range, so those give false too.
     */
    public static boolean checkNumber(Object inputObj) {
        boolean rtnB = false;
        try {
            if (null != inputObj) {
                Integer.parseInt(StringUtil.ObjectToString(inputObj));
                rtnB = true;
            }
        } catch (Exception e) {

        }
        return rtnB;
    }

    /**
     * Weight of one character for getExcelCellAutoHeight: each branch returns 0.5 or 1, a single
     * space always counts 0.5, and a character matching none of the patterns also counts 0.5.
     */
    public static float getregex(String charStr) {
        if (" ".equals(charStr)) {
            // 半角
            return (float) 0.5;
        }
        // 判断是否为字母或数字
        if (Pattern.compile("^[A-Za-z0-9]+￥").matcher(charStr).matches()) {

            return (float) 0.5;
        }
        // 判断是否为汉字
        if (Pattern.compile("[\u4e00-\u9fa5]+￥").matcher(charStr).matches()) {

            return 1;
        }
        // 判断是否为全角

        if (Pattern.compile("[^x00-xff]").matcher(charStr).matches()) {

            return 1;
        }
        return (float) 0.5;
    }

    /**
     * Streams a server-side file to the client as a download attachment. When the file does not
     * exist, the response body instead gets a small script that shows an alert and navigates back,
     * and the writer is closed.
     */
    public static void makeFileToResponse(String fileName,
            HttpServletResponse response) {
        File tempFile = new File(fileName);
        if (!tempFile.exists()) {

            try {
                response.getWriter()
                        .write("<script language='javascript'>alert('NO FILE');history.back();</script>");
                response.getWriter().flush();
                response.getWriter().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }

        long length = tempFile.length();
        InputStream in = null;
        try {
            in = new FileInputStream(tempFile);
            if (null != in) {
                String fs = tempFile.getName();
                // reset clears any status, headers and buffered body set earlier, so it has to
                // come before the headers below; it throws IllegalStateException if the response
                // is already committed.
                response.reset();
                response.setHeader("Content-Disposition", "attachment; filename="
                        + URLEncoder.encode(fs, "utf-8"));
                String s = "attachment;   filename=" + fs;
                response.setHeader("Content-Disposition", s);
                response.setContentLength((int) length);

                // Copies in 2048-byte chunks until read returns -1 at end of file.
                byte[] w = new byte[2048];
                int len = 0;
                while ((len = in.read(w)) > 0) {
                    response.getOutputStream().write(w, 0, len);

                }
                in.close();
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Mutable settings for one cell range, passed to the model overloads of setInListCell and
     * setCellStyle and to setRegionStyle. Row and column bounds are zero-based and inclusive, and
     * each start must not exceed its end.
     */
    public static class POIModel {
        private int rowStart;
        private int rowEnd;
        private int colStart;
        private int colEnd;
        /**
         * Only "左" and "右" change horizontal alignment; any other value, null included, centers.
         * topAndBottom works the same way with "上" and "下".
         */
        private String leftAndRight;
        private String topAndBottom;
        /**
         * Thin borders on all four sides when true, none when false; setRegionStyle disregards it
         * once any of the four side flags is set.
         */
        private boolean isBorder;
        /**
         * Indexed fill colour; the top-left cell's style uses it only when above 0.
         */
        private short fillBackgroundColor;
        /**
         * Font height in points; 0 or below keeps the font's current height.
         */
        private short fontSize;

        /**
         * Font colour index; 0 or below keeps the font's current colour.
         */
        private short color;

        private boolean isBoldweight;

        /**
         * When true, setInListCell and setRegionStyle put each character on its own line, while
         * setCellStyle only enables wrapping.
         */
        private boolean isVerticalText;
        /**
         * Edge-only borders read just by setRegionStyle; they mark the outer edge of the range,
         * not every cell.
         */
        private boolean borderLeft;
        private boolean borderRight;
        private boolean borderTop;
        private boolean borderBottom;
        /**
         * Read only by setRegionStyle, which changes this object in place.
         */
        private XSSFFont font;
        private String value;
        /**
         * Row height in points for rowStart, read only by setRegionStyle; 0 or below means 20.
         */
        private float height;

        public int getRowStart() {
            return rowStart;
        }

        public void setRowStart(int rowStart) {
            this.rowStart = rowStart;
        }

        public int getRowEnd() {
            return rowEnd;
        }

        public void setRowEnd(int rowEnd) {
            this.rowEnd = rowEnd;
        }

        public int getColStart() {
            return colStart;
        }

        public void setColStart(int colStart) {
            this.colStart = colStart;
        }

        public int getColEnd() {
            return colEnd;
        }

        public void setColEnd(int colEnd) {
            this.colEnd = colEnd;
        }

        public String getLeftAndRight() {
            return leftAndRight;
        }

        public void setLeftAndRight(String leftAndRight) {
            this.leftAndRight = leftAndRight;
        }

        public String getTopAndBottom() {
            return topAndBottom;
        }

        public void setTopAndBottom(String topAndBottom) {
            this.topAndBottom = topAndBottom;
        }

        public boolean getBorder() {
            return isBorder;
        }

        public void setBorder(boolean border) {
            isBorder = border;
        }

        public short getFontSize() {
            return fontSize;
        }

        public void setFontSize(short fontSize) {
            this.fontSize = fontSize;
        }

        public short getColor() {
            return color;
        }

        public void setColor(short color) {
            this.color = color;
        }

        public boolean isBoldweight() {
            return isBoldweight;
        }

        public void setBoldweight(boolean isBoldweight) {
            this.isBoldweight = isBoldweight;
        }

        /**
         * Returns the same flag as isBoldweight(); poiSetList reads this form when copying from a
         * template model.
         */
        public boolean getBoldweight() {
            return isBoldweight;
        }

        public boolean isVerticalText() {
            return isVerticalText;
        }

        public void setVerticalText(boolean isVerticalText) {
            this.isVerticalText = isVerticalText;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public short getFillBackgroundColor() {
            return fillBackgroundColor;
        }

        public void setFillBackgroundColor(short fillBackgroundColor) {
            this.fillBackgroundColor = fillBackgroundColor;
        }

        public boolean isBorderLeft() {
            return borderLeft;
        }

        public void setBorderLeft(boolean borderLeft) {
            this.borderLeft = borderLeft;
        }

        public boolean isBorderRight() {
            return borderRight;
        }

        public void setBorderRight(boolean borderRight) {
            this.borderRight = borderRight;
        }

        public boolean isBorderTop() {
            return borderTop;
        }

        public void setBorderTop(boolean borderTop) {
            this.borderTop = borderTop;
        }

        public boolean isBorderBottom() {
            return borderBottom;
        }

        public void setBorderBottom(boolean borderBottom) {
            this.borderBottom = borderBottom;
        }

        public XSSFFont getFont() {
            return font;
        }

        public void setFont(XSSFFont font) {
            this.font = font;
        }

        public float getHeight() {
            return height;
        }

        public void setHeight(float height) {
            this.height = height;
        }

    }

}
