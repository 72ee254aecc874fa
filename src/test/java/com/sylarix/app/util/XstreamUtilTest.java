/*
 * Covers XstreamUtil's XStream-based round trips. These include compact and indented output, CDATA
 * fields marked by an annotation, file reading and writing, caller-supplied aliases for
 * unannotated classes, and the converter-backed toXml/fromXml2 pair. Each output is parsed back
 * either by XstreamUtil or by XmlUtil, so escaping and element names are checked from both sides.
 * Reading also limits which classes may be created.
 */
package com.sylarix.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sylarix.app.util.xstream.annotation.XStreamCDATA;
import com.sylarix.app.util.xstream.converter.BaseConverterBean;
import com.sylarix.app.util.xstream.util.XstreamUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.io.StreamException;
import com.thoughtworks.xstream.security.ForbiddenClassException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.dom4j.Document;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XstreamUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The name field is written as full_name, note is wrapped in CDATA in indented output, and age
	 * keeps its field name.
	 */
	@XStreamAlias("person")
	public static class Person implements BaseConverterBean {
		@XStreamAlias("full_name")
		String name;
		@XStreamCDATA
		String note;
		Integer age;

		Person(String name, String note, Integer age) {
			this.name = name;
			this.note = note;
			this.age = age;
		}
	}

	/** carries no annotations: named by the caller's aliases */
	public static class Book {
		String title;

		Book(String title) {
			this.title = title;
		}
	}

	private String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	@Test
	public void compactAndIndentedWithCdata() throws Exception {
		Person p = new Person("Tom & Jerry", "a <b> & c", 30);
		String compact = XstreamUtil.toXml(p, true);
		// Compact output doubles the underscore in full_name to full__name and escapes note rather
		// than wrapping it in CDATA.
		assertEquals("<person><full__name>Tom &amp; Jerry</full__name><note>a &lt;b&gt; &amp; c</note><age>30</age></person>", compact);
		String indented = XstreamUtil.toXml(p, false);
		assertTrue(indented.contains("\n  <note><![CDATA[a <b> & c]]></note>\n"));
		// text outside CDATA is escaped, so the XML is well formed
		Document d = XmlUtil.getDocumentByXmlStr(indented);
		// The element keeps its doubled underscore when selected by path.
		assertEquals("Tom & Jerry", d.selectSingleNode("/person/full__name").getText());

		Person back = XstreamUtil.fromXml(indented, Person.class);
		assertEquals("Tom & Jerry", back.name);
		assertEquals("a <b> & c", back.note);
		// The array form lists the classes to register for reading.
		assertEquals(Integer.valueOf(30), ((Person) XstreamUtil.fromXml(compact, new Class[] { Person.class })).age);
		// a class that is neither the caller's nor the program's is not read
		try {
			// The root names a class outside the allowed types, so reading it must fail.
			XstreamUtil.fromXml("<org.apache.commons.httpclient.NameValuePair><name>a</name></org.apache.commons.httpclient.NameValuePair>", Person.class);
			fail("foreign type");
		} catch (ForbiddenClassException e) {
			// refused by the allowed types
		}
	}

	@Test
	public void filesAndAliases() throws Exception {
		XstreamUtil.toXml(new Person("Ann", "n", 5), path("p.xml"));
		String text = FileUtils.readFileToString(new File(path("p.xml")), "UTF-8");
		// File output starts with a UTF-8 declaration followed directly by the root, with no line
		// break.
		assertTrue(text.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?><person>"));
		assertEquals("Ann", ((Person) XstreamUtil.fromXmlFile(path("p.xml"), Person.class)).name);
		assertEquals(Integer.valueOf(5), ((Person) XstreamUtil.fromXmlFile2(path("p.xml"), Person.class)).age);

		Map<String, Class> aliases = new HashMap<String, Class>();
		aliases.put("book", Book.class);
		// The map key becomes the element name for the mapped class, and the single-alias form
		// gives the same text.
		assertEquals("<book><title>T1</title></book>", XstreamUtil.toXml(new Book("T1"), aliases));
		assertEquals("<book><title>T2</title></book>", XstreamUtil.toXml(new Book("T2"), "book", Book.class));
		XstreamUtil.toXml(new Book("T3"), aliases, path("b.xml"), false);
		// Reading back with the same alias map restores the object.
		assertEquals("T3", ((Book) XstreamUtil.fromXmlFile(path("b.xml"), aliases)).title);

		try {
			// A missing file surfaces as XStream's own StreamException.
			XstreamUtil.fromXmlFile(path("none.xml"), Person.class);
			fail("missing file");
		} catch (StreamException e) {
			// reported by XStream
		}
	}

	@Test
	public void throughTheConverters() throws Exception {
		String xml = XstreamUtil.toXml(new Person("Bob", "note", 7), Person.class);
		// On the converter path full_name keeps a single underscore, unlike the compact form
		// above.
		assertEquals("<person><full_name>Bob</full_name><note>note</note><age>7</age></person>", xml);
		Person back = XstreamUtil.fromXml2(xml, Person.class);
		assertEquals("Bob", back.name);
		// escaped XML is turned back before reading
		Person escaped = XstreamUtil.fromXml2(xml.replace("<", "&lt;").replace(">", "&gt;"), Person.class);
		assertEquals(Integer.valueOf(7), escaped.age);
		// Empty input gives null.
		assertNull(XstreamUtil.fromXml2("", Person.class));
		// line breaks and runs of spaces in a value stay
		String lines = XstreamUtil.toXml(new Person("Di", "a\nb  c", 9), Person.class);
		// Line breaks and repeated spaces inside a value are kept both when writing and when
		// reading back.
		assertTrue(lines.contains("<note>a\nb  c</note>"));
		assertEquals("a\nb  c", ((Person) XstreamUtil.fromXml2(lines, Person.class)).note);

		XstreamUtil.toXml(new Person("Cy", "n", 8), Person.class, path("c.xml"));
		assertEquals("Cy", XmlUtil.getSelectSingleText(XmlUtil.load(path("c.xml")), "/person/full_name"));
	}
}
