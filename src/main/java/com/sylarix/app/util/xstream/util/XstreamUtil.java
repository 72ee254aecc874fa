/*
 * Converts between Java objects and XML through XStream, reading from strings, files and classpath
 * resources and writing to strings or files. Most methods share one static XStream built with the
 * CDATA-aware driver. Each call adds aliases, processed annotations and allowed types to it, and
 * these stay registered for all later calls. The many toXml and fromXml overloads narrow down to a
 * few workers that register types and then marshal or unmarshal. The BaseConverterBean paths go
 * through converters from ConverterFactory instead, and the toXml variant builds a fresh XStream
 * each time, while the public static flags CDATA_ALL, replaceXD and encode change every later
 * call.
 */
package com.sylarix.app.util.xstream.util;

import com.sylarix.app.util.StringUtil;
import com.sylarix.app.util.XmlUtil;
import com.sylarix.app.util.xstream.annotation.XStreamCDATA;
import com.sylarix.app.util.xstream.converter.BaseConverterBean;
import com.sylarix.app.util.xstream.converter.BeanConverter;
import com.sylarix.app.util.xstream.converter.XMLConverter;
import com.sylarix.app.util.xstream.converter.impl.ConverterFactory;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.io.xml.CompactWriter;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

/**
 * XStream 操作XML的封装工具类
 * <br/>主要应用于JavaBean与XML之间的相互转换
 * @see #toXml
 * @see #fromXmlFile
 * @see #fromXml
 */
public class XstreamUtil {
	/**
	 * 指定全部字段使用CDATA 包装起来
	 */
    public static boolean CDATA_ALL = false;
    
	/**
	 * XML输出文本到文件时，会将 &#xd; 替换成" "空字符串
	 */
	public static boolean replaceXD = true;  

	/**
	 * 指定 XML 文件的编码
	 */
	public static String encode = "UTF-8";
    
	/**
	 * 将String 字符串值用CDATA 包装起来
	 * @param text	String字符串文本值
	 * @return	用CDATA 包装起来的文本值:<![CDATA[$text]]>
	 */
    static String cDATA( String text )
    {
        // Wraps the text as it is, e.g. "a<b" becomes "<![CDATA[a<b]]>"; the writer uses this
        // instead of escaping, so '<' and '&' stay unescaped inside the section.
        return "<![CDATA[" + text + "]]>";
    }

    /**
     * 查找此class对应的字段是否需要CDATA
     * @param targetClass		待查找的类,Class
     * @param fieldAlias 字段名
     * @return 是否存在CDATA,只要存在一个就会返回true
     */
    static boolean needCDATA( Class<?> targetClass, String fieldAlias )
    {
        // 先判断类本身是否包含
        boolean cdata = false;
        // The class's own declared fields are checked first; getDeclaredFields skips inherited
        // fields, which is why the superclass walk below is needed.
        cdata = existsCDATA( targetClass, fieldAlias );
        if ( cdata )
        {
            return cdata;
        }
        // 类本身没有找到，再逐级去父类找，直到Object类为止
        Class<?> superClass = targetClass.getSuperclass();
        // Stops before Object; e.g. for C extends B extends A, the checks run on C, then B, then
        // A, and return at the first match.
        while ( !superClass.equals( Object.class ) )
        {
            cdata = existsCDATA( superClass, fieldAlias );
            if ( cdata )
            {
                return cdata;
            }
            superClass = superClass.getSuperclass();
        }
        return false;
    }
    /**
     * 查找此class对应的字段是否需要CDATA
     * @param clazz	待查找的类,Class
     * @param fieldAlias	字段名
     * @return 是否存在CDATA,只要存在一个就会返回true
     */
    private static boolean existsCDATA( Class<?> clazz, String fieldAlias )
    {
        // Only fields declared in this exact class are scanned, and the first annotated field
        // whose node name equals fieldAlias ends the search.
        Field[] fields = clazz.getDeclaredFields();
        for ( Field field : fields )
        {
            XStreamCDATA cdataAnnotation = field.getAnnotation( XStreamCDATA.class );
            if ( cdataAnnotation != null )
            {
                // An explicit annotation value alone decides the node name and any XStreamAlias is
                // ignored, e.g. @XStreamCDATA("desc") matches only the node "desc".
                if (cdataAnnotation.value()!=null && !"".equals( cdataAnnotation.value() )) {
					if ( fieldAlias.equals( cdataAnnotation.value() ) )
					{
                        return true;
                    }
				} else {
					// Without an explicit value the node name is the XStreamAlias value if
					// present, otherwise the Java field name, so a field body carrying
					// @XStreamAlias("content") matches "content" but not "body".
					XStreamAlias xStreamAlias = field.getAnnotation( XStreamAlias.class );
					if (xStreamAlias != null) {
						if ( fieldAlias.equals( xStreamAlias.value() ) )
						{
	                        return true;
	                    }
					} else if ( fieldAlias.equals( field.getName() ) )
	                {
	                    return true;
	                }
				}
            }
        }

        return false;
    }
    
    /**
     * Shared by the static fromXml, fromXmlFile and map-based toXml methods; aliases, annotations
     * and allowed types registered on it accumulate and are never removed.
     */
    public static XStream xstream;
    static {
    	// Built with CdataXppDriver so that toXML output passes through the CDATA-aware writer.
    	xstream = new XStream(new CdataXppDriver());
    	// 读取时只实例化基本类型、集合、本项目的类及调用方传入的类
    	XStream.setupDefaultSecurity(xstream);
    	xstream.allowTypesByWildcard(new String[] { "com.sylarix.app.**" });
    }
	/**
	 * XML输出为JavaBean
	 * <br/>XML节点名与JavaBean类的映射由: Map<String, Class> classMap
	 * @param pathAndFileName	待转换的xml文件绝对路径
	 * @param classMap	XML节点别名与JavaBean类的映射Map,Key为别名,Value为JavaBean的Class
	 * @return JavaBean对象实例
	 */
	@SuppressWarnings("unchecked")
	public static <T> T fromXmlFile(String pathAndFileName
			, Map<String, Class> classMap) {
        // Each entry both names an element and lets the security filter instantiate that class;
        // with a null map only earlier registrations and the package wildcard apply.
        if (classMap!=null) {
			for (Map.Entry<String, Class> entry: classMap.entrySet()) {
				xstream.alias(entry.getKey(), entry.getValue());
				xstream.allowTypes(new Class[] { entry.getValue() });
			}
        }
		// The result is cast without a check, so a mismatch with the caller's T surfaces as a
		// ClassCastException at the call site.
		return (T) xstream.fromXML(new File(pathAndFileName));
	}
	
	/**
	 * XML输出为JavaBean
	 * @param pathAndFileName	待转换的xml文件绝对路径
	 * @param clazz	转换的JavaBean,此clazz包含了XStream注解配置
	 * @return JavaBean对象实例
	 */
	@SuppressWarnings("unchecked")
	public static <T> T fromXmlFile(String pathAndFileName
			, Class clazz) {
        // Processing the annotations registers the class's aliases before parsing; unless they
        // were registered earlier, elements would otherwise have to carry fully qualified class
        // names.
        xstream.processAnnotations(clazz);
        xstream.allowTypes(new Class[] { clazz });
		return (T) xstream.fromXML(new File(pathAndFileName));
	}
	
	/**
	 * XML输出为JavaBean
	 * @param pathAndFileName	待转换的xml文件绝对路径
	 * @param clazz	转换的JavaBean数组,此clazz包含了XStream注解配置
	 * @return JavaBean对象实例
	 */
	@SuppressWarnings("unchecked")
	public static <T> T fromXmlFile(String pathAndFileName
			, Class[] clazz) {
        // Every class in the array is processed, so nested beans with their own annotations
        // resolve too.
        xstream.processAnnotations(clazz);
        xstream.allowTypes(clazz);
		return (T) xstream.fromXML(new File(pathAndFileName));
	}

	/**
	 * XML文件内容转换为JavaBean
	 * @param pathAndFileName	待转换的xml文件绝对路径
	 * @param clazz	转换的JavaBean,此clazz包含了XStream注解配置
	 * @return JavaBean对象实例
	 */
	@SuppressWarnings("unchecked")
	public static <T> T fromXmlFile2(String pathAndFileName
			, Class clazz) {
		// XmlUtil parses the file into a document and serialises it back to text, which is then
		// handled exactly as fromXml handles a single class.
		String xml = XmlUtil.load(pathAndFileName).asXML();
		return XstreamUtil.fromXml( xml, clazz );
	}
	
	/**
	 * 通过转换器把XML转换成JavaBean
	 * @param xml	XML字符串
	 * @param clazz	paramBean实现Class
	 * @return JavaBean实例,xml为空时返回null
	 */
	@SuppressWarnings("unchecked")
	public static <T> T fromXml2( String xml, Class clazz )
    {
		T bean = null;
		// Null or empty input returns null without touching the converter or the shared XStream.
		if ( xml == null || "".equals( xml ) )
        {
            return bean;
        }
        xstream.allowTypes(new Class[] { clazz });
        // ConverterFactory chooses the converter from the XML text itself, and replaceConv is
        // always passed as true here.
        BeanConverter converter = ConverterFactory
                                                 .getXMLToBeanConverterInstance( xml );
        bean = (T) converter.stringToBean( xstream, clazz, true );
        return bean;
    }

	/**
	 * XML转换成JavaBean
	 * @param xml	待转换xml文本
	 * @param clazz	待转换的JavaBean, 父JavaBean类需配置了XStream注解
	 * @return JavaBean对象实例
	 */
	@SuppressWarnings("unchecked")
	public static <T> T fromXml(String xml, Class clazz) {
        // Annotations must be processed before fromXML so the element aliases of clazz are known,
        // and the class stays in the allowed types for later calls.
        xstream.processAnnotations(clazz);
        xstream.allowTypes(new Class[] { clazz });
        return (T)xstream.fromXML(xml);
	}

	/**
	 * XML转换成JavaBean
	 * @param xml	待转换xml文本
	 * @param clazz	待转换的JavaBean[],JavaBean 配置了XStream注解
	 * @return JavaBean对象实例
	 */
	@SuppressWarnings("unchecked")
	public static <T> T fromXml(String xml, Class[] clazz) {
        xstream.processAnnotations(clazz);
        xstream.allowTypes(clazz);
        return (T)xstream.fromXML(xml);
	}

	/**
	 * 根据类路径获取读取资源文件内容
	 * @param c 类的Class
	 * @param name 文件的路径
	 * @return 返回资源文件的内容
	 */
	public static String getResourceFileContent(Class c, String name) {
		StringBuffer sb = new StringBuffer();
		try {
			// The name is resolved against the class loader of c, so the path is relative to the
			// classpath root, not to c's package.
			InputStream input = c.getClassLoader().getResourceAsStream(name);
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(input, encode));

			String line = null;
			// readLine drops line terminators and none are added back, so a resource with the
			// lines "<a>" and "</a>" yields "<a></a>".
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}

			reader.close();
			input.close();
		} catch (Exception e) {
			// Any failure, including a resource that is not found, is only printed; the method
			// then returns whatever was read so far, an empty string if nothing was.
			e.printStackTrace();
		}
		return sb.toString();
	}

    
	/**
	 * JavaBean转换成 XML字符串
	 * @param obj 转换的Java Object实现对象
	 * @param type	转换对象的实现类的Class,如obj为一个子类实现, Class的值应为其父类的类型
	 * @param indent 是否缩放XML文本
	 * @return XML字符串结构
	 */
	public static <T> String toXml(BaseConverterBean obj, Class type, boolean indent) {
		return toXml(obj, type, null, indent);
	}
	/**
	 * JavaBean转换成 XML字符串
	 * @param obj 转换的Java Object实现对象
	 * @param type	转换对象的实现类的Class,如obj为一个子类实现, Class的值应为其父类的类型
	 * @return XML字符串结构
	 */
	public static <T> String toXml(BaseConverterBean obj, Class type) {
		return toXml(obj, type, null, true);
	}

	/**
	 * JavaBean转换成 XML字符串
	 * @param obj 转换的Java Object实现对象
	 * @param type	转换对象的实现类的Class,如obj为一个子类实现, Class的值应为其父类的类型
	 * @param pathAndFileName 输出的XML文件路径
	 * @return XML字符串结构
	 */
	public static <T> String toXml(BaseConverterBean obj, Class type,
			String pathAndFileName) {
		return toXml(obj, type, pathAndFileName, true);
	}
	/**
	 * JavaBean转换成 XML字符串
	 * @param obj 转换的Java Object实现对象
	 * @param type	转换对象的实现类的Class,如obj为一个子类实现, Class的值应为其父类的类型
	 * @param pathAndFileName 输出的XML文件路径
	 * @param indent 是否缩放XML文本
	 * @return XML字符串结构
	 */
	public static <T> String toXml(BaseConverterBean obj, Class type,
			String pathAndFileName, boolean indent) {
		// This path bypasses the shared instance: the converter comes from ConverterFactory for
		// obj, and getInstance supplies a fresh XStream without the CDATA driver or any shared
		// aliases.
		XMLConverter converter = ConverterFactory.getBeanToXMLConverterInstance(obj);
		XStream xstream = XstreamUtil.getInstance();
		// Indentation is always requested from the converter; this method's indent flag only
		// controls the whitespace stripping below.
		String xmlStr = converter.toXml(xstream, type, true);
		if (indent) {
			// Removes whitespace runs between tags, e.g. "<a>\n  <b>" becomes "<a><b>"; text that
			// is only whitespace between two tags disappears as well.
			Pattern p = Pattern.compile(">\\s+<");
			Matcher m = p.matcher(xmlStr);
			xmlStr = m.replaceAll("><");
		}
		// A non-empty path makes XmlUtil parse the string into a document and write it to that
		// file, while the returned string stays the same.
		if (!StringUtil.isEmpty(pathAndFileName)) {
			XmlUtil.doc2XmlFile(XmlUtil.getDocumentByXmlStr(xmlStr)
					, pathAndFileName);
		}
		return xmlStr;
	}

	/**
	 * 
	 * JavaBean转换成 XML文本
	 * @param obj	JavaBean对象实例
	 * @param name	输出JavaBean的别名
	 * @param type	JavaBean类的Class实例,Class则为obj参数中的Class
	 * @return	转换出来的XML字符串
	 */
	public static <T> String toXml(T obj, String name, Class type) {
		return toXml(obj, name, type, null, true);
	}

	/**
	 * 
	 * JavaBean转换成 XML文本
	 * @param obj	JavaBean对象实例
	 * @param name	输出JavaBean的别名
	 * @param type	JavaBean类的Class实例,Class则为obj参数中的Class
	 * @param pathAndFileName	要输出的XML文件的文件名
	 * @return	转换出来的XML字符串
	 */
	public static <T> String toXml(T obj, String name, Class type, String pathAndFileName) {
		return toXml(obj, name, type, pathAndFileName, true);
	}

	/**
	 * 
	 * JavaBean转换成 XML文本
	 * @param obj	JavaBean对象实例
	 * @param name	输出JavaBean的别名
	 * @param type	JavaBean类的Class实例
	 * @param pathAndFileName	输出的XML保存路径的文件名(绝对路径+文件名)
	 * @param indent	是否改变格式
	 * @return	转换出来的XML字符串
	 */
	@SuppressWarnings("static-access")
	public static <T> String toXml(T obj, String name, Class type, String pathAndFileName,
			boolean indent) {
		Map<String, Class> classMap = new HashMap<String, Class>();
		// A single-entry map sends the name/type pair down the same alias path as a map supplied
		// by the caller.
		classMap.put(name, type);
		return toXml(obj, classMap, pathAndFileName, indent);
	}
	
	/**
	 * 
	 * JavaBean转换成 XML文本
	 * @param obj	JavaBean对象实例
	 * @param indent	是否改变XML文本的格式
	 * @return	转换出来的XML字符串
	 */
	public static <T> String toXml(T obj, boolean indent) {
		// The casts select the map-based worker; with untyped nulls the call would be ambiguous
		// with the BaseConverterBean overload, whose second parameter is a Class.
		return toXml(obj, (Map) null, (String)null, indent);
	}

	/**
	 * 
	 * JavaBean转换成 XML文本
	 * @param obj	JavaBean对象实例
	 * @param pathAndFileName	要输出的XML文件的文件名
	 * @return	转换出来的XML字符串
	 */
	public static <T> String toXml(T obj, String pathAndFileName) {
		return toXml(obj, pathAndFileName, true);
	}
	
	/**
	 * 
	 * JavaBean转换成 XML文本
	 * @param obj	JavaBean对象实例
	 * @param pathAndFileName	要输出的XML文件的文件名
	 * @param indent	是否改变XML文本的格式
	 * @return	转换出来的XML字符串
	 */
	public static <T> String toXml(T obj, String pathAndFileName, boolean indent) {
		return toXml(obj, (Map) null, pathAndFileName, indent);
	}

	/**
	 * 
	 * JavaBean转换成XML文本
	 * @param obj 要转换的对象
	 * @return	转换成的XML字符串
	 */
	public static <T> String toXml(T obj) {
		return toXml(obj, (Map) null);
	}

	/**
	 * 
	 * JavaBean转换成XML文本
	 * @param obj 要转换的对象
	 * @param classMap	别名与JavaBean类的对应关系
	 * @return	转换成的XML字符串
	 */
	public static <T> String toXml(T obj, Map<String, Class> classMap) {
		return toXml(obj, classMap, null, true);
	}

	/**
	 * 
	 * JavaBean转换成XML文本
	 * <br/>classMap的Key为声明的别名,Value为类类型
	 * @param obj	JavaBean对象实例
	 * @param classMap	别名与JavaBean类的对应关系
	 * @param pathAndFileName	要输出的XML文件的文件名
	 * @return	转换出来的XML字符串
	 */
	public static <T> String toXml(T obj, Map<String, Class> classMap,
			String pathAndFileName) {
		return toXml(obj, classMap, pathAndFileName, true);
	}

	/**
	 * 
	 * JavaBean转换成XML文本
	 * <br/>classMap的Key为声明的别名,Value为类类型;为null时使用obj类上的XStream注解
	 * @param obj	JavaBean对象实例
	 * @param classMap	别名与JavaBean类的对应关系
	 * @param pathAndFileName	要输出的XML文件的文件名
	 * @param indent	是否改变XML文本的格式
	 * @return	转换出来的XML字符串
	 */
	public static <T> String toXml(T obj, Map<String, Class> classMap,
			String pathAndFileName, boolean indent) {
        // A supplied map only adds class aliases; obj's class annotations are processed only when
        // the map is null.
        if (classMap!=null) {
			for (Map.Entry<String, Class> entry: classMap.entrySet()) {
				xstream.alias(entry.getKey(), entry.getValue());
			}
        } else {
        	xstream.processAnnotations(obj.getClass());
        }
		String xmlStr = null;
		// indent true selects CompactWriter, so the text has no line breaks or indentation and no
		// CDATA wrapping; false goes through toXML and the CDATA-aware pretty printer.
		if (indent) {
			ByteArrayOutputStream output = null;
			OutputStreamWriter osw = null;
			CompactWriter cw = null;
			try {
				output = new ByteArrayOutputStream();
				// Bytes are encoded with encode and decoded with the same charset, so the
				// characters come back unchanged into xmlStr.
				osw = new OutputStreamWriter(output, encode);
				cw = new CompactWriter(osw);
				xstream.marshal(obj, cw);
				xmlStr = new String(output.toByteArray(), encode);
			} catch (IOException e1) {
				e1.printStackTrace();
			} finally {
				// All three are closed here; an exception from any close is only printed.
				try {
					output.close();
					cw.close();
					osw.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			xmlStr = xstream.toXML(obj);
		}
		
		// This happens only for file output: the declaration is also prepended to the returned
		// string, so callers get it only when a path is given.
		if (!StringUtil.isEmpty(pathAndFileName)) {
			if (XstreamUtil.replaceXD) {
				// Drops the carriage-return character reference, e.g. "a&#xd;\nb" becomes "a\nb".
				xmlStr = xmlStr.replace("&#xd;", "");
			}
			xmlStr = "<?xml version=\"1.0\" encoding=\""+encode+"\"?>"+xmlStr;
			try {
				// A write failure is printed and swallowed, and the method still returns the XML
				// text.
				FileUtils.writeStringToFile(new File(pathAndFileName), xmlStr, encode);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return xmlStr;
	}

	/**
	 * 
	 * JavaBean转换成XML文本
	 * <br/>JavaBean 必须为其字段都声明了注解
	 * @param obj	JavaBean对象实例
	 * @param types	JavaBean对应的源实体类Class
	 * @return	转换出来的XML字符串
	 */
	public static <T> String toXml(T obj, Class[] types) {
        // Registers the annotations of every class in types, then serialises with obj's own class
        // annotations processed as well.
        xstream.processAnnotations(types);
		return toXml(obj);
	}

	/**
	 * 通过XppDriver来实现类名称的Alias
	 * <br/>属性转换时可以使用连接符,默认'_-'
	 * @return XStream实例
	 */
	public static XStream getInstance() {
		// A '$' in class or field names is written as "_-", and '_' stays a single '_' instead of
		// being doubled; each call returns a new instance with no registrations.
		return new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
	}

	/**
	 * 
	 * 对类的别名进行声明，通过XppDriver来实现类名称的Alias
	 * <br/>但属性转换时不能使用连接符'_-'
	 * @param xstream XStream实例
	 * @param classes 类的别名声明键值对Map<Class="实体Class", String="XML节点名称">
	 * @return XStream实例
	 */
	public static XStream aliasClasses(XStream xstream, Map classes) {
		// Keys are Class objects and values are alias strings, the reverse of the maps toXml
		// takes; an empty map returns the instance unchanged.
		Iterator iterator = classes.keySet().iterator();
		if (iterator != null) {
			if (iterator.hasNext()) {
				Class c = null;
				while (iterator.hasNext()) {
					c = (Class) iterator.next();
					// Aliases are registered in place and the same instance is returned, so calls
					// can be chained.
					xstream.alias((String) classes.get(c), c);
				}
			} else {
				return xstream;
			}
		}
		return xstream;
	}

	/**
	 * 对字段别名进行声明，通过XppDriver来实现字段的Alias
	 * <br/>但属性转换时不能使用连接符'_-'
	 * @param xstream XStream实例
	 * @param bean bean类
	 * @param fields 类字段别名声明Map<String, String> Map<"bean的字段名称", "XML的字段名">
	 * @return XStream实例
	 */
	public static XStream aliasFields(XStream xstream, Class bean, Map fields) {
		// Keys are bean field names and values are XML names; an empty map returns the instance
		// unchanged.
		Iterator iterator = fields.keySet().iterator();
		if (iterator != null) {
			String fieldName = "";
			if (iterator.hasNext()) {
				while (iterator.hasNext()) {
					fieldName = (String) iterator.next();
					// aliasField takes the XML name first, then the declaring class, then the Java
					// field name.
					xstream.aliasField((String) fields.get(fieldName), bean,
							fieldName);
				}
			} else {
				return xstream;
			}
		}
		return xstream;
	}
	/**
	 * 此方法在需要将bean的某个字段声明成它的属性
	 * @param xstream XStream实例
	 * @param bean bean类
	 * @param fields 需声明为属性的字段名列表
	 * @return XStream实例
	 */
	public static XStream useAttributesFor(XStream xstream, Class bean, List<String> fields) {
		for (String field: fields) {
			// Each listed field is written as an attribute of bean's element instead of a child
			// node; an empty list leaves xstream unchanged.
			xstream.useAttributeFor(bean, field);
		}
		return xstream;
	}
}
