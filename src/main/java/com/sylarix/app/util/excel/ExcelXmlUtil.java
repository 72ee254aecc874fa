/*
 * Fills an XML spreadsheet template held as text and sends the result to an HTTP client as a
 * download. generateExcelByXmltemplate loads the template through getXmlContent, fills single
 * placeholders, and repeats a marked row segment once per data row. It then hands the text to
 * makeFile, which saves it under makeFileName and streams that file back through the response.
 */
package com.sylarix.app.util.excel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;

import javax.servlet.http.HttpServletResponse;

public class ExcelXmlUtil {
	/**
	 * Lines are rejoined with "\n", so CRLF endings become LF and a trailing newline is always
	 * added. A missing file prints a stack trace and yields an empty string, while other read
	 * errors propagate.
	 */
	public static String getXmlContent(File file)throws IOException{
		StringBuffer sb=new StringBuffer();
		try(BufferedReader reader=new BufferedReader(new InputStreamReader(new FileInputStream(file),"utf-8"))){
			String line=reader.readLine();
			while (line!=null){
				sb.append(line);
				sb.append("\n");
				line=reader.readLine();
			}
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	public static void makeFile(String templateContent,String makeFileName,HttpServletResponse response)throws IOException{
		OutputStream os = null;
		File makeFile = new File(makeFileName);
		// An existing file is deleted first so that the new content replaces it entirely.
		if (makeFile.exists() && makeFile.isFile()){
			makeFile.delete();
		}
		os = new FileOutputStream(makeFile);
		PrintWriter writer = null;
		try{
			writer = new PrintWriter(new OutputStreamWriter(os,"utf-8"));
		}catch (UnsupportedEncodingException e){
			e.printStackTrace();
		}
		writer.println(templateContent);
		writer.flush();
		os.close();
		if (!makeFile.exists()){
			try{
				response.getWriter().write(
						"<script language='javascript'>alert('no  file ');history.back();</script>");
				response.getWriter().flush();
				response.getWriter().close();
			}catch (IOException e){
				e.printStackTrace();
			}
		}else{
			long length = makeFile.length();
			InputStream in = null;
			try{
				in = new FileInputStream(makeFile);
				if (in != null){
					String fs = makeFile.getName();
					// reset clears earlier headers and buffered output, so only the download
					// headers and the file bytes reach the client. The second setHeader replaces
					// the first Content-Disposition value.
					response.reset();
					response.setHeader("Content-Disposition", "attachment; filename="+ URLEncoder.encode(fs, "UTF-8"));
					String s = "attachment;   filename=" + fs;
					response.setHeader("Content-Disposition", s);
					response.setContentLength((int) length);
					byte[] w = new byte[2048];
					int len = 0;
					while ((len = in.read(w)) > 0){
						response.getOutputStream().write(w, 0, len);
					}
					in.close();
				}
			}catch (IOException e){
				e.printStackTrace();
			}
		}
	}
	public static void generateExcelByXmltemplate
	(List<Object[]> tableContent,Object[] replaceContent,String intoTableReplaceContent,File templateFile,String makeFileName,HttpServletResponse response)throws Exception {
		
	
		String templateContext=getXmlContent(templateFile);
		for (int i = 0; i < replaceContent.length; i++)
		{
			// Each value replaces the first remaining placeholder, so replaceContent[0] fills the
			// first one and [1] the second; null becomes "", and quoteReplacement keeps $ and \
			// literal.
			templateContext=templateContext.replaceFirst("替换%内容", Matcher.quoteReplacement(replaceContent[i]!=null?replaceContent[i].toString():""));
		}
		
		// Puts 100, or the number of data rows when larger, in front of every existing count, so "12"
		// becomes "10012" (or "250012" for 2500 rows), which lets the repeated rows below fit within
		// the declared count.
		templateContext=templateContext.replace("ss:ExpandedRowCount=\"", "ss:ExpandedRowCount=\""+Math.max(100, tableContent.size()));
		// the part between the replaceTable-start and replaceTable-end markers is repeated once per data row
		String realGenerateExcelString_start=templateContext.substring(0, templateContext.indexOf("replaceTable-start"));
		// Both markers must be present, with start before end; otherwise indexOf returns -1 and
		// substring throws. The marker words themselves are cut out of the output.
		String realGenerateExcelString_end=templateContext.substring(templateContext.indexOf("replaceTable-end")+"replaceTable-end".length(), templateContext.length());
		String realGenerateExcelString_middle="";
		String tableReplaceContent_temp=templateContext.substring(templateContext.indexOf("replaceTable-start")+"replaceTable-start".length(), templateContext.indexOf("replaceTable-end"));
			for (int j = 0; j < tableContent.size(); j++)
			{
				String tableReplaceContent=tableReplaceContent_temp;
				Object[] rowDataObjects=tableContent.get(j);
				for (int m = 0; m < rowDataObjects.length; m++)
				{
					// intoTableReplaceContent is read as a regular expression. The m-th value
					// fills the m-th placeholder in a fresh copy of the segment, so rows [a,b] and
					// [c,d] give two filled copies in order.
					tableReplaceContent=tableReplaceContent.replaceFirst(intoTableReplaceContent, Matcher.quoteReplacement(rowDataObjects[m]!=null?rowDataObjects[m].toString():""));
				}
				realGenerateExcelString_middle+=tableReplaceContent;
			}
		String realGenerateExcelString=realGenerateExcelString_start+realGenerateExcelString_middle+realGenerateExcelString_end;
		makeFile(realGenerateExcelString, makeFileName, response);
	}
	
}
