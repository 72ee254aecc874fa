/*
 * Tests XmlUtil's dom4j helpers for parsing, formatting, writing in a chosen encoding, loading and
 * XPath selection. It also covers the bean and row-to-XML generators, the XMLEncoder round trip,
 * the W3C DOM child filters, and XmlDom4jUtil's bean-to-file and selection helpers. Most cases
 * write into a per-test temporary folder and read the result back, so each writer is checked
 * through a matching reader. Bad or missing input is handled two ways: several readers return
 * null, while loadXMLFile and simpleObj2Xml throw a RuntimeException.
 */
package com.sylarix.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sylarix.app.web.system.entity.sys.EpSysSeqHistoryEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlUtilTest {

	/**
	 * Shared sample with non-ASCII text, two item elements told apart by id, and an empty sex
	 * element; the child counts below depend on this exact shape.
	 */
	private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<root><name>测试</name><item id=\"1\">a</item><item id=\"2\">b</item><sex/></root>";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A plain bean with getters only, used to check how property values, including null, become
	 * elements.
	 */
	public static class Person {
		private String name;
		private Integer age;

		public Person(String name, Integer age) {
			this.name = name;
			this.age = age;
		}

		public String getName() {
			return name;
		}

		public Integer getAge() {
			return age;
		}
	}

	private String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	@Test
	public void parseFormatWriteAndSelect() throws Exception {
		Document d = XmlUtil.getDocumentByXmlStr(XML);
		// Unclosed markup gives null rather than an exception.
		assertNull(XmlUtil.getDocumentByXmlStr("<root>"));
		// format re-indents the document with two spaces per level.
		assertTrue(XmlUtil.format(XML).contains("\n  <item id=\"1\">a</item>\n"));

		XmlUtil.doc2XmlFile(d, path("a.xml"));
		// The folder sub does not exist yet, so outPutXML has to create it, and the declaration
		// carries the requested encoding.
		XmlUtil.outPutXML(d, path("sub/b.xml"), "GBK");
		assertTrue(FileUtils.readFileToString(new File(path("sub/b.xml")), "GBK").startsWith("<?xml version=\"1.0\" encoding=\"GBK\"?>"));
		assertEquals("测试", XmlUtil.getSelectSingleText(XmlUtil.load(path("sub/b.xml")), "/root/name"));
		// load returns null for a missing file, whereas loadXMLFile throws with the path in its
		// message.
		assertNull(XmlUtil.load(path("none.xml")));
		try {
			XmlUtil.loadXMLFile(path("none.xml"));
			fail("missing file");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("none.xml"));
		}
		Document f = XmlUtil.loadXMLFile(path("a.xml"));
		// XPath positions start at 1, so item[2] is the second item.
		assertEquals("2", XmlUtil.getSelectSingleAttribute(f, "/root/item[2]", "id"));
		assertEquals("b", XmlUtil.selectSingleNode(f, "//item[@id='2']").getText());
		assertEquals(2, XmlUtil.selectNodes(f, "//item").size());
		assertEquals(Arrays.asList("a", "b"), XmlUtil.selectNodesText(f, "//item"));
		assertEquals(0, XmlUtil.selectNodesText(f, "//none").size());
		// Serialising and re-parsing keeps the non-ASCII text intact.
		assertEquals("测试", XmlUtil.getSelectSingleText(XmlUtil.string2Document(XmlUtil.document2String(d)), "/root/name"));
		// a bare file name goes to the working folder
		File bare = new File("xml-util-test-" + System.nanoTime() + ".xml");
		// A path with no folder is written relative to the working directory; delete returning
		// true proves the file was created there and also removes it.
		XmlUtil.outPutXML(d, bare.getPath());
		assertTrue(bare.delete());

		// an external entity is not read from its file
		FileUtils.writeStringToFile(new File(path("entity.txt")), "from-file", "UTF-8");
		String withEntity = "<!DOCTYPE r [<!ENTITY e SYSTEM \"" + new File(path("entity.txt")).toURI() + "\">]><r>&e;</r>";
		// Both parsers leave the entity empty instead of pulling in the file's text.
		assertEquals("", XmlUtil.getDocumentByXmlStr(withEntity).getRootElement().getText());
		assertEquals("", XmlUtil.string2Document(withEntity).getRootElement().getText());

		// a folder: its xml files only
		FileUtils.writeStringToFile(new File(path("note.txt")), "x", "UTF-8");
		// Only a.xml counts: sub/b.xml sits in a subfolder and the .txt files are not XML. A
		// missing folder gives null.
		assertEquals(1, XmlUtil.getDocumentList(tmp.getRoot().getPath()).size());
		assertNull(XmlUtil.getDocumentList(path("sub2")));
	}

	@Test
	public void beansAndGeneratedXml() throws Exception {
		List<Person> people = Arrays.asList(new Person("A", 1), new Person("B", 2));
		// The element names follow the Person class, as the Persons and Person paths below show,
		// and the list supplies one element per bean.
		XmlUtil.simpleObj2Xml(people.get(0), people, "UTF-8", path("p.xml"));
		Document p = XmlUtil.loadXMLFile(path("p.xml"));
		assertEquals(Arrays.asList("A", "B"), XmlUtil.selectNodesText(p, "/Persons/Person/name"));
		assertEquals("2", XmlUtil.getSelectSingleText(p, "/Persons/Person[2]/age"));
		// bytes in the declared encoding; a null property is an empty element; a failed write is thrown
		XmlUtil.simpleObj2Xml(people.get(0), Arrays.asList(new Person("张三", null)), "GBK", path("gbk.xml"));
		assertEquals("张三", XmlUtil.getSelectSingleText(XmlUtil.loadXMLFile(path("gbk.xml")), "/Persons/Person/name"));
		assertEquals("", XmlUtil.getSelectSingleText(XmlUtil.loadXMLFile(path("gbk.xml")), "/Persons/Person/age"));
		try {
			// The missing parent folder makes the write fail, and the error reaches the caller as
			// a RuntimeException.
			XmlUtil.simpleObj2Xml(people.get(0), people, "UTF-8", path("none/p.xml"));
			fail("no folder");
		} catch (RuntimeException e) {
			// reported to the caller
		}

		// XMLEncoder writes public classes that have a no-argument constructor, hence a plain
		// ArrayList.
		XmlUtil.xmlEncoder(new ArrayList<String>(Arrays.asList("x", "y")), path("enc.xml"));
		assertEquals(Arrays.asList("x", "y"), XmlUtil.xmlDecoder(path("enc.xml")));
		assertNull(XmlUtil.xmlDecoder(path("none.xml")));

		List<Object[]> rows = new ArrayList<Object[]>();
		rows.add(new Object[] { "张三", 23 });
		rows.add(new Object[] { "李四", 24 });
		// Without names, each row becomes item plus its index and each column str plus its index.
		// Given names, the columns take those names under a List root headed by a GBK declaration.
		assertEquals("<people><item0><str0>张三</str0><str1>23</str1></item0><item1><str0>李四</str0><str1>24</str1></item1></people>",
				XmlUtil.generateXml(rows, "people").toString());
		List<Object[]> named = new ArrayList<Object[]>();
		named.add(new Object[] { "a", "b" });
		assertEquals("<?xml version=\"1.0\" encoding=\"GBK\"?><List><item0><n1>a</n1><n2>b</n2></item0></List>",
				XmlUtil.generateXml(named, new String[] { "n1", "n2" }).toString());

		// Each input holds semicolon-separated name,code pairs, and the result has one entry per
		// combination, 2 x 2 = 4. Taking the first pair of each input gives the names DanLe and
		// the codes 0 1.
		List list = XmlUtil.generateList(new String[] { "Dan,0;Shan,0", "Le,1;Yue,1" });
		assertEquals(4, list.size());
		assertEquals(Arrays.asList("DanLe", "0 1"), Arrays.asList((String[]) list.get(0)));
		assertEquals(Arrays.asList("ShanYue", "0 1"), Arrays.asList((String[]) list.get(3)));
	}

	@Test
	public void w3cDomHelpers() throws Exception {
		FileUtils.writeStringToFile(new File(path("a.xml")), XML, "UTF-8");
		XmlUtil u = new XmlUtil();
		org.w3c.dom.Element root = u.getElementMyXML(path("a.xml"));
		assertEquals("root", root.getTagName());
		// The four element children of root are name, the two items and sex.
		assertEquals(4, u.getAllChildNodes(root.getChildNodes()).size());
		assertEquals(2, u.getChildNodes(root.getChildNodes(), "item").size());
		// Filtering the children by id equal to 2 leaves only the second item.
		assertEquals("b", u.getChildNodesAttributes(root.getChildNodes(), "id", "2").get(0).getTextContent());
		// A missing file gives null instead of throwing.
		assertNull(u.getElementMyXML(path("none.xml")));
	}

	@Test
	public void dom4jBeanToFileAndSelect() throws Exception {
		EpSysSeqHistoryEntity e = new EpSysSeqHistoryEntity();
		// The padding around the value is trimmed in the written element, as the read-back below
		// shows.
		e.setSeqNameEn(" Dom ");
		e.setId(7);
		XmlDom4jUtil.toXml(e, path("d.xml"));
		// The root name and encoding are given explicitly, and the null name becomes an empty
		// element.
		XmlDom4jUtil.toXml(new Person(null, 8), path("h.xml"), "human", "GBK");
		Document d = XmlDom4jUtil.getDocument(path("d.xml"));
		assertEquals("Dom", XmlDom4jUtil.elementNodeText(d, "/EpSysSeqHistoryEntity/seqNameEn"));
		List<Element> fields = XmlDom4jUtil.elementList(d, "/*/*");
		// The fields are written with id before seqNameEn.
		assertEquals("id", fields.get(0).getName());
		assertEquals("seqNameEn", fields.get(1).getName());
		assertEquals("7", XmlDom4jUtil.elementNode(d, "/*/id").getText());
		Map<String, String> m = XmlDom4jUtil.elementMap(d.getRootElement());
		// elementMap gives an empty string for a property that was never set, such as note.
		assertEquals("", m.get("note"));

		assertTrue(FileUtils.readFileToString(new File(path("h.xml")), "GBK").startsWith("<?xml version=\"1.0\" encoding=\"GBK\"?>"));
		Document h = XmlDom4jUtil.getDocForXml(XmlDom4jUtil.docXmlText(path("h.xml")));
		assertEquals("", XmlDom4jUtil.elementNodeText(h, "/human/name"));
		assertNull(XmlDom4jUtil.getDocument(path("none.xml")));
		assertNull(XmlDom4jUtil.getDocForXml("<a>"));
		// A null XPath gives null rather than throwing.
		assertNull(XmlDom4jUtil.elementList(d, null));
	}
}
