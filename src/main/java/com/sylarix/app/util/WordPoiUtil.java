package com.sylarix.app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.POIXMLDocumentPart;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.converter.WordToTextConverter;
import org.apache.poi.hwpf.extractor.WordExtractor;
import org.apache.poi.hwpf.usermodel.Bookmark;
import org.apache.poi.hwpf.usermodel.Bookmarks;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.hwpf.usermodel.Table;
import org.apache.poi.hwpf.usermodel.TableCell;
import org.apache.poi.hwpf.usermodel.TableIterator;
import org.apache.poi.hwpf.usermodel.TableRow;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.util.XMLHelper;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFComment;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFRelation;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTComment;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CommentsDocument;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Word操作工具类（POI）
 */
public class WordPoiUtil {
	public enum WordType {
		doc, docx;
	}
	private File file;
	private HWPFDocument doc;
	private WordExtractor docWe;
	private XWPFDocument docx;
	private XWPFWordExtractor docxWe;
	private XWPFComment[] comments;
	private Map commentRefs;
	private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private static final String COMMENT_REF_FILLED_OK = "OK";
	private String maxCommentIndex;

	public WordPoiUtil(String filePath) throws Exception {
		this(filePath, null);
	}

	public WordPoiUtil(String filePath, WordType type) throws Exception {
		if (type == null) {
			if (filePath.endsWith(".doc")) {
				type = WordType.doc;
			} else if (filePath.endsWith(".docx")) {
				type = WordType.docx;
			}
		}
		if (type == WordType.doc) {
			doc = new HWPFDocument(new POIFSFileSystem(new FileInputStream(
					filePath)));
			docWe = new WordExtractor(new FileInputStream(filePath));
		} else if (type == WordType.docx) {
			file = new File(filePath);
			initAttributes();
		}
	}
	private void initAttributes() throws Exception {
		try {
			docx = new XWPFDocument(new FileInputStream(file));
			docxWe = new XWPFWordExtractor(docx);
			comments = docx.getComments();
			maxCommentIndex = String.valueOf(comments.length - 1);
			commentRefs = new HashMap();
			fillCommentRef(docx.getDocument().getDomNode(),
					new StringBuilder(), new StringBuilder(),
					new StringBuilder(), commentRefs);
		} catch (Exception e) {
			throw new Exception("Word文件格式错误-" + e.getMessage(), e);
		}
	}
	public HWPFDocument getDoc() {
		return doc;
	}
	public XWPFDocument getDocx() {
		return docx;
	}
	public XWPFComment[] getComments() {
		return comments;
	}
	public Map getCommentRefs() {
		return commentRefs;
	}
	public SimpleDateFormat getSdf() {
		return sdf;
	}
	/**
	 * wordX获取当前文档批注的时间,不包含.doc文档
	 * 
	 * @return
	 */
	public List getSubmitDateList() {
		Map dateMap = new HashMap();
		List dateList = new ArrayList();
		try {
			for (Iterator iter = docx.getRelations().iterator(); iter
					.hasNext();) {
				POIXMLDocumentPart p = (POIXMLDocumentPart) iter.next();
				String relation = p.getPackageRelationship()
						.getRelationshipType();
				if (relation.equals(XWPFRelation.COMMENT.getRelation())) {
					CommentsDocument cmntdoc = CommentsDocument.Factory
							.parse(p.getPackagePart().getInputStream());
					CTComment[] arr = cmntdoc.getComments().getCommentArray();
					for (int j = 0, len = arr.length; j < len; j++) {
						CTComment ctcomment = arr[j];
						dateMap
								.put(ctcomment.getId().toString(), ctcomment
										.getDate().getTime());
					}
				}
			}
			if (dateMap != null) {
				for (XWPFComment comment : comments) {
					dateList.add(dateMap.get(comment.getId()));
				}
				return dateList;
			}
		} catch (Exception e) {
		}
		return dateList;
	}
	/**
	 * wordX获取当前文档批注的作者,不包含.doc文档
	 * 
	 * @return
	 */
	public List getSubmitterList() {
		List list = new ArrayList();
		for (XWPFComment comment : comments) {
			list.add(comment.getAuthor().trim());
		}
		return list;
	}
	private void fillCommentRef(Node node, StringBuilder id,
			StringBuilder value, StringBuilder convertOK, Map map) throws Exception {
		if (node == null || map == null) {
			throw new IllegalArgumentException(getClass().getName() + "fillCommentRef(" + node + "," + id + ","
					+ value + "," + convertOK + "," + map + ")");
		}
		if ("w:t".equals(node.getNodeName()) && id.length() > 0) {
			value.append(node.getFirstChild().getNodeValue());
		} else if ("wp:docPr".equals(node.getNodeName()) && id.length() > 0) {
			value.append("[").append(getAttribute(node, "name")).append("]");
		} else if ("w:commentRangeStart".equals(node.getNodeName())) {
			id.delete(0, id.length());
			id.append(getAttribute(node, "w:id"));
		} else if ("w:commentRangeEnd".equals(node.getNodeName())
				&& id.length() > 0
				&& id.toString().equals(getAttribute(node, "w:id"))) {
			map.put(id.toString(), value.toString());
			if (id.toString().equals(maxCommentIndex)) {
				convertOK.delete(0, convertOK.length());
				convertOK.append(COMMENT_REF_FILLED_OK);
			}
			id.delete(0, id.length());
			value.delete(0, value.length());
		}
		if (node.hasChildNodes()) {
			NodeList nl = node.getChildNodes();
			for (int i = 0; i < nl.getLength(); i++) {
				fillCommentRef(nl.item(i), id, value, convertOK, map);
			}
		}
	}
	private Object getAttribute(Node node, String name) {
		if (node.getAttributes() != null) {
			Node item = node.getAttributes().getNamedItem(name);
			return item.getNodeValue();
		}
		return null;
	}
	/**
	 * 获取所有表格，不包含2003版
	 * 
	 * @return
	 */
	public List<XWPFTable> getTables() {
		return docx.getTables();
	}
	/**
	 * 获取所有表格数据
	 * 
	 * @return
	 */
	public List<List<Object[]>> getAllTableData() {
		if (docx != null) {
			List<XWPFTable> ts = getTables();
			if (ts != null && ts.size() > 0) {
				List<List<Object[]>> atd = new ArrayList<List<Object[]>>();
				for (int i = 0; i < ts.size(); i++) {
					XWPFTable t = ts.get(i);
					List<XWPFTableRow> rs = t.getRows();
					List<Object[]> td = new ArrayList<Object[]>();
					for (int j = 0; j < rs.size(); j++) {
						XWPFTableRow r = rs.get(j);
						List<XWPFTableCell> cs = r.getTableCells();
						Object[] d = new Object[cs.size()];
						for (int k = 0; k < cs.size(); k++) {
							d[k] = cs.get(k).getText();
						}
						td.add(d);
					}
					atd.add(td);
				}
				return atd;
			}
		} else if (doc != null) {
			return getAllTableDataFor2003();
		}
		return null;
	}
	/**
	 * 获取所有批注的内容映射，Map(key->批注内容，value->批注所指内容)
	 * 
	 * @return
	 */
	public Map<String, Object> getCommentsMap() {
		Map<String, Object> cm = new HashMap<String, Object>();
		XWPFComment[] cArr = getComments();
		Map m = getCommentRefs();
		if (m != null) {
			for (int i = 0; i < cArr.length; i++) {
				cm.put(cArr[i].getText(), m.get(cArr[i].getId()));
			}
		} else {
			return cm;
		}
		return cm;
	}
	/**
	 * 获取Word body里Textbox里的文本信息，不包含2007版
	 * 
	 * @return
	 */
	public String[] getMainTextboxTextFor2003() {
		return docWe.getMainTextboxText();
	}
	/**
	 * 获取Word body里Textbox里的文本信息，不包含2007版
	 * 
	 * @return
	 */
	public List<String> getMainTextboxTextListFor2003() {
		List<String> tList = new ArrayList<String>();
		String[] mtArr = docWe.getMainTextboxText();
		for (int i = 0; i < mtArr.length; i++) {
			tList.add(StringUtil.delNull(mtArr[i]).replace("\r\n", "").trim());
		}
		return tList;
	}
	/**
	 * getAllTableData()方法的2003版
	 * @return
	 */
	public List<List<Object[]>> getAllTableDataFor2003() {
		List<List<Object[]>> atd = new ArrayList<List<Object[]>>();
		try {
			Range range = doc.getRange();
			TableIterator it = new TableIterator(range);
			while (it.hasNext()) {
				List<Object[]> td = new ArrayList<Object[]>();
				Table tb = it.next();
				for (int i = 0; i < tb.numRows(); i++) {
					TableRow tr = tb.getRow(i);
					Object[] d = new Object[tr.numCells()];
					for (int j = 0; j < tr.numCells(); j++) {
						TableCell tc = tr.getCell(j);
						StringBuffer s = new StringBuffer();
						for (int k = 0; k < tc.numParagraphs(); k++) {
							Paragraph para = tc.getParagraph(k);
							s.append(StringUtil.delNull(para.text()).replace("\u0007",""));
						}
						d[j] = s.toString();
					}
					td.add(d);
				}
				atd.add(td);
			}
			return atd;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return atd;
	}
	/**
	 * 遍历2003版文档的表格，打印除首行外各格子的文本
	 * @param atd
	 */
	private void setAllTableDataFor2003(List<List<Object[]>> atd) {
		try {
			Range range = doc.getRange();
			TableIterator it = new TableIterator(range);
			while (it.hasNext()) {
				Table tb = it.next();
				for (int i = 0; i < tb.numRows(); i++) {
					TableRow tr = tb.getRow(i);
					for (int j = 0; j < tr.numCells(); j++) {
						TableCell tc=tr.getCell(j);
						if (i!=0) {
							System.out.println(tc.text());
							
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void insertTableFor2003() {
		Range r=doc.getRange();
		Table t= r.getTable(r.getParagraph(0));
		TableRow tr=t.getRow(1);
		TableCell tc=tr.getCell(0);
		System.out.println(tc.getParagraph(0).getCharacterRun(0).insertAfter("存储"));
	}
	/**
	 * 通过Range获取所有标签的名字和文本内容
	 * @return Map(key->bookmarksName,value->bookmarksText)
	 */
	public Map<String, Object> getBookmarkRefMapFor2003() {
		Map<String, Object> t = new HashMap<String, Object>();
		Bookmarks bs = doc.getBookmarks();
		int count = bs.getBookmarksCount();
		if (count > 0) {
			Bookmark b = null;
			for (int i = 0; i < count; i++) {
				b = bs.getBookmark(i);
				Range range = new Range(b.getStart(), b.getEnd(), doc);
				t.put(b.getName().trim(), range.text().trim());
			}
			return t;
		}
		return t;
	}
	/**
	 * 往已加入Bookmarks的Word格子中set值
	 * @param data
	 */
	public void setBookmarkRefMapFor2003(Map<String, String> data) {
		setBookmarkRefMapFor2003(data, null);
	}
	/**
	 * 往已加入Bookmarks的Word格子中set值
	 * @param data 标签名->值
	 * @param addAfter 为null时替换范围内的标签名，否则以值替换标签范围的文本
	 */
	public void setBookmarkRefMapFor2003(Map<String, String> data,
			Boolean addAfter) {
		if (data != null && data.size() > 0) {
			Bookmarks bs = doc.getBookmarks();
			int count = bs.getBookmarksCount();
			if (count > 0) {
				Bookmark b = null;
				for (int i = 0; i < count; i++) {
					b = bs.getBookmark(i);
					String key = b.getName().trim();
					String value = data.get(key);
					Range range = new Range(b.getStart(), b.getEnd(), doc);
					if (range != null && value != null) {
						if (addAfter == null) {
							range.replaceText(key, value);
						} else {
							range.replaceText(value, addAfter);
						}
					}
				}
			}
		}
	}
	/**
	 * 将当前文档写出到指定路径
	 * @param wordPathAndName
	 */
	public void makeWord(String wordPathAndName) {
		try {
			if (docx != null) {
				try (FileOutputStream out = new FileOutputStream(wordPathAndName)) { docx.write(out); }
			} else if (doc != null) {
				try (FileOutputStream out = new FileOutputStream(wordPathAndName)) { doc.write(out); }
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public static void makeWord(String templatePathAndName,
			String wordPathAndName, Map<String, String> data) {
		try {
			WordPoiUtil wp = new WordPoiUtil(templatePathAndName);
			if (wp.getDocx() != null) {
				try (FileOutputStream out = new FileOutputStream(wordPathAndName)) { wp.getDocx().write(out); }
			} else if (wp.getDoc() != null) {
				wp.setBookmarkRefMapFor2003(data, false);
				try (FileOutputStream out = new FileOutputStream(wordPathAndName)) { wp.getDoc().write(out); }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取所有文字，包括表格内文字
	 * @return
	 * @throws Exception
	 */
	public String getText() throws Exception {
		String t = "";
		if (docx != null) {
			t = docxWe.getText();
		} else if (doc != null) {
			t = docWe.getText();
		}
		return t;
	}
	/**
	 * 利用WordToTextConverter获取所有文字，包括表格内文字（仅2003版）
	 * @return
	 * @throws Exception
	 */
	public String getTextByConverter() throws Exception {
		String t = "";
		if (docx == null && doc != null) {
			WordToTextConverter wordToTextConverter = new WordToTextConverter(
					XMLHelper.getDocumentBuilderFactory().newDocumentBuilder()
							.newDocument());
			wordToTextConverter.processDocument(doc);
			t = wordToTextConverter.getText();
		}
		return t;
	}
	public static void testWord2003(String wordPath) {
		WordPoiUtil wh = null;
		try {
			wh = new WordPoiUtil(wordPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (wh != null) {
			List<String> mtList = wh.getMainTextboxTextListFor2003();
			System.out.println(mtList);
			System.out.println("==================================================================");
			List<List<Object[]>> atd = wh.getAllTableDataFor2003();
			for (int i = 0; i < atd.size(); i++) {
				List<Object[]> td = atd.get(i);
				for (int j = 0; j < td.size(); j++) {
					Object[] d = td.get(j);
					for (int k = 0; k < d.length; k++) {
						if(!StringUtil.isEmpty(d[k])){
							System.out.print(d[k]+"\t");
						}else{
							System.out.print("-_-\t");
						}
					}
					System.out.println();
				}
				System.out.println();
			}
		}
	}
	public static void testWord2007(String wordPath) {
		WordPoiUtil wh = null;
		try {
			wh = new WordPoiUtil(wordPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (wh != null) {
			System.out.println(wh.getCommentsMap());
			System.out.println("==================================================================");
			List<List<Object[]>> atd = wh.getAllTableData();
			for (int i = 0; i < atd.size(); i++) {
				List<Object[]> td = atd.get(i);
				for (int j = 0; j < td.size(); j++) {
					Object[] d = td.get(j);
					for (int k = 0; k < d.length; k++) {
						if(!StringUtil.isEmpty(d[k])){
							System.out.print(d[k]+"\t");
						}else{
							System.out.print("-_-\t");
						}
					}
					System.out.println();
				}
				System.out.println();
			}
		}
	}
}
