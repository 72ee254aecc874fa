/*
 * Parses XML from strings and files into dom4j Documents, writes Documents back out as
 * pretty-printed strings or files, and runs XPath lookups on them. It also offers W3C DOM
 * child-node filters, JavaBeans XMLEncoder/XMLDecoder persistence, a reflection-based bean-list
 * writer, and builders that assemble XML text from arrays by string concatenation. Every dom4j
 * parse goes through newSafeReader, so all of them share the same entity settings. Error handling
 * varies by method: some print the stack trace and return null or an empty string, while others
 * log and rethrow as RuntimeException. Callers therefore need to know which contract a method
 * follows. The only shared state is the logger.
 */
package com.sylarix.app.util;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

// XMLWriter  可以实现指定Encode的Xml  但是需要与FileOutputStream  OutputStreamWriter 来结合使用
public class XmlUtil {
	    /**
	     * Shared logger used by newSafeReader and the rethrowing methods; the older helpers print
	     * stack traces to stderr instead.
	     */
	    private static Logger log = Logger.getLogger(XmlUtil.class);

	      /**
	       * Entry point that runs only test3: an inline document is parsed and saved as a UTF-8
	       * pretty-printed file.
	       */
	      public static void main(String[] args) {
	    	  XmlUtil.test3();
	        }
	      
	      public static void test3(){
	    	  // getDocumentByXmlStr returns null rather than throwing if this literal fails to
	    	  // parse.
	    	  Document d = getDocumentByXmlStr("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><name>测试</name><sex/></root>");
	    	  doc2XmlFile(d,"I:/epassport/temp/test3.xml");
	      }
	      
	      public static void test2(){
	    	  // loadXMLFile throws RuntimeException if the file is absent, so the XPath line below
	    	  // only runs on a parsed document.
	    	  Document d = loadXMLFile("I:/epassport/temp/zjly_20130618153628960.xml");
	    	  System.out.println(d.selectSingleNode("/zjly/getTime").getText());
	      }
	      
	      public static void test1(){  
	            String[] strArr = new String[3];
	            strArr[0] = "Dan,0000;Shan,0000;Chan,0000";
	            strArr[1] = "Le,1111;Yue,1111";
	            strArr[2] = "SSS,2222;EEE,2222";
	            // With these three rows generateList returns 12 arrays, one for each combination
	            // of one name from every row (3 × 2 × 2).
	            List list = generateList(strArr);

	            String[] ss;
	            for(int i = 0; i < list.size(); i++){
	                ss = (String[]) list.get(i);
	            }
	            System.out.println();
	            // The buffer starts with a UTF-8 declaration, and both fragments below are
	            // appended after it.
	            StringBuffer xmlBuffer = getXmlHeader();
	            
	                List<Object[]> tempList1 = new ArrayList<Object[]>();
	                Object [] objects1 = {"张三",23,"男"};  
	                Object [] objects2 = {"李四",24,"女"};  
	                tempList1.add(objects1);//加入到list
	                tempList1.add(objects2);//加入到list  
	                List<Object[]> tempList2 = new ArrayList<Object[]>();
	                Object [] objects3 = {"中国","China","老大"};  
	                Object [] objects4 = {"美国","USA","老二"};  
	                tempList2.add(objects3);//加入到list
	                tempList2.add(objects4);//加入到list  
                
	                // Produces
	                // <personInfo><item0><str0>张三</str0><str1>23</str1><str2>男</str2></item0><item1>…</item1></personInfo>;
	                // the Integer 23 is written through toString.
	                xmlBuffer.append(generateXml(tempList1, "personInfo"));
	                 xmlBuffer.append(generateXml(tempList2, "countryInfo"));
	            
	            System.out.println(xmlBuffer.toString());


	        }

	    /**
	     * 创建不解析外部实体的SAXReader
	     * @return SAXReader
	     */
	    private static SAXReader newSafeReader(){
	        SAXReader reader = new SAXReader();
	        // All three features share one try block, so if the parser rejects one, the features
	        // after it are never set; the reader is still returned after a warning.
	        try {
	            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
	            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	        } catch (SAXException e) {
	            log.warn("disable external entities failed : ", e);
	        }
	        return reader;
	    }
	 
	      /**
	     * @Title: getDocumentByXmlStr
	     * @Description: 从 xmlStr 构建  Document
	     * @param @param xmlStr
	     * @param @return    
	     * @return Document    
	     * @throws
	     */
	    public static Document getDocumentByXmlStr(String xmlStr){
	    	try {
				// On a parse error the stack trace is printed and null is returned, so callers
				// must null-check; string2Document throws instead.
				return  newSafeReader().read(new StringReader(xmlStr));
			} catch (DocumentException e) {
				e.printStackTrace();
			}
	    	return null;
	    }

	    /** *//** *//**
	     * 格式化string
	     * @param str
	     * @return
	     */
	    public static String format(String str){
	        // 返回字符缓存区
	        StringWriter out = new StringWriter();
	        try {

	            SAXReader reader = newSafeReader();
	            StringReader in = new StringReader(str);
	            // If parsing fails, nothing has been written to out, so the method returns an
	            // empty string rather than null.
	            Document doc = reader.read(in);
	            // 格式化用户输出xml

	            OutputFormat formatter = OutputFormat.createPrettyPrint();
	            // 设置编码
	            formatter.setEncoding("utf-8");
	            // Output goes to a StringWriter, so the utf-8 setting only affects the encoding
	            // named in the XML declaration, not any byte conversion.
	            XMLWriter writer = new XMLWriter(out, formatter);
	            // 写入到缓存区
	            writer.write(doc);
	            writer.close();
	        }
	        catch (DocumentException e) {
	            e.printStackTrace();
	        }
	        catch (IOException e) {
	            e.printStackTrace();
	        }
	        // 缓存区内容输出成字符串
	        return out.toString();

	    }
	
	  
	    /** *//** *//**
	     * 载入文件
	     * @param filename
	     * @return
	     */
	    public static Document load(String filename) {
	        Document document = null;
	        // Any exception, including a missing file or malformed XML, is swallowed and yields
	        // null.
	        try {

	            // 创建解析器
	            SAXReader saxReader = newSafeReader();
	            // 读取文档
	            document = saxReader.read(new File(filename));

	        }
	        catch (Exception ex) {
	            ex.printStackTrace();
	        }
	        return document;
	    }

	    /** *//**
	       * 获取用户配置的xml列表
	       * @return
	       */
	      public static List<Document> getDocumentListByFileName(String fileName,String[] fileNames){
	          List<Document> list = new ArrayList<Document>();
	          // A null or empty fileNames array yields an empty list, never null.
	          if(fileNames != null && fileNames.length>0){
	            for(int i=0;i<fileNames.length;i++){
	              Document document = null;
	              // The match is a plain substring test, so any name containing "xml" anywhere is
	              // loaded, not only names ending in .xml.
	              if(fileNames[i].contains("xml")){
	                document = load(fileName+"/"+fileNames[i]);
	                // A failed load adds null to the list, so the list can contain null entries.
	                list.add(document);
	              }
	            }
	            return list;
	          }else{
	            return list;
	          }
	      }
	      
	      /**
	 	 * 获取路径下的所有文件
	 	 * */
	 	public static List<Document> getDocumentList(String fileName) {
	 		String[] fileNames = StringUtil.getStringsByFile(fileName);
	 		// fileName is treated as a directory: each name is joined to it with "/" before
	 		// loading.
	 		List<Document> list = getDocumentListByFileName(fileName,fileNames);
	 		// An empty result is turned into null, while a non-empty list may still hold nulls
	 		// from failed loads.
	 		if(list==null||list.size()<=0){
	 			list=null;
	 		}
	 		return list;
	 		
	 	}
	 	
	  /**
	     * 加载XML,并返回 Element
	     * @param path
	     * @return Element
	     */
	    public  Element  getElementMyXML(String path){
	        // Unlike most methods here this is an instance method and uses the W3C DOM parser
	        // rather than dom4j; any parse, IO or configuration error leaves element null.
	        Element element=null;
	        File file=new File(path);
	        DocumentBuilder db=null;
	        DocumentBuilderFactory dbf=null;
	        try {
	                dbf=DocumentBuilderFactory.newInstance();
	                // External general and parameter entities are disabled and entity references
	                // are not expanded, matching what newSafeReader does for dom4j.
	                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	                dbf.setExpandEntityReferences(false);
	                db=dbf.newDocumentBuilder();
	                org.w3c.dom.Document doc=db.parse(file);
	                element=doc.getDocumentElement();
	        } catch (SAXException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        } catch (ParserConfigurationException e) {
	            e.printStackTrace();
	        }
	        return element;
	    }
	     
	    /**
	     * 返回所有一级子节点
	     * @param fatherNode
	     * @return ArrayList
	     */
	    public  ArrayList<Node> getAllChildNodes(NodeList fatherNode){
	        ArrayList<Node> al=new ArrayList<Node>();
	        for(int i=0;i<fatherNode.getLength();i++){
	            Node childNode=fatherNode.item(i);
	            // Only nodes named "#text" are dropped; comments ("#comment") and CDATA sections
	            // ("#cdata-section") are still returned along with elements.
	            if(!"#text".equals(childNode.getNodeName())){
	                al.add(childNode);
	            }
	        }
	        return  al;
	    }
	     
	    /**
	     * 返回所有指定名称的一级子节点(NodeName)
	     * @param fatherNode
	     * @param name
	     * @return ArrayList
	     */
	    public  ArrayList<Node> getChildNodes(NodeList fatherNode,String name){
	        ArrayList<Node> al=new ArrayList<Node>();
	        for(int i=0;i<fatherNode.getLength();i++){
	            Node childNode=fatherNode.item(i);
	            // This is an exact, case-sensitive comparison on the node name; name must not be
	            // null.
	            if(name.equals(childNode.getNodeName())){
	                al.add(childNode);
	            }
	        }
	        return  al;
	    }
	     
	    /**
	     * 返回所有指定属性的一级子节点(Attributes)
	     * @param fatherNode
	     * @param attributes
	     * @param name
	     * @return ArrayList
	     */
	    public  ArrayList<Node> getChildNodesAttributes(NodeList fatherNode,String attributes,String name){
	        ArrayList<Node> al=new ArrayList<Node>();
	        for(int i=0;i<fatherNode.getLength();i++){
	            Node childNode=fatherNode.item(i);
	            try{
	                // Text nodes return null from getAttributes, and elements without the
	                // attribute return null from getNamedItem; the resulting NullPointerException
	                // is caught so those nodes are skipped, leaving only nodes whose attribute
	                // value equals name.
	                if(name.equals(childNode.getAttributes().getNamedItem(attributes).getNodeValue())){
	                    al.add(childNode);
	                }
	            }catch(NullPointerException e){
	            }
	        }
	        return  al;
	    }
     

	 	/**
	 	 * 
	 	 * @Title: simpleObj2Xml 
	 	 * @Description: 将对象列表输出到Xml 
	 	 * @param @param obj
	 	 * @param @param entityList
	 	 * @param @param encode
	 	 * @param @param xmlPathAndName    
	 	 * @return void    
	 	 * @throws
	 	 */
	   public static <T> void simpleObj2Xml(T obj,List<T> entityList,String encode,String xmlPathAndName){
		   // obj only supplies the class name and field list; the values come from entityList. For
		   // a class User with field name, the output is
		   // <Users><User><name>…</name></User>…</Users>. Any failure is printed and rethrown as
		   // RuntimeException.
		   long start = System.currentTimeMillis();
		   try{
	   		XMLWriter writer = null;
	   		OutputFormat format = OutputFormat.createPrettyPrint();
			format.setEncoding(encode);
       		// An existing file at the target path is deleted before the new document is built.
       		File file = new File(xmlPathAndName);
       		if(file.exists())
       			file.delete();
       		Document document = DocumentHelper.createDocument();
       	    String rootname = obj.getClass().getSimpleName();
       	    org.dom4j.Element root =  document.addElement(rootname+"s");
       	    //obj的Property object
       	     Field[] properties = obj.getClass().getDeclaredFields();//获得属性   
       	   for(T t: entityList){
        	   org.dom4j.Element  secondRoot = root.addElement(rootname);//以下的属性为obj   动态根据Obj的属性及值     而不定 固定
			   for(int i =0;i<properties.length;i++){ // obj 的第一级属性
				    // Every field name is printed to stdout, including serialVersionUID, because
				    // the print comes before the skip.
				    System.out.println(properties[i].getName()); 
				    if("serialVersionUID".equals(properties[i].getName())){
				    	continue;
				    }
		        	// The getter name is built by upper-casing the first letter: userName becomes
		        	// getUserName. getMethod finds only public methods, so a field without such a
		        	// getter (for example a boolean read through isX) throws NoSuchMethodException
		        	// and aborts the whole write.
		        	Method meth = t.getClass().getMethod("get"+properties[i].getName().substring(0,1).toUpperCase()+properties[i].getName().substring(1));
		        	// A null getter result is written as empty element text rather than the word
		        	// null.
		        	secondRoot.addElement(properties[i].getName()).setText(Objects.toString(meth.invoke(t), ""));   
							   }
	        }
			   // XMLWriter on a raw stream encodes bytes with the format's encoding, so the
			   // declaration and the file contents use the same charset.
			   writer = new XMLWriter(new FileOutputStream(file), format);
	           writer.write(document);
	           writer.close();
	           long end = System.currentTimeMillis();
	           System.out.println("写入XML文件结束,用时"+(end - start)+"ms");
	   		}
	   		catch(Exception e){
	   			System.out.println("XML文件写入失败"+e);
	   			throw new RuntimeException("XML文件写入失败", e);
	   		}
	   	}
	   
	   
	   /**
	    * 
	    * @Title: xmlEncoder
	    * @Description: 对象输出到xml  
	    * @param @param o
	    * @param @param filePathAndName
	    * @param @throws IOException    
	    * @return void    
	    * @throws
	    */
	   public static void xmlEncoder(Object o,String filePathAndName) throws IOException
	   {
		   File file = new File(filePathAndName);
			// Only the file is created; a missing parent directory makes createNewFile throw
			// IOException.
			if (!file.exists()) {
				file.createNewFile();
			}
		   BufferedOutputStream  bos =  new BufferedOutputStream(new FileOutputStream(file));
		   XMLEncoder xe = new XMLEncoder(bos);
		   xe.flush();
		   // XMLEncoder records the object through its JavaBeans properties, so o's class needs a
		   // public no-argument constructor and getter/setter pairs for any state to appear.
		   xe.writeObject(o);
		   xe.close();
		   bos.close();
	   }
	   /**
	    * 
	    * @Title: xmlDecoder
	    * @Description: xml 转为对象 
	    * @param @param filePathAndName
	    * @param @return
	    * @param @throws IOException    
	    * @return Object    
	    * @throws
	    */
	   public static Object xmlDecoder(String filePathAndName) throws IOException
	   {
		   File file = new File(filePathAndName);
		   Object o = null;
		   // A missing file returns null instead of throwing.
		   if (file.exists()) {
				XMLDecoder xd = new XMLDecoder(new BufferedInputStream(new FileInputStream(file)));
				// Only the first object in the stream is read.
				o = xd.readObject();
				xd.close();
			}
		
		   return o;
	   }
	   
   	/**
   	 * 
   	 * @Title: outPutXML
   	 * @Description: 输出到XML 
   	 * @param @param document
   	 * @param @param filePathAndName
   	 * @param @throws IOException    
   	 * @return void    
   	 * @throws
   	 */
   	public static void outPutXML(Document document,String filePathAndName) throws IOException{
   		// Defaults to UTF-8 for both the declaration and the byte encoding.
   		outPutXML(document,filePathAndName,"UTF-8");
   	}
   	/**
   	 * 
   	 * @Title: outPutXML
   	 * @Description:输出到指定Encode的 XML   
   	 * @param @param document
   	 * @param @param filePathAndName
   	 * @param @param encode
   	 * @param @throws IOException    
   	 * @return void    
   	 * @throws
   	 */
   	public static void outPutXML(Document document,String filePathAndName,String encode) throws IOException{
   		File file = new File(filePathAndName);
		// getAbsoluteFile is needed here: a bare name like out.xml has no parent in its relative
		// form, and getParentFile would return null.
		File parent = file.getAbsoluteFile().getParentFile();
   		boolean exists = parent.exists();
   		if(!exists){
   			parent.mkdirs();
   		}
   		
   		 XMLWriter writer = null; 
        OutputFormat format = OutputFormat.createPrettyPrint();
		format.setEncoding(encode);
		
		FileOutputStream fos = new FileOutputStream(filePathAndName); 
        // The same encode value is passed to OutputStreamWriter and the format, so the bytes match
        // the declared encoding; an unknown charset name throws UnsupportedEncodingException,
        // which is an IOException.
        OutputStreamWriter osw = new OutputStreamWriter(fos,encode); 
        
         writer = new XMLWriter(osw, format);
         writer.write(document);
         // Closed from the outermost wrapper inwards: writer, then osw, then fos.
         writer.close();
         osw.close();
         fos.close();
   	}
    
	 /**
	     * document转换成string
	     * 
	     * @param document
	     * @return
	     */
	    public static String document2String(Document document) {
	        String str = "";
	        try {
	            // 将document写入到输出流

	            ByteArrayOutputStream out = new ByteArrayOutputStream();
	            // 格式化xml
	            OutputFormat format = new OutputFormat("  ", true, "UTF-8"); // 有空格，换行
	            XMLWriter writer = new XMLWriter(out, format);
	            writer.write(document);
	            str = out.toString("UTF-8");

	        }
	        catch (Exception e) {
	            // Any failure is logged and rethrown, so the empty-string initial value is never
	            // returned.
	            log.error("document2String occur error : ", e);
	            throw new RuntimeException("document2String occur error : ", e);
	        }
	        return str;
	    }
	    
	    /**
	     * 字符串转换成document
	     * 
	     * @param str
	     * @return
	     */
	    public static Document string2Document(String str) {
	        Document doc = null;
	        try {
	            // 将字符串转为XML
	            doc = newSafeReader().read(new StringReader(str));
	        }
	        catch (Exception e) {
	            log.error("string2Document occur error : ", e);
	            throw new RuntimeException("string2Document occur error : ", e);
	        }
	        return doc;
	    }
	    /**
	     * 加载XML文件
	     * 
	     * @param fileName
	     * @return
	     */
	    public static Document loadXMLFile(String fileName)  throws RuntimeException{
	        Document document = null;
	        SAXReader saxReader = newSafeReader();
	        File file = new File(fileName);
	        // The existence check comes first so a missing file gets its own message naming the
	        // path, separate from parse errors.
	        if (!file.exists()) {
	            throw new RuntimeException("对不起，文件" + fileName + "找不到.");
	        }
	        try {
	            document = saxReader.read(file);
	        }catch (DocumentException e) {
	            log.error("load xml occur error : ", e);
	            throw new RuntimeException("load xml occur error : ", e);
	        } 
	        return document;
	    }
	    
	    /**
	     * 将document对象保存为指定的xml文件
	     * 
	     * @param document
	     * @param fileName
	     * @return
	     */
	    public static boolean doc2XmlFile(Document document, String fileName) throws RuntimeException{
	        // flag is never set to false, so the method always returns true or throws.
	        boolean flag = true;
	        OutputFormat format = OutputFormat.createPrettyPrint();
	        format.setEncoding("UTF-8");
	        File file = new File(fileName);
	        try {
	        	XMLWriter writer = new XMLWriter(new FileOutputStream(file), format);
	        	writer.write(document);
	        	writer.close();
	        }catch (UnsupportedEncodingException e) {
	            log.error("write " + fileName + " UTF-8 error : ", e);
	            throw new RuntimeException("write " + fileName + " UTF error : ", e);
	        }catch (IOException e) {
	            log.error("write " + fileName + " IO occur error : ", e);
	            throw new RuntimeException("write " + fileName + " IO occur error : ", e);
	        } 
	        return flag;
	    }
	    /**
	     * 根据xpath查询Node 
	     * @param doc
	     * @param xmlPath
	     * @return Element
	     */
	    public static org.dom4j.Element selectSingleNode(Document doc,String xmlPath){
	       // dom4j returns null when nothing matches; an XPath that selects an attribute or text
	       // node makes this cast throw ClassCastException.
	       return (org.dom4j.Element)doc.selectSingleNode(xmlPath);
	    }
	    /**
	     * <xmlPath>${text}<xmlPath/> 获取${text} 
	     * @param doc
	     * @param xmlPath
	     * @return String
	     */
	    public static String getSelectSingleText(Document doc,String xmlPath){
	    	org.dom4j.Element el = selectSingleNode(doc, xmlPath);
	    	// The XPath must match an element, otherwise el is null and this call throws
	    	// NullPointerException. getText returns only this element's own text, not text from
	    	// descendants.
	    	return el.getText();
	    }
	    /**
	     * xml节点 Dom 获取xmlPath元素的attributeName属性值  
	     * @param doc
	     * @param xmlPath
	     * @return String
	     */
	    public static String getSelectSingleAttribute(Document doc,String xmlPath,String attributeName){
	    	org.dom4j.Element el = selectSingleNode(doc, xmlPath);
	    	// Returns null when the element exists but lacks the attribute; a missing element
	    	// throws NullPointerException as above.
	    	return el.attributeValue(attributeName);
	    }
	    
	    /**
	     * 根据xpath查询Node集合 
	     * @param doc
	     * @param xmlPath
	     * @return List<Element>
	     */
	    public static List<org.dom4j.Element> selectNodes(Document doc,String xmlPath){
	       // The cast is unchecked, so non-element nodes selected by the XPath only fail later,
	       // when an item is used as an Element.
	       return (List<org.dom4j.Element>)doc.selectNodes(xmlPath); 
	    }
	    /**
	     * 根据xpath在获取节点集合 返回节点集合的txt 
	     * @param doc
	     * @param xmlPath
	     * @return List<String>
	     */
	    public static List<String> selectNodesText(Document doc,String xmlPath){
	    	List<String>  textList  =  new ArrayList<String>();
	    	List<org.dom4j.Element>   elements  =   doc.selectNodes(xmlPath);
	    	// No matches give an empty list; each entry is the element's direct text, as in
	    	// getSelectSingleText.
	    	if(elements != null && elements.size()>0){
	    		for(org.dom4j.Element  element :  elements ){
	    			textList.add(element.getText());
	    		}
	    		return textList;
	    	}
	    	return textList;
	    }
		 
	public static StringBuffer generateXml(List itemList,String[] arrStr){
		   
            StringBuffer strbuf = new StringBuffer();

            // This variant declares GBK, unlike getXmlHeader's UTF-8.
            strbuf.append("<?xml version=\"1.0\" encoding=\"GBK\"?>");

            strbuf.append("<List>");

            for (int t = 0; t < itemList.size(); t++){

                // Each row must be an Object[] holding Strings, with at least arrStr.length
                // entries; the value at index i goes into the tag arrStr[i].
                Object[] o = (Object[]) itemList.get(t);

                // Rows are wrapped in numbered tags item0, item1 and so on, so element names
                // differ per row.
                strbuf.append("<item" + t + ">");

                for (int i = 0; i < arrStr.length; i++){

                    strbuf.append("<" + arrStr[i].trim() + ">" +
                                  StringUtil.getUTF8Str((String) o[i]) + "</" + arrStr[i] + ">");

                }

                strbuf.append("</item" + t + ">");

            }

            strbuf.append("</List>");

            return strbuf;

        }
		/**
		 * Builds every combination across rows: each "name,code" pair of row i is appended to each
		 * result so far, concatenating names and joining codes with a space. An empty strArr gives
		 * an empty list.
		 */
		public static List generateList(String[] strArr){
		   
            List retList = new ArrayList();
            for (int i = 0; i < strArr.length; i++){

                String temp = strArr[i];

                String[] tempArr = temp.split(";");
                // listLen is read before this row adds anything, so combinations created in this
                // row are not combined again within it.
                int listLen = retList.size();

                 // Snapshot of the prefixes from earlier rows; it is needed because the j==0 pass
                 // below overwrites retList entries with set, and later pairs must still join to
                 // the original prefixes.
                 HashMap<String,String[]> map = new HashMap<String,String[]>();
                 for(int p=0;p < listLen;p++){
                   map.put(String.valueOf(p),(String[])retList.get(p));
                 }
                 for (int j = 0; j < tempArr.length; j++){
                   // Every segment must contain a comma; without one indexOf returns -1 and
                   // substring throws StringIndexOutOfBoundsException.
                   String tempStr = tempArr[j].substring(0,
                               tempArr[j].indexOf(","));
                           String tempCode = tempArr[j].substring(tempArr[j].indexOf(
                                   ",") + 1, tempArr[j].length());
                           String[] tempStrArr = new String[2];
                           if (i != 0)

                           {
                             for(int t=0;t<listLen;t++){
                               String[] joined = new String[2];
                               String[] s = map.get(String.valueOf(t));
                               joined[0] = s[0] + tempStr;
                               joined[1] = s[1] + " " + tempCode;
                               // Example with rows "Dan,0000;Shan,0000;Chan,0000" then
                               // "Le,1111;Yue,1111": j=0 replaces the three entries with
                               // DanLe/"0000 1111", ShanLe and ChanLe, then j=1 appends DanYue,
                               // ShanYue and ChanYue, for six entries.
                               if(j==0){
                                     retList.set(t,joined);
                                   }else{
                                     retList.add(joined);
                                   }
                             }
                           }else{
                             // The first row only seeds the list, one {name, code} array per pair.
                             tempStrArr[0] = tempStr;
                             tempStrArr[1] = tempCode;
                             retList.add(tempStrArr);
                           }
                         }
                       }
                       return retList;
                     }
		 
	/**
	 * 
	 * @Title: getXmlHeader
	 * @Description: 获取Xml File 的头声明
	 * @param @return    
	 * @return StringBuffer    
	 * @throws
	 */
	public static StringBuffer getXmlHeader(){
	       // Holds only the declaration; callers append the elements after it.
	       StringBuffer xmlBuffer = new StringBuffer();
	        xmlBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	        return xmlBuffer;
	}
	
	/**
	 * 
	 * @Title: generateXml
	 * @Description: 将数组列表转化为xml片段
	 * @param @param itemList
	 * @param @return    
	 * @return StringBuffer    
	 * @throws
	 */
	public static StringBuffer generateXml(List<Object[]> itemList,String listTagName){
		   
        StringBuffer strbuf = new StringBuffer();

        strbuf.append("<"+listTagName+">");

        for (int t = 0; t < itemList.size(); t++){

            Object[] o = itemList.get(t);

            strbuf.append("<item" + t + ">");

            // The inner loop runs over each row's own length, so rows may differ in size; tags are
            // numbered str0, str1 and so on by column.
            for (int i = 0; i < o.length; i++){

                // Each value goes through toString, so values must be non-null; the text is
                // appended as-is.
                strbuf.append("<str" + i + ">" +
                        o[i].toString() + "</str" + i + ">");

            }

            strbuf.append("</item" + t + ">");

        }

        // The closing tag reuses listTagName, so the fragment has a single wrapping element with
        // the caller's name.
        strbuf.append("</"+listTagName+">");

        return strbuf;

    }
  }
