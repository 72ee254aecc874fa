/*
 * Tests the tag controller endpoints through the mock MVC stack and session inherited from
 * WebTestCase, checking the JSON, bytes and content types they return. Before every test, three
 * departments are inserted under department '1'. tg6a is their parent, and its children are tg6b,
 * which is in use, and tg6c, which is not in use and has a different nature, so tree queries have
 * known rows to find. The file tests replace the shared session with one rooted at a temporary
 * folder before signing in. The DataTables test binds a request to the thread directly and unbinds
 * it in finally.
 */
package com.sylarix.app.tag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sylarix.app.WebTestCase;
import com.sylarix.app.common.service.AppCommonService;
import com.sylarix.app.tag.vo.DataTable;
import com.sylarix.app.util.DataTableUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jeecgframework.web.system.manager.ClientManager;
import org.jeecgframework.web.system.pojo.base.Client;
import org.jeecgframework.web.system.pojo.base.TSDepart;
import org.jeecgframework.web.system.pojo.base.TSUser;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class AppTagControllerTest extends WebTestCase {

	/**
	 * Gives each test a fresh folder and deletes it afterwards; the image and upload tests use it
	 * as the program root.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	@Autowired
	private AppCommonService appCommonService;
	/**
	 * Reads response bodies into plain maps and writes DataTable results back to JSON for
	 * comparison.
	 */
	private final ObjectMapper json = new ObjectMapper();

	/**
	 * tg6c differs from tg6b in both isusing ('0') and deptnature, so the isUsing and deptNature
	 * filters can each be seen keeping only it.
	 */
	@Before
	public void departs() {
		appCommonService.executeSql("insert into t_s_depart (ID, departname, parentdepartid, isusing, deptnature) values "
				+ "('tg6a', '分部', '1', '1', '业务'), ('tg6b', '分部一组', 'tg6a', '1', '业务'), ('tg6c', '分部二组', 'tg6a', '0', '职能')");
	}

	/** a session whose program root folder is the given one */
	private void useRoot(String root) {
		// The file: base path makes the mock servlet context resolve real paths under root.
		// Assigning the inherited session field means later requests and signIn use this session.
		session = new MockHttpSession(new MockServletContext("file:" + new File(root).getAbsolutePath(), new DefaultResourceLoader()));
	}

	/**
	 * Performs the request, parses the body as a JSON array of node maps and turns each node into
	 * "id<pId", so one node under tg6a becomes "tg6b<tg6a". Sorting makes the result independent
	 * of response order, and a missing key shows as "null".
	 */
	private String ids(MockHttpServletRequestBuilder req) throws Exception {
		List<String> ids = new ArrayList<String>();
		for (Map<?, ?> n : json.readValue(mvc.perform(req).andReturn().getResponse().getContentAsString(), Map[].class)) {
			ids.add(n.get("id") + "<" + n.get("pId"));
		}
		Collections.sort(ids);
		return ids.toString();
	}

	@Test
	public void unitTreeOfAdminStartsAtTheTopAndOfAUserAtTheirDepartment() throws Exception {
		signIn("admin", "123456");
		// With no parentCorpId, admin gets the top level: node '1' is open with its open icon,
		// while tg6a is listed closed and its children are not included until asked for.
		String top = mvc.perform(get("/appTagController.do", "loadSysUnitTree")).andReturn().getResponse().getContentAsString();
		assertTrue(top, top.contains("{\"id\":\"1\",\"name\":\"总部\",\"open\":true,\"icon\":null,\"iconOpen\":\"plugins/jquery/ztree/css/zTreeStyle/img/diy/1_open.png\""));
		assertTrue(top, top.contains("{\"id\":\"tg6a\",\"name\":\"分部\",\"open\":false") && !top.contains("tg6b"));
		// parentCorpId returns only the direct children, isUsing=0 keeps only tg6c, and an unknown
		// parent yields an empty array.
		assertEquals("[tg6b<tg6a, tg6c<tg6a]", ids(get("/appTagController.do", "loadSysUnitTree").param("parentCorpId", "tg6a")));
		assertEquals("[tg6c<tg6a]", ids(get("/appTagController.do", "loadSysUnitTree").param("parentCorpId", "tg6a").param("isUsing", "0")));
		assertEquals("[]", ids(get("/appTagController.do", "loadSysUnitTree").param("parentCorpId", "none")));

		// Registering a Client under this session's id, with a user whose current department is
		// tg6a, makes the tree start at that department: tg6a itself (parent 1) plus its children.
		TSUser user = new TSUser();
		user.setUserName("tg6user");
		user.setCurrentDepart(new TSDepart());
		user.getCurrentDepart().setId("tg6a");
		Client client = new Client();
		client.setUser(user);
		ClientManager.getInstance().addClinet(session.getId(), client);
		assertEquals("[tg6a<1, tg6b<tg6a, tg6c<tg6a]", ids(get("/appTagController.do", "loadSysUnitTree")));
		// deptNature keeps only the matching child, and isFilter=false with an unknown
		// corpTypeName matches nothing.
		assertEquals("[tg6c<tg6a]", ids(get("/appTagController.do", "loadSysUnitTree").param("deptNature", "职能")));
		assertEquals("[]", ids(get("/appTagController.do", "loadSysUnitTree").param("isFilter", "false").param("corpTypeName", "none")));
	}

	@Test
	public void unitAndPersonTreeHangsEachDepartmentsUsersUnderAllPersons() throws Exception {
		// The user row goes into both tables with the same id, and its department is tg6b.
		appCommonService.executeSql("insert into t_s_base_user (ID, username, realname, departid) values ('tg6u', 'tg6user', '李四', 'tg6b')");
		appCommonService.executeSql("insert into t_s_user (id) values ('tg6u')");
		signIn("admin", "123456");
		// Each department with users gets a synthetic child "person_<departmentId>", and the users
		// hang under it. tg6c has no users, so it gets no such node.
		String tree = ids(get("/appTagController.do", "loadSysUnitAndPersonTree"));
		assertTrue(tree, tree.contains("person_tg6b<tg6b") && tree.contains("tg6u<person_tg6b") && tree.contains("tg6c<tg6a"));
		assertTrue(tree, !tree.contains("person_tg6c"));
	}

	@Test
	public void showImageStreamsTheFileOrTheDefaultImage() throws Exception {
		// The default image is copied from the webapp sources to the same relative path under the
		// new root, so the fallback has a file to stream.
		File web = tmp.newFolder("web");
		useRoot(web.getPath());
		signIn("admin", "123456");
		File nopics = new File(web, "plug-in/sino/ui/default/images/nopics.jpg");
		nopics.getParentFile().mkdirs();
		Files.copy(new File("src/main/webapp/plug-in/sino/ui/default/images/nopics.jpg").toPath(), nopics.toPath());
		File img = new File(web, "a.png");
		Files.write(img.toPath(), new byte[] { 1, 2, 3 });
		// A file inside the root is streamed byte for byte, with its content type taken from the
		// .png extension.
		MockHttpServletResponse r = mvc.perform(get("/appTagController.do", "showImage").param("imageUrl", img.getPath())).andReturn().getResponse();
		assertArrayEquals(new byte[] { 1, 2, 3 }, r.getContentAsByteArray());
		assertTrue(r.getContentType().startsWith("image/png"));
		// For a missing file, the default image is sent instead, with the content type given by
		// the contentType parameter.
		r = mvc.perform(get("/appTagController.do", "showImage").param("imageUrl", img.getPath() + ".gone").param("contentType", "image/gif")).andReturn().getResponse();
		assertArrayEquals(Files.readAllBytes(nopics.toPath()), r.getContentAsByteArray());
		assertTrue(r.getContentType().startsWith("image/gif"));
		// a file outside the program's root (and the upload root) is not streamed: the default image is
		File outside = tmp.newFile("b.png");
		// tmp.newFile puts b.png in the temporary root, which is the parent of web and so outside
		// the program root.
		r = mvc.perform(get("/appTagController.do", "showImage").param("imageUrl", outside.getPath())).andReturn().getResponse();
		assertArrayEquals(Files.readAllBytes(nopics.toPath()), r.getContentAsByteArray());
	}

	/**
	 * Sends two bytes (7, 8) as a multipart part whose field name equals the name parameter,
	 * within the current session, and parses the JSON reply into a map.
	 */
	private Map<?, ?> upload(String name, String fileName) throws Exception {
		MockHttpServletRequestBuilder req = MockMvcRequestBuilders.fileUpload("/appTagController.do").file(new MockMultipartFile(name, fileName, null, new byte[] { 7, 8 }))
				.param("autoUploadImage", "").param("name", name).session(session);
		return json.readValue(mvc.perform(req).andReturn().getResponse().getContentAsString(), Map.class);
	}

	@Test
	public void autoUploadImageSavesAllowedTypesUnderTheTempFolder() throws Exception {
		// Setting the root to the temporary folder lets the returned relative path be resolved
		// directly against it.
		useRoot(tmp.getRoot().getPath());
		signIn("admin", "123456");
		// The session key imageType__<name> limits the types allowed for uploads of that name;
		// TagsTest shows UploadImageTag storing it.
		session.setAttribute("imageType__photo", "jpg");
		Map<?, ?> r = upload("photo", "me.jpg");
		String saved = (String) r.get("tempImagePathAndName");
		// The file is saved under upload/image/temp with a 36-character generated name and the
		// original extension.
		assertTrue(saved, saved.matches("upload/image/temp/[0-9a-f-]{36}\\.jpg"));
		assertArrayEquals(new byte[] { 7, 8 }, Files.readAllBytes(new File(tmp.getRoot(), saved).toPath()));
		assertEquals("me.jpg", r.get("uploadImageFileName"));
		assertEquals("jpg", r.get("imageType"));
		// the session's types for this name, else upload.allowTypes
		r = upload("photo", "me.png");
		// png is not in the session's "jpg", so the reply is the string flag "false" with the
		// refusal message.
		assertEquals("false", r.get("flag"));
		assertEquals("上传的文件类型被禁止", r.get("msg"));
		// "other" has no session entry, so the configured types apply: gif is accepted, exe is
		// refused, and an upper-case extension is accepted and kept in its case.
		assertTrue(((String) upload("other", "me.gif").get("tempImagePathAndName")).endsWith(".gif"));
		assertEquals("false", upload("other", "me.exe").get("flag"));
		assertTrue(((String) upload("other", "ME.GIF").get("tempImagePathAndName")).endsWith(".GIF"));
	}

	@Test
	public void dataTablesPageAndOrderFromTheRequest() throws Exception {
		// The DataTables parameters ask for draw 4 and a page of one row starting at offset 1,
		// ordered by column 0 (departname) descending.
		MockHttpServletRequest req = new MockHttpServletRequest();
		req.setParameter("draw", "4");
		req.setParameter("start", "1");
		req.setParameter("length", "1");
		req.setParameter("columns[0][data]", "departname");
		req.setParameter("order[0][column]", "0");
		req.setParameter("order[0][dir]", "desc");
		// Binding the request to the thread lets the service and DataTableUtil read the paging
		// without being passed the request. The reset in finally keeps it from leaking into later
		// tests.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(req));
		try {
			Map<String, Object> params = Collections.<String, Object>singletonMap("p", "tg6a");
			DataTable dt = appCommonService.getDataTableByHql("from TSDepart where parentCorpId = :p", params);
			assertEquals(2, dt.getRecordsTotal());
			// second page of one row, by name descending
			assertEquals("分部一组", ((TSDepart) dt.getData().get(0)).getDepartname());
			// The SQL variant echoes draw, reports both totals and returns each row as a map of
			// the selected columns.
			assertEquals("{\"draw\":4,\"recordsTotal\":2,\"recordsFiltered\":2,\"data\":[{\"departname\":\"分部一组\"}]}",
					json.writeValueAsString(appCommonService.getDataTableBySql("select departname from t_s_depart where parentdepartid = :p", params)));
			// a column or direction that is not a plain name is left out of the order
			req.setParameter("order[0][dir]", "desc, id");
			// The parameters are read from the current request on every call, so changing dir here
			// changes the next result.
			assertTrue(DataTableUtil.getDataTable().getOrderList().isEmpty());
			// a length of -1 gives every row
			req.setParameter("length", "-1");
			assertEquals(2, appCommonService.getDataTableBySql("select departname from t_s_depart where parentdepartid = :p", params).getData().size());
		} finally {
			RequestContextHolder.resetRequestAttributes();
		}
	}
}
