/*
 * Reads the first sheet of an .xls or .xlsx workbook with Apache POI into a list of rows, each a
 * list of cell values, and writes lists of rows out as string cells in a new .xls sheet. readExcel
 * picks a reader from the file's extension and calls readExcelByXlsx (XSSF) or readExcelByXls
 * (HSSF), which convert cells the same way. main runs that dispatch on a fixed path and prints the
 * rows. writeExcelByDatas and makeExcel build a fresh HSSF workbook row by row from the input
 * lists.
 */
package com.sylarix.app.util.excel;

import com.sylarix.app.util.StringUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelPoiUtil {
	/**
	 * Runs the same extension check and reader dispatch as readExcel on a fixed path, then prints
	 * each non-empty row with values separated by spaces.
	 */
	public static void main(String[] args) {
		String fileName="I:\\excel\\test.xlsx";
		String extendFlg="0";
		File file=new File(fileName);
		if(!file.exists())
		{
			extendFlg="0";
		}else{
			if(fileName==null||"".equals(fileName))
			{
				extendFlg="0";
			}else{
			String[] nowArray=fileName.split("\\.");
			if(nowArray!=null&&nowArray.length>0)
			{
				String tempName=nowArray[nowArray.length-1];
				if(tempName==null||"".equals(tempName)||"null".equals(tempName))
				{
					extendFlg="0";
				}else{
					if(tempName.equals("xlsx"))
					{
						extendFlg="1";
					}else if(tempName.equals("xls"))
					{
						extendFlg="2";
					}else{
						extendFlg="0";
					}
				}
			}
			}
		}
		List<Object> nowList=null;
		if(!"0".equals(extendFlg)){
			if("1".equals(extendFlg)){
				nowList=readExcelByXlsx(fileName);
			}else{
				nowList=readExcelByXls(fileName);
			}
		}
		if(nowList!=null&&nowList.size()>0){
			for (int i = 0; i < nowList.size(); i++) {
				List<Object> rowList=(List<Object>)nowList.get(i);
				if(rowList!=null&&rowList.size()>0){
					for (int j = 0; j < rowList.size(); j++) {
						System.out.print(rowList.get(j) + " ");
					}
				System.out.println();
				}
			}
		}
	}
	
	/**
	 * Returns the matching reader's rows, or null when the file doesn't exist or its extension is
	 * neither xlsx nor xls. The check is case-sensitive, so "A.XLSX" also gives null. Each
	 * non-empty row is printed to standard output before returning.
	 */
	public static List<Object> readExcel(String fileName)
	{
		String extendFlg="0";
		File file=new File(fileName);
		if(!file.exists())
		{
			extendFlg="0";
		}else{
			if(fileName==null||"".equals(fileName))
			{
				extendFlg="0";
			}else{
			// The text after the last dot is taken as the extension: "test.xlsx" splits to [test,
			// xlsx] and gives "1", while a name with no dot yields the whole name and falls to
			// "0".
			String[] nowArray=fileName.split("\\.");
			if(nowArray!=null&&nowArray.length>0)
			{
				String tempName=nowArray[nowArray.length-1];
				if(tempName==null||"".equals(tempName)||"null".equals(tempName))
				{
					extendFlg="0";
				}else{
					if(tempName.equals("xlsx"))
					{
						extendFlg="1";
					}else if(tempName.equals("xls"))
					{
						extendFlg="2";
					}else{
						extendFlg="0";
					}
				}
			}
			}
		}
		List<Object> nowList=null;
		// "1" selects the XSSF reader and "2" the HSSF reader; a reader's own failure also reaches
		// the caller as null.
		if(!"0".equals(extendFlg)){
			if("1".equals(extendFlg)){
				nowList=readExcelByXlsx(fileName);
			}else{
				nowList=readExcelByXls(fileName);
			}
		}
		if(nowList!=null&&nowList.size()>0){
			for (int i = 0; i < nowList.size(); i++) {
				List<Object> rowList=(List<Object>)nowList.get(i);
				if(rowList!=null&&rowList.size()>0){
					for (int j = 0; j < rowList.size(); j++) {
						System.out.print(rowList.get(j) + " ");
					}
				System.out.println();
				}
			}
		}else{
			return nowList;
		}
		return nowList;
	
	}
	
	/**
	 * Each entry of the result is a List of one row's cell values. Rows absent from the sheet are
	 * skipped, so after a gap the list index and the sheet row number differ. On any exception null
	 * is returned.
	 */
	@SuppressWarnings("resource")
	public static List<Object> readExcelByXlsx(String fileName)
	{
		List<Object> rtnList=new ArrayList<Object>();
		try {
			InputStream is = new FileInputStream(fileName);
			XSSFWorkbook wbs = new XSSFWorkbook(is);
			XSSFSheet childSheet = wbs.getSheetAt(0);
			// getLastRowNum is the last row's index, so the bound is inclusive.
			for (int j = 0; j <= childSheet.getLastRowNum(); j++) {
				XSSFRow row = childSheet.getRow(j);
				List<Object> rowObjArray=new ArrayList<Object>();
				if (row != null) {
					// getLastCellNum is one past the last cell's index, so the bound is exclusive.
					for (int k = 0; k < row.getLastCellNum(); k++) {
						XSSFCell cell = row.getCell((short) k);
						if(cell!=null){
							// Numeric cells, dates included, are added as Double, and formula
							// cells as their formula text rather than the computed value. Blank,
							// error and unknown types become a single space.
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
								break;
							}
						}else{
							// A gap inside a row becomes a space so later values keep their column
							// position: cells in A and C give [a, " ", c].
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
		}
		return null;
	}
	
	/**
	 * Same row and cell conversion as readExcelByXlsx, but with the HSSF classes for the binary
	 * .xls format; it also returns null on any exception.
	 */
	@SuppressWarnings("resource")
	public static List<Object> readExcelByXls(String fileName)
	{
		List<Object> rtnList=new ArrayList<Object>();
		try {
			FileInputStream is = new FileInputStream(fileName);
			HSSFWorkbook wbs = new HSSFWorkbook(is);
			HSSFSheet childSheet = wbs.getSheetAt(0);
			for (int j = 0; j <= childSheet.getLastRowNum(); j++) {
				HSSFRow row = childSheet.getRow(j);
				List<Object> rowObjArray=new ArrayList<Object>();
				if (row != null) {
					for (int k = 0; k < row.getLastCellNum(); k++) {
						HSSFCell cell = row.getCell((short) k);
						if(cell!=null){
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
								break;
							}
						}else{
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
		}
		return null;
	}
	/**
	 * Writes each inner list as one row of a new "sheet1" to filePath/fileName.xls. For example,
	 * "D:/out" and "r" give "D:/out/r.xls". Errors are thrown as a RuntimeException.
	 */
	@SuppressWarnings({ "rawtypes",  "unused" })
	public static void writeExcelByDatas(List dataList,String filePath,String fileName)
	{
		HSSFRow row;
		HSSFCell tempCell;
		String cellData;
		FileOutputStream fileoutputstream = null;
		try{
			HSSFWorkbook wbs=new HSSFWorkbook();
			HSSFSheet childSheet=wbs.createSheet("sheet1");
			// mkdir creates only the last directory level, so the parent of filePath must already
			// exist.
			File pathObj=new File(filePath);
			if(!pathObj.exists()){
				pathObj.mkdir();
			}
			if(dataList!=null&&dataList.size()>0){
				for (int i = 0; i < dataList.size(); i++) {
					// Sheet row i always matches entry i of dataList, and a null or empty inner
					// list still creates an empty row, so later rows keep their place. An entry
					// that isn't a List makes the cast throw, which surfaces as the
					// RuntimeException.
					List rowList=(List)dataList.get(i);
					row=childSheet.createRow(i);
					if(rowList!=null&&rowList.size()>0){
						for (int j = 0; j <rowList.size(); j++) {
							tempCell=row.createCell((short)j);
							// Every value is stored as a string cell, so numbers written here come
							// back as strings rather than Double when read by this class.
							cellData=StringUtil.checkObjectAndToString(rowList.get(j));
							tempCell.setCellValue(cellData);
						}
					}
				}
			}
			File fileObj = new File(filePath+"/"+fileName+".xls");
			fileoutputstream = new FileOutputStream(fileObj);
			wbs.write(fileoutputstream);
			}catch(Exception e){
				throw new RuntimeException("write excel error", e);
			}finally{
				// The stream is closed whether or not writing failed, and a failure to close is
				// ignored.
				try {
					if (fileoutputstream != null) {
						fileoutputstream.close();
					}
				} catch (IOException e) {
				}
			}
	
	}
	/**
	 * Builds a new sheet named sheetName from dataList alone and writes it to filePathAndName; the
	 * template's content is not read, and only its path is checked.
	 */
	@SuppressWarnings({ "rawtypes", "unused" })
	public static void makeExcel(List<List<String>> dataList,String templateFilePathAndName,String filePathAndName,String sheetName)
	{
		// This branch needs both names to end in .xls, case-sensitively: in.xls and out.xls
		// qualify, while in.xls and out.XLS don't.
		if(templateFilePathAndName.endsWith(".xls")&&filePathAndName.endsWith(".xls"))
		{
			HSSFRow row;
			HSSFCell tempCell;
			String cellData;
			FileOutputStream fileoutputstream = null;
			try{
				HSSFWorkbook wbs=new HSSFWorkbook();
				HSSFSheet childSheet=wbs.createSheet(sheetName);
				File pathObj=new File(templateFilePathAndName);
				// If nothing exists at the template path, mkdir creates a directory with that
				// name.
				if(!pathObj.exists()){
					pathObj.mkdir();
				}
				if(dataList!=null&&dataList.size()>0){
					for (int i = 0; i < dataList.size(); i++) {
						List rowList=(List)dataList.get(i);
						row=childSheet.createRow(i);
						if(rowList!=null&&rowList.size()>0){
							for (int j = 0; j <rowList.size(); j++) {
								tempCell=row.createCell((short)j);
								cellData=StringUtil.checkObjectAndToString(rowList.get(j));
								tempCell.setCellValue(cellData);
							}
						}
					}
				}
				File fileObj = new File(filePathAndName);
				fileoutputstream = new FileOutputStream(fileObj);
				wbs.write(fileoutputstream);
				}catch(Exception e){
					throw new RuntimeException("write excel error", e);
				}finally{
					try {
						if (fileoutputstream != null) {
							fileoutputstream.close();
						}
					} catch (IOException e) {
					}
				}
		}
		else if(templateFilePathAndName.endsWith(".xlsx")&&filePathAndName.endsWith(".xlsx"))
		{
			
		}
	}
	
	
	/**
	 * Reads a JPEG from a fixed path and re-encodes it as JPEG into memory. On IOException the
	 * stack trace is printed and the bytes written so far are returned, possibly an empty array.
	 */
	@SuppressWarnings("unused")
	public static byte[] readImage()
	{
		ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream(); 
		BufferedImage bufferImg = null;
		try {
			bufferImg = ImageIO.read(new File("E:\\workspace\\test\\image\\1.jpg"));
			ImageIO.write(bufferImg, "jpg", byteArrayOut);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return byteArrayOut.toByteArray();
	}
	
}
