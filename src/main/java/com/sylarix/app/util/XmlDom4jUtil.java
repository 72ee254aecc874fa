package com.sylarix.app.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * 利用dom4j生成xml
 */
public class XmlDom4jUtil{
	
	public static <T> void toXml(T t,String filePathAndName) {
		XmlConfig xmlConfig = new XmlConfig();
		xmlConfig.setFilePathAndName(filePathAndName);
		xmlConfig.setEncode("UTF-8");
		toXml(t,xmlConfig);
	}
	
	public static <T> void toXml(T t,String filePathAndName,String rootElementName) {
		XmlConfig xmlConfig = new XmlConfig();
		xmlConfig.setFilePathAndName(filePathAndName);
		xmlConfig.setRootElementName(rootElementName);
		xmlConfig.setEncode("UTF-8");
		toXml(t,xmlConfig);
	}
	
	public static <T> void toXml(T t,String filePathAndName,String rootElementName,String encode) {
		XmlConfig xmlConfig = new XmlConfig();
		xmlConfig.setFilePathAndName(filePathAndName);
		xmlConfig.setRootElementName(rootElementName);
		xmlConfig.setEncode(encode);
		toXml(t,xmlConfig);
	}
	
	public static <T> void toXml(T t,XmlConfig xmlConfig) {
		
		String rootElementName = null;
		// With no configured root name, the simple class name is used. For a nested class this
		// keeps the text after the last dot, including the $ separator.
		if (StringUtil.isEmpty(xmlConfig.getRootElementName())) {//根元素名称默认取类名
			String cName = t.getClass().getName();  
			rootElementName = cName.substring(cName.lastIndexOf(".")+1, cName.length());
		}else {
			rootElementName = xmlConfig.getRootElementName();
		}
		Document doc = DocumentHelper.createDocument();  
		Element root = doc.addElement(rootElementName);
		 try{  
	            Map<String,String> fdMap = ReflectUtil.getAllFieldAndDataMap(t);
	            Iterator<Entry<String, String>> it = fdMap.entrySet().iterator();
	            while (it.hasNext()) {
	            	Entry<String, String> entry = it.next();
	            	// Each field becomes a child element whose text is trimmed, with null written
	            	// as empty text.
	            	addElement(root,entry.getKey(),entry.getValue());
	            }
	            String filePathAndName = xmlConfig.getFilePathAndName();
	            // With no file path, the document is built and then discarded.
	            if (!StringUtil.isEmpty(filePathAndName)) {//生成xml文件
	            	String encode = xmlConfig.getEncode();
	            	if (StringUtil.isEmpty(encode)) {
						encode = "UTF-8";
					}
					generateXMLFile(doc, filePathAndName,encode);
				}
		 }catch(Exception e){  
			 e.printStackTrace();
		}  
	}
	
	/**
	 * 生成xml时的相关配置项
	 */
	public static class XmlConfig {
		private String filePathAndName;
		private String rootElementName;
		private String encode;
		public String getFilePathAndName() {
			return filePathAndName;
		}
		public void setFilePathAndName(String filePathAndName) {
			this.filePathAndName = filePathAndName;
		}
		public String getEncode() {
			return encode;
		}
		public void setEncode(String encode) {
			this.encode = encode;
		}
		public String getRootElementName() {
			return rootElementName;
		}
		public void setRootElementName(String rootElementName) {
			this.rootElementName = rootElementName;
		}
		
	}
	
	
	/** 
	 * 1.方法：getDocument() 
	 * 功能描述：生成Document对象 
	 * @return Document对象 
	 * @throws Exception 
	 */
	public static Document getDocument() throws Exception
	{
	
		return DocumentHelper.createDocument();
	}

	/**
	 * 创建不加载外部实体的SAXReader
	 */
	private static SAXReader createSafeReader() throws Exception
	{
		SAXReader reader=new SAXReader();
		// Turns off external general and parameter entities and external DTD loading, so parsing
		// never reads or expands content from outside the input. setFeature may throw if the
		// parser lacks a feature, which is why this declares Exception.
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return reader;
	}
	
	/**
	 * 2.方法：getDocument(String fileName)
	 * 功能描述：生成一个Document实例
	 * @param fileName:文件名称 
	 * @return  Document 对象
	 * @throws Exception  
	 */
	public static Document getDocument(String fileName) throws Exception
	{
		Document document = null;
		try {
			SAXReader reader=createSafeReader();
			document = reader.read(new File(fileName));
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return document;
	}
	
	/**
	 * 3.方法：getDocForXml(String strXml)
	 * 功能描述：生成一个Document实例
	 * @param strXml:需要转换的xml字符串 
	 * @return  Document 对象
	 * @throws Exception  
	 */
	public static Document getDocForXml(String strXml) throws Exception
	{
		Document document = null;
		try {
			SAXReader reader=createSafeReader();
			document = reader.read(new StringReader(strXml));
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return document;
	}
	
	/**
	 * 4.方法：docXmlText(String fileName)
	 * 功能描述：获得一个document字符串
	 * @param fileName  文件名称
	 * @return String document字符串
	 * @throws Exception  
	 */
	public static String docXmlText(String fileName) throws Exception
	{
		String str=null;
		Document document=getDocument(fileName);
		if(document != null)
		{
			str=document.asXML();
		}
		return str;
	}
	
	/**
	 * 5.方法：elementList(Document doc,String strPath)
	 * 功能描述：获取符合路径的元素集合
	 * @param doc: Document对象
	 * @param strPath: 选择节点路径
	 * @return List<Element>
	 * @throws Exception  
	 */
	public static List<Element> elementList(Document doc,String strPath) throws Exception
	{
		List<Element> elements = null;
		if(doc != null && strPath != null)
		{
			// Returns null when doc or the path is null, not an empty list.
			elements = doc.selectNodes(strPath);
		}
		return elements;
	}
	
	/**
	 * 6.方法：elementNode(Document doc,String strPath) 
	 * 功能描述：获取符合路径的单个元素
	 * @param doc Document 对象
	 * @param strPath 选择节点路径
	 * @return Element 的对象
	 * @throws Exception 
	 */
	public static Element elementNode(Document doc,String strPath) throws Exception
	{
		Element element = null;
		if(doc != null && strPath != null)
		{
			// Throws ClassCastException if the path selects an attribute or text node rather than
			// an element.
			element = (Element)doc.selectSingleNode(strPath);
		}
		return element;
	}
	
	/**
	 * 7.方法:elementMap(Element element)
	 * 功能描述：获得指定元素下无子元素的子元素名称与文本的集合
	 * @param element  Element对象
	 * @return Map<String,String>
	 * @throws Exception 
	 */
	public static Map<String,String> elementMap(Element element) throws Exception
	{
		Map<String,String> map = null;
		if(element != null)
		{
			map=new HashMap<String,String>();
		    List<Element> list = element.elements();
		    for(Element e:list)
		    {
			    // Only children without child elements are collected. When names repeat, the last
			    // one wins.
			    if(e.elements().size()==0)
			    {
			    	map.put(e.getName(),e.getText());
			    }
		   	}
			return map;
		}
		return map;
	}

	
	
	/**
	 * 9.方法：elementNodeText(Document doc, String strPath) 
	 * 
	 * 功能描述：获得符合路径的元素的文本
	 * @param doc  Document对象
	 * @param strPath  String 类型路径
	 * @return 元素文本
	 * @throws Exception  
	 */
	public static String elementNodeText(Document doc,String strPath) throws Exception
	{
		// Throws NullPointerException when nothing matches the path.
		Element element=(Element)doc.selectSingleNode(strPath);
		return element.getText();
	}
	
	/**
	 * 10.方法：addElement(Element e,String key,String value) 
	 * 
	 * 功能描述：添加子元素并设置其内容
	 * @param e Element对象
	 * @param key  Element名称
	 * @param value   Element值
	 * @return Element 对象
	 * @throws Exception 
	 */
	public static Element addElement(Element e,String key,String value) throws Exception
	{
		value = value==null?"":value.trim();
		Element child=e.addElement(key);
		child.setText(value);
		return child;
	}
	
	
	/**
	 * 11.方法：addAttribute(Element e,String key,String value)
	 * 功能描述：添加元素一个属性key值和value
	 * @param e  Element 对象
	 * @param key  属性key值
	 * @param value  属性value值
	 * @throws Exception  
	 */
	public static void addAttribute(Element e,String key,String value) throws Exception
	{
		value = value==null?"":value.trim();
		e.addAttribute(key,value);
	}

	/**
	 * 12.方法：generateXMLFile(Document doc, String fileName)
	 * 功能描述：形成xml文件
	 * @param doc  Document对象
	 * @param fileName :文件名称
	 * @throws Exception  
	 */
	public static void generateXMLFile(Document doc, String fileName) throws Exception
	{
		generateXMLFile(doc, fileName, "UTF-8");
	}

	/**
	 * 13.方法：generateXMLFile(Document doc, String fileName, String encode)
	 * 功能描述：形成xml文件
	 * @param doc  Document对象
	 * @param fileName  文件名称
	 * @param encode:文件编码
	 * @throws Exception  
	 */
	public static void generateXMLFile(Document doc,String fileName,String encode) throws Exception
	{
	    FileOutputStream fos = new FileOutputStream(fileName);
	    // Pretty printing indents the output, and the encoding given sets both the byte encoding
	    // and the XML declaration.
	    OutputFormat format = OutputFormat.createPrettyPrint();
        format.setEncoding(encode);
        XMLWriter writer = new XMLWriter(fos, format); 
        writer.write(doc); 
        writer.close();	
	}
	
	public static void main(String[] args) throws Exception
	{
		Document doc = getDocument("D:/UZBA_GRPVISA_20130422_1006_140_JY.xml");
		Node node = doc.selectSingleNode("/DataBlock/DataItem/MD5");
		System.out.println(node.asXML());
		System.out.println(doc.selectSingleNode("/DataBlock/DataItem/MD5").getText());
	}
}
