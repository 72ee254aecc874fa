/*
 * Seeds a small parameter tree before each test: group tp1 (t_color) with leaves tp2 (t_red, sort
 * 2) and tp3 (t_blue, sort 1). Add, update and delete go through MockMvc as admin and are checked
 * in ep_sys_parameter with JdbcTemplate. The tree views and the service's child lookup are
 * expected to put t_blue (sort 1) ahead of t_red. The last test looks at the static AppCache state
 * directly, then at the cache screen that shows it.
 */
package com.sylarix.app.web.system.sys;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.sylarix.app.WebTestCase;
import com.sylarix.app.cache.AppCache;
import com.sylarix.app.web.system.service.sys.EpSysParameterService;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/** Parameters, their tree, the cached parameter map and the cache screen. */
public class EpSysParameterControllerTest extends WebTestCase {

	@Autowired
	private JdbcTemplate jdbc;
	@Autowired
	private EpSysParameterService epSysParameterService;
	@Autowired
	private AppCache appCache;

	@Before
	public void rows() {
		// The columns are keys_ and value_, while the requests below post them as keys and value.
		jdbc.update("insert into ep_sys_parameter (paramKey, keys_, value_, parentKey, valide, sort, isLeaf) values"
				+ " ('tp1','t_color',NULL,NULL,1,1,0),('tp2','t_red','R','tp1',1,2,1),('tp3','t_blue','B','tp1',1,1,1)");
	}

	@Test
	public void addUpdateAndDelete() throws Exception {
		signIn("admin", "123456");
		// Adding a child under the leaf tp3 must turn tp3's isLeaf to 0, as the next line checks.
		mvc.perform(get("/epSysParameterController.do", "doAdd").param("keys", "t_green").param("value", "G").param("parentKey", "tp3"))
				.andExpect(content().string(containsString("基本参数设置添加成功")));
		assertEquals(0, jdbc.queryForObject("select isLeaf from ep_sys_parameter where paramKey='tp3'", Integer.class).intValue());
		Map<String, Object> green = jdbc.queryForMap("select * from ep_sys_parameter where keys_='t_green'");
		// createPerson is filled from the signed-in admin, stored as 管理员.
		assertEquals("管理员", green.get("createPerson"));
		mvc.perform(get("/epSysParameterController.do", "doUpdate").param("paramKey", "tp2").param("value", "RED"));
		assertEquals("RED", jdbc.queryForObject("select value_ from ep_sys_parameter where paramKey='tp2'", String.class));
		mvc.perform(get("/epSysParameterController.do", "doUpdateCvalue").param("paramKey", "tp3").param("value", "BLUE"))
				.andExpect(content().string(containsString("更新基本参数成功")));
		// With no value, doUpdateCvalue answers with the fill-in-a-value message (请填写值) instead of
		// a success.
		mvc.perform(get("/epSysParameterController.do", "doUpdateCvalue").param("paramKey", "tp3"))
				.andExpect(content().string(containsString("请填写值")));
		// t_* matches t_color, t_red, t_blue and the new t_green, so the total is 4.
		mvc.perform(get("/epSysParameterController.do", "datagrid").param("keys", "t_*").param("field", "keys"))
				.andExpect(content().string(containsString("{\"total\":4,\"rows\":[{\"keys\":\"t_")));
		mvc.perform(get("/epSysParameterController.do", "doDel").param("paramKey", (String) green.get("paramKey")));
		mvc.perform(get("/epSysParameterController.do", "doBatchDel").param("ids", "tp2,tp3"));
		// After t_green, t_red and t_blue are deleted, only t_color is left. The backslash makes
		// the underscore literal in LIKE, where a bare _ matches any one character.
		assertEquals(1, jdbc.queryForObject("select count(*) from ep_sys_parameter where keys_ like 't\\_%'", Integer.class).intValue());
	}

	@Test
	public void treesListChildrenInSortOrder() throws Exception {
		signIn("admin", "123456");
		// A parentKey of tp1 lists that group's children.
		mvc.perform(get("/epSysParameterController.do", "parameterTreeGrid2").param("parentKey", "tp1"))
				.andExpect(content().string(containsString("\"keys\":\"t_blue\"")));
		String all = mvc.perform(get("/epSysParameterController.do", "parameterTreeGrid2")).andReturn().getResponse().getContentAsString();
		// With no parentKey the whole tree comes back, and t_red must appear exactly once:
		// splitting the text on it gives two pieces.
		assertEquals(all, 2, all.split("\"t_red\"").length);
		// The tree node shape (id, text, iconCls, checked, attributes) is matched literally, so
		// changing the JSON field order breaks this check.
		mvc.perform(get("/epSysParameterController.do", "parentKeyTree2").param("id", "tp1"))
				.andExpect(content().string(containsString("{\"id\":\"tp3\",\"text\":\"t_blue\",\"iconCls\":null,\"checked\":false,\"attributes\":{")));
		mvc.perform(get("/epSysParameterController.do", "parentKeyTree2").param("rootKey", "tp1")).andExpect(content().string(containsString("t_red")));
		// With rootKey tp1 and type 1, the nodes carry state closed.
		mvc.perform(get("/epSysParameterController.do", "parentKeyTree").param("rootKey", "tp1").param("type", "1"))
				.andExpect(content().string(containsString("\"state\":\"closed\"")));
		// With neither id nor rootKey, the top level includes the group tp1.
		mvc.perform(get("/epSysParameterController.do", "parentKeyTree2")).andExpect(content().string(containsString("{\"id\":\"tp1\",\"text\":\"t_color\"")));
		mvc.perform(get("/epSysParameterController.do", "parameterTreeGrid")).andExpect(content().string(containsString("\"keys\":\"t_blue\"")));
		mvc.perform(get("/epSysParameterController.do", "parameter")).andExpect(view().name("com/sylarix/app/web/system/sys/epSysParameterList"));
	}

	@Test
	public void groupsAreCachedAndShownInTheCacheList() throws Exception {
		// Children come back as raw column maps in sort order, so keys_ of the first is t_blue
		// (sort 1).
		List<Map<String, Object>> children = epSysParameterService.getChildsByKey("t_color");
		assertEquals("t_blue", children.get(0).get("keys_"));
		// The most recent entry in AppCache.cacheList must be the cache made by this call, named
		// after the method and its quoted argument.
		assertTrue(AppCache.cacheList.toString(), AppCache.cacheList.get(AppCache.cacheList.size() - 1).getName().contains("getChildsByKey.\"t_color\""));
		appCache.refreshAllCache();
		// After the refresh, sysParameterMap holds each group's children under the group's keys_,
		// in sort order, as maps with keys and value: index 0 is t_blue, and index 1 is t_red with
		// value R.
		List<Map<String, Object>> group = (List<Map<String, Object>>) AppCache.sysParameterMap.get("t_color");
		assertEquals("R", group.get(1).get("value"));
		assertEquals("t_blue", group.get(0).get("keys"));
		signIn("admin", "123456");
		// The cache screen lists sysParameterMap among the caches.
		mvc.perform(get("/epSysCacheController.do", "cacheList")).andExpect(content().string(containsString("\"name\":\"sysParameterMap\"")));
		mvc.perform(get("/epSysCacheController.do", "refresh")).andExpect(content().string(containsString("true")));
		mvc.perform(get("/epSysCacheController.do", "index")).andExpect(view().name("com/sylarix/app/web/system/sys/epSysCacheIndex"));
	}
}
