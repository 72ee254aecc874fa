/*
 * Builds Word tables with iText's RTF writer and saves them to disk. It fills layout settings held
 * in static fields inherited from ItextUtil, so every call shares them. printListToWord turns
 * request parameters and Map rows into Object[] rows. The makeWord variants then call createWord
 * to open a fresh document, set the column options, call addTable, and finally call fileOut to
 * write the buffered bytes. Because of the shared state, that order matters, and the makeWord
 * variants are synchronized on the class. Results are a "/temp/..." path, an absolute file name,
 * or null on failure.
 */
package com.sylarix.app.util;

import com.lowagie.text.Cell;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.rtf.RtfWriter2;

import java.awt.Color;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.jeecgframework.core.util.ResourceUtil;

/**
 * @Description 自定义iText自动生成报表的扩展的工具类  目前是Word
 */
public class ItextExtUtil extends ItextUtil {
	
	/**
	 * Used only by the no-argument and one-argument createWord overloads, which log failures
	 * instead of throwing them.
	 */
	private static final Logger log = Logger.getLogger(ItextExtUtil.class);
	
	/**
	 * 自定列表的标题,自定义数据列表,自定义导出的列表列,自定义列宽,自定义是否字段居右,自定义导出文件名
	 * @param tableTitle
	 * @param dataList
	 * @param showIndexAnalyArr
	 * @param widthArr
	 * @param alignRightArr
	 * @param outName
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> printListToWord(String tableTitle, 
			List dataList, Integer[] showIndexAnalyArr, Integer[] widthArr, Integer[] alignRightArr, 
			String outName ){
		// Both values stay null when no request is bound, and the overload below then returns a
		// failure map.
		String tableHeadTitleStr = null, fieldStr = null;
		HttpServletRequest req = null;
		try{
			// The exception is swallowed so that calls made outside a web request still reach the
			// validation below.
			req = RequestUtil.getRequest();
		}catch (Exception e){
			//没有Request
		}
		if(req!= null){
			tableHeadTitleStr = req.getParameter("tAll");//从页面拿前端生成的word输出导出列
			fieldStr = req.getParameter("fAll");//从页面拿前端生成的word输出导出数据列
		}
		return printListToWord(tableTitle, tableHeadTitleStr, fieldStr, dataList, 
				showIndexAnalyArr, widthArr, alignRightArr, outName);
	}
	/**
	 * 自定列表的标题,自定义标题列名,自定义数据列名,自定义数据列表,自定义导出的列表列,自定义列宽,自定义是否字段居右,自定义导出文件名
	 * @param tableTitle
	 * @param tableHeadTitleStr
	 * @param fieldStr
	 * @param dataList
	 * @param showIndexAnalyArr
	 * @param widthArr
	 * @param alignRightArr
	 * @param outName
	 * @return
	 */
	public static Map<String, Object> printListToWord(String tableTitle, String tableHeadTitleStr, String fieldStr,
			List dataList, Integer[] showIndexAnalyArr, Integer[] widthArr,
			Integer[] alignRightArr, String outName) {
		// Result keys are "success" (Boolean), "msg" on a validation failure, and
		// "filePathAndname" once generation has been attempted.
		Map<String, Object> r = new HashMap<String, Object>();
		if(StringUtil.isEmpty(tableHeadTitleStr)){
			r.put("success", false);
			r.put("msg", "输出列不能为空");
			return r;
		}
		if(StringUtil.isEmpty(fieldStr)){
			r.put("success", false);
			r.put("msg", "数据列名不能为空");
			return r;
		}
		// Both strings are split on commas. Field position j fills column j, so "Name,Age" with
		// "name,age" puts the value of key "name" in the first column.
		List<String> tableHeadTitleList = Arrays.asList(tableHeadTitleStr.split(","));
		String[] fieldStrArr = fieldStr.split(",");
		List<Object[]> contextList = new ArrayList<Object[]>();
		// Only the first element is checked to choose the Map path. Each row array is sized by the
		// number of header titles.
		if(dataList.size() > 0 && dataList.get(0) instanceof Map) {//Map形式的数据
			for(int i = 0; i<dataList.size(); i++) {
				Object[] t = new Object[tableHeadTitleList.size()];
				Map<String, Object> temp = (Map<String, Object>) dataList.get(i);
				for(int j=0;j<fieldStrArr.length;j++){
					Object f = temp.get(fieldStrArr[j]);
					// String values go through StringUtil.checkObjectAndToString. Other types are
					// kept as they are, so addTable receives the original object.
					if(f instanceof String){//因为item读出的都是Object,没法确定是不是String
						t[j] = StringUtil.checkObjectAndToString(f);
					}else {
						t[j] = f;
					}
				}
				contextList.add(t);
			}
		}else {//已经手工拼好的List<Object[]
			// An empty list, or rows that are not Maps, is passed on unchanged and treated as
			// ready-made Object[] rows.
			contextList = dataList;
		}
		// Success depends only on whether makeWord returned a path, and makeWord returns null
		// after any exception.
		String filePathAndname = ItextExtUtil.makeWord(tableTitle, tableHeadTitleList, contextList, showIndexAnalyArr, widthArr, alignRightArr, outName);
		r.put("success", filePathAndname != null);
		r.put("filePathAndname", filePathAndname);
		return r;
	}

	/**
	 * 返回文件相对路径
	 * @param w
	 * @return
	 */
	public static synchronized String makeWord(ItextWord w) {
		// A null argument becomes an empty ItextWord. All its getters then return null, so only
		// the defaults below apply.
		if(w == null){
			w = new ItextWord();
		}
		String filePathAndname = null;
		try {
			// createWord must run first because it reinitialises the document and resets
			// headColor. The options set afterwards override those resets.
			createWord(w.getHead(), w.getTableTitle(), w.getSubTableTitle(), w.getTitleCell(), w.getModelType());
			// Each option replaces the shared static field only when it is non-null. Otherwise the
			// field keeps whatever value it already holds.
			if(w.getShowIndexAnalyArr() != null){ showIndexAnaly = w.getShowIndexAnalyArr();}
			if(w.getWidthArr() != null) { width = w.getWidthArr();}
			if(w.getAlignCenterArr() != null) { align_center = w.getAlignCenterArr();}
			if(w.getAlignRightArr() != null) { align_right = w.getAlignRightArr();}
			// The head colour is always reassigned, falling back to light grey (192, 192, 192).
			if(w.getHeadColor() != null) { headColor = w.getHeadColor();
			}else { headColor = new Color(192, 192, 192);}
			if(w.getContextColor() != null) { setContextColor(w.getContextColor());}
			if(w.getRowSpanArr() != null) { rowSpanArr = w.getRowSpanArr();}
			// true turns automatic column spanning on. false turns it off and takes the explicit
			// row and cell arrays instead. null leaves the current flag untouched.
			if(w.getIsAutoColSpan() != null) { 
				if(w.getIsAutoColSpan()){
					isAutoColSpan = true;
				}else {
					isAutoColSpan = false;
					colSpanRowArr = w.getColSpanRowArr();
					colSpanCellArr = w.getColSpanCellArr();
				}
			}
			
			addTable(w.getTableHeadTitleList(), w.getContextList());
			// A null isOutput counts as true. When it is false, the table is built but no file is
			// written and null is returned.
			if(w.getIsOutput() == null || w.getIsOutput() == true) {
				filePathAndname = fileOut(w.getOutName(), w.getIsAbsolutePath());
			}
		} catch (Exception e) {
			// Exceptions are printed and swallowed, so the caller only sees a null result.
			e.printStackTrace();
		}
		return filePathAndname;
	}
	
	/**
	 * Word报表的生成参数
	 */
	public static class ItextWord {
		/**
		 * Word的表头
		 */
		private Element head;
		/**
		 * 报表模式
		 */
		private Rectangle modelType;
		/**
		 * 表格标题
		 */
		private String tableTitle;
		/**
		 * 表格子标题,会在下面另一行显示,有表表头才会生成此行
		 */
		private String subTableTitle;
		/**
		 * 表格标题的格子
		 */
		private Cell titleCell;
		/**
		 * 标题列表
		 */
		private List<String> tableHeadTitleList;
		/**
		 * 内容列表
		 */
		private List contextList;
		/**
		 * 自定义显示表格列
		 */
		private Integer[] showIndexAnalyArr;
		/**
		 * 列宽设置
		 */
		private Integer[] widthArr;
		/**
		 * 自定义是否居中的列(优先于居右)
		 */
		private Integer[] alignCenterArr;
		/**
		 * 自定义是否居右的列
		 */
		private Integer[] alignRightArr;	
		/**
		 * 是否直接输出文件
		 */
		private Boolean isOutput;
		/**
		 * 是否使用绝对路径
		 */
		private Boolean isAbsolutePath;
		/**
		 * 导出文件名
		 */
		private String outName;
		/**
		 * 标题栏背景色
		 */
		private Color headColor;
		/**
		 * 内容背景色
		 */
		private Color[] contextColor;
		
		/**
		 * 横向合并行
		 */
		private Integer[] rowSpanArr;
		/**
		 * 自动合并行列,会每个标题跳过null,后面的不需要再手工合并
		 */
		private Boolean isAutoColSpan;
		/**
		 * 纵向合并的行号,不自动合并时使用
		 */
		private Integer[] colSpanRowArr;
		/**
		 * 纵向合并的格子数,不自动合并时使用
		 */
		private Integer[] colSpanCellArr;
		public Element getHead() {return head;}
		public void setHead(Element head) {this.head = head;}
		public Rectangle getModelType() {return modelType;}
		public void setModelType(Rectangle modelType) {this.modelType = modelType;}
		public String getTableTitle() {return tableTitle;}
		public void setTableTitle(String tableTitle) {this.tableTitle = tableTitle;}
		public String getSubTableTitle() {return subTableTitle;}
		public void setSubTableTitle(String subTableTitle) {this.subTableTitle = subTableTitle;}
		public Cell getTitleCell() {return titleCell;}
		public void setTitleCell(Cell titleCell) {this.titleCell = titleCell;}
		public List<String> getTableHeadTitleList() {return tableHeadTitleList;}
		public void setTableHeadTitleList(List<String> tableHeadTitleList) {this.tableHeadTitleList = tableHeadTitleList;}
		public List getContextList() {return contextList;}
		public void setContextList(List contextList) {this.contextList = contextList;}
		public Integer[] getShowIndexAnalyArr() {return showIndexAnalyArr;}
		public void setShowIndexAnalyArr(Integer[] showIndexAnalyArr) {this.showIndexAnalyArr = showIndexAnalyArr;}
		public Integer[] getWidthArr() {return widthArr;}
		public void setWidthArr(Integer[] widthArr) {this.widthArr = widthArr;}
		public Integer[] getAlignCenterArr() {return alignCenterArr;}
		public void setAlignCenterArr(Integer[] alignCenterArr) {this.alignCenterArr = alignCenterArr;}
		public Integer[] getAlignRightArr() {return alignRightArr;}
		public void setAlignRightArr(Integer[] alignRightArr) {this.alignRightArr = alignRightArr;}
		public Boolean getIsOutput() {return isOutput;}
		public void setIsOutput(Boolean isOutput) {this.isOutput = isOutput;}
		public Boolean getIsAbsolutePath() {return isAbsolutePath;}
		public void setIsAbsolutePath(Boolean isAbsolutePath) {this.isAbsolutePath = isAbsolutePath;}
		public String getOutName() {return outName;}
		public void setOutName(String outName) {this.outName = outName;}
		public Color getHeadColor() {return headColor;}
		public void setHeadColor(Color headColor) {this.headColor = headColor;}
		public Color[] getContextColor() {return contextColor;}
		public void setContextColor(Color[] contextColor) {this.contextColor = contextColor;}
		public Integer[] getRowSpanArr() {return rowSpanArr;}
		public void setRowSpanArr(Integer[] rowSpanArr) {this.rowSpanArr = rowSpanArr;}
		public Boolean getIsAutoColSpan() {return isAutoColSpan;}
		public void setIsAutoColSpan(Boolean isAutoColSpan) {this.isAutoColSpan = isAutoColSpan;}
		public Integer[] getColSpanRowArr() {return colSpanRowArr;}
		public void setColSpanRowArr(Integer[] colSpanRowArr) {this.colSpanRowArr = colSpanRowArr;}
		public Integer[] getColSpanCellArr() {return colSpanCellArr;}
		public void setColSpanCellArr(Integer[] colSpanCellArr) {this.colSpanCellArr = colSpanCellArr;}
	}
	
	/**
	 * 简单的Word表格化
	 * @param tableTitle
	 * @param tableHeadTitleList
	 * @param contextList
	 * @param showIndexAnalyArr
	 * @param widthArr
	 * @param alignRightArr
	 * @param outName
	 * @return
	 */
	public static synchronized String makeSimpleWord(String tableTitle,
			List<String> tableHeadTitleList, List contextList,
			Integer[] showIndexAnalyArr, Integer[] widthArr,
			Integer[] alignRightArr, String outName) {
		try {
			createWord(tableTitle);
			if(showIndexAnalyArr != null){ showIndexAnaly = showIndexAnalyArr;}
			if(widthArr != null) { width = widthArr;}
			if(alignRightArr != null) { align_right = alignRightArr;}
			// Set after createWord so that it applies to the addTable call that follows.
			isTableTitle = false;
			addTable(tableHeadTitleList, contextList);
			return fileOut(outName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Delegates with no title and no centred columns.
	 */
	public static String makeWord(List<String> tableHeadTitleList,
			List<Object[]> contextList, Integer[] showIndexAnalyArr,
			Integer[] widthArr, Integer[] alignRightArr, String outName) {
		return makeWord(null, tableHeadTitleList, contextList, showIndexAnalyArr, 
				widthArr, null, alignRightArr, outName);
	}
	
	/**
	 * Delegates with no centred columns.
	 */
	public static String makeWord(String tableTitle,
			List<String> tableHeadTitleList, List<Object[]> contextList,
			Integer[] showIndexAnalyArr, Integer[] widthArr,
			Integer[] alignRightArr, String outName) {
		return makeWord(tableTitle, tableHeadTitleList, contextList, showIndexAnalyArr, 
				widthArr, null, alignRightArr, outName);
	}
	
	/**
	 * Synchronized because every setting it touches is a static field shared by all callers.
	 */
	public static synchronized String makeWord(String tableTitle,
			List<String> tableHeadTitleList, List<Object[]> contextList,
			Integer[] showIndexAnalyArr, Integer[] widthArr,
			Integer[] alignCenterArr, Integer[] alignRightArr, String outName) {
		try {
			createWord(tableTitle);
			if(showIndexAnalyArr != null){ showIndexAnaly = showIndexAnalyArr;}//总数组
			if(widthArr != null) { width = widthArr;}
			else {//为null,就从请求参数拿
				// With no width array given, the column widths and hidden columns are read from
				// the request parameters wAll and hAll.
				HttpServletRequest req = null;
				try{
					req = RequestUtil.getRequest();
				}catch (Exception e){
					//没有Request
				}
				// wAll is used only if it has exactly one entry per header. With three headers,
				// "20,30,50" gives widths {20,30,50}, while "20,30" is ignored. A non-numeric
				// entry makes Integer.parseInt throw, which reaches the outer catch and returns
				// null.
				Integer[] wArr = new Integer[tableHeadTitleList.size()];
				
				//列宽数组
				if(req!= null){
					String wAll = req.getParameter("wAll");
					if(!StringUtil.isEmpty(wAll)) {
						String[] wAllArr = wAll.split(",");
						if(wAllArr.length == wArr.length){
							for (int i = 0; i < wAllArr.length; i++) {
								wArr[i] = Integer.parseInt(wAllArr[i]);
							}
							width = wArr;
						}
					}
					//隐藏列数组
					String hAll = req.getParameter("hAll");
					// hAll holds one flag per column and is applied only when its length matches
					// the header count. With headers A,B,C and "false,true,false", the headers
					// become A,C and the widths become wArr[0],wArr[2]. If wAll was absent, those
					// kept widths are null entries.
					if(!StringUtil.isEmpty(hAll)&& hAll.contains("true")) {
						String[] hAllArr = hAll.split(",");
						if(hAllArr.length == wArr.length){
							List<Integer> wArrTemp = new ArrayList<Integer>();
							List<String> tableHeadTitleListTemp = new ArrayList<String>();
							for (int i = 0; i < hAllArr.length; i++) {
								if(!"true".equals(hAllArr[i])) {
									wArrTemp.add(wArr[i]);
									tableHeadTitleListTemp.add(tableHeadTitleList.get(i));
								}
							}
							width = wArrTemp.toArray(new Integer[wArrTemp.size()]);
							tableHeadTitleList = tableHeadTitleListTemp;
							//数据列表去掉隐藏列
							List<Object[]> contextListTemp = new ArrayList<Object[]>();
							for (int j = 0; j < contextList.size(); j++) {
								Object[] o = contextList.get(j);
								List<Object> oTemp = new ArrayList<Object>();
								// Row element k is kept when flag k is not "true", so each row
								// loses the same columns as the headers.
								for (int k = 0; k < o.length; k++) {
									if(!"true".equals(hAllArr[k])) {
										oTemp.add(o[k]);
									}
								}
								contextListTemp.add(oTemp.toArray());
							}
							contextList = contextListTemp;
						}
					}
				}
			}
			if(alignCenterArr != null) { align_center = alignCenterArr;} //优选于居右
			if(alignRightArr != null) { align_right = alignRightArr;}
			// The header colour is forced back to grey here, whatever an earlier call set.
			headColor = new Color(192, 192, 192);
			addTable(tableHeadTitleList, contextList);
			// The file is written under the temp folder, and the relative path is returned.
			return fileOut(outName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Failures are logged rather than thrown, unlike the overloads that declare Exception.
	 */
	public static void createWord() {
		try {
			createWord(null, null);
		} catch (Exception e) {
			log.error("创建Word发现问题："+e.getMessage(), e);
		}
	}
	
	public static void createWord(String tableTitle) {
		try {
			createWord(tableTitle, null);
		} catch (Exception e) {
			log.error("创建Word发现问题："+e.getMessage(), e);
		}
	}
	
	/**
	 * @param tableTitle
	 * @param modelType
	 * @throws Exception
	 */
	public static void createWord(String tableTitle, Rectangle modelType) throws Exception {
		// Each shorter overload passes null for the pieces it lacks, and they all end in the
		// five-argument version.
		createWord(tableTitle, null, modelType);
	}
	
	/**
	 * @param tableTitle
	 * @param tc
	 * @param modelType
	 * @throws Exception
	 */
	public static void createWord(String tableTitle, Cell tc, Rectangle modelType) throws Exception {
		createWord(tableTitle, null, tc, modelType);
	}

	/**
	 * @param tableTitle
	 * @param subTableTitle
	 * @param tc
	 * @param modelType
	 * @throws Exception
	 */
	public static void createWord(String tableTitle, String subTableTitle, Cell tc, Rectangle modelType) throws Exception {
		createWord(null, tableTitle, subTableTitle, tc, modelType);
	}
	
	/**
	 * @param head
	 * @param tableTitle
	 * @param subTableTitle
	 * @param tc
	 * @param modelType
	 * @throws Exception
	 */
	public static void createWord(Element head, String tableTitle, String subTableTitle, Cell tc, Rectangle modelType) throws Exception {
		// With no page size given, the "rotate" request parameter picks the layout. "1" selects
		// landscape A4, and anything else, or no request, selects portrait A4.
		if(modelType == null) {
			HttpServletRequest req = null;
			try{
				req = RequestUtil.getRequest();
			}catch (Exception e){
				//没有Request
			}
			if(req!= null){
				String r = req.getParameter("rotate");//从页面拿前端生成的word输出是否使用横向
				if(!StringUtil.isEmpty(r) && "1".equals(r)) {
					modelType = PageSize.A4.rotate();
				}else {
					modelType = PageSize.A4; //默认还是A4
				}
			}else {
				modelType = PageSize.A4; //默认还是A4
			}
		}
		// init sets up the shared document and output buffer. RtfWriter2 is attached before
		// document.open, so the content is encoded as RTF in baos, which fileOut later reads
		// through getBytes.
		ItextUtil.init(modelType, null);
		contentType = "doc";
		RtfWriter2.getInstance(document, baos);
		document.open();
		// Header cells use a bold 10-point font.
		headFont = new Font(bfFont, 10, Font.BOLD);
		headColor = new Color(192, 192, 192);
		if(head != null){
			document.add(head);
		}
		// A supplied cell replaces the shared titleCell. A title is generated only when titleCell
		// is still null and a title text exists.
		if(tc != null) { titleCell = tc;}
		if(titleCell == null && tableTitle!=null){
			// With a subtitle, the title becomes one borderless cell: the title bold, 12-point and
			// centred, followed by the subtitle as an 8-point, left-aligned paragraph. Without a
			// subtitle, the parent's addTableTitle is used.
			if(subTableTitle != null) {//子标题,双行标题效果
				titleCell = new Cell(new Phrase(tableTitle, 
						new Font(ItextUtil.bfFont, 12.0f, Font.BOLD)));
				titleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
				titleCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				titleCell.setBorder(Rectangle.NO_BORDER);
				
				Phrase p = new Phrase(subTableTitle, new Font(ItextUtil.bfFont, 8.0f, Font.NORMAL));
				Paragraph paragraph = new Paragraph();
				paragraph.add(p);
				paragraph.setAlignment(Element.ALIGN_LEFT);
				
				titleCell.add(paragraph);
				
			} else {
				ItextUtil.addTableTitle(tableTitle, new Font(bfFont, 12.0f, Font.BOLD));
			}
		}
		// Adds a footer with the date on the left and the page number on the right, in the content
		// font.
		addFooter(contextFont, new Integer[]{Element.ALIGN_LEFT, Element.ALIGN_RIGHT}, "date", "page");
	}
	
	/**
	 * @param fileName
	 * @throws Exception
	 * @return filePathAndName
	 */
	public static String fileOut(String fileName) throws Exception {
		return fileOut(fileName, false);
	}
	
	/**
	 * @param fileName
	 * @param isAbsolutePath 是否绝对路径
	 * @return
	 * @throws Exception
	 */
	public static String fileOut(String fileName, Boolean isAbsolutePath) throws Exception {
		String filePathAndName = "";
		// A null flag means the name is resolved under the temp folder of the system path.
		if(isAbsolutePath == null)  { isAbsolutePath = false;}
		// An absolute path is taken as the file name exactly as given. Otherwise the file goes
		// into a temp folder under the system path, which is created if missing.
		if(isAbsolutePath){
			filePathAndName = fileName;
		}else {
			String path = ResourceUtil.getSysPath()+"temp/";
	    	// The path is URL-decoded so that percent-escapes in it become plain characters before
	    	// file access.
	    	path = URLDecoder.decode(path);
	    	FileUtil.mkDirIfNotExists(path);
	    	filePathAndName = path+fileName;
		}
    	// An existing file with the same name is overwritten.
    	FileOutputStream fos = new FileOutputStream(filePathAndName);
    	// getBytes from the parent class returns the finished document bytes held in the shared
    	// buffer.
    	byte[] bytes = getBytes();
        fos.write(bytes, 0, bytes.length);
        if (fos != null) {
            fos.flush();
            fos.close();
        }
        // For example, "report.doc" with a relative path returns "/temp/report.doc", a
        // web-relative path rather than the disk location.
        if(isAbsolutePath) {
        	return filePathAndName;
        }else {
        	return "/temp/"+fileName;
        }
	}
}
