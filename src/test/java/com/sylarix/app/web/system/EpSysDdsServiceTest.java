/*
 * Checks EpSysDdsServiceI: a data-source row is saved, updated, read back through the service's
 * JdbcTemplate and deleted. It also checks how replaceVal fills #{field} placeholders in SQL text
 * from an entity.
 */
package com.sylarix.app.web.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import org.springframework.test.context.web.WebAppConfiguration;

import com.sylarix.app.common.BaseTestCase;
import com.sylarix.app.web.system.entity.sys.EpSysDdsEntity;
import com.sylarix.app.web.system.service.sys.EpSysDdsServiceI;

import java.io.Serializable;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

@WebAppConfiguration
public class EpSysDdsServiceTest extends BaseTestCase {

	@Autowired
	private EpSysDdsServiceI epSysDdsService;

	/**
	 * Builds an unsaved entity with no id; save assigns one.
	 */
	private EpSysDdsEntity row() {
		EpSysDdsEntity e = new EpSysDdsEntity();
		e.setDbkey("report");
		e.setDbtype("mysql");
		e.setDriverclass("org.mariadb.jdbc.Driver");
		e.setUrl("jdbc:mariadb://127.0.0.1:3306/report");
		e.setDbuser("root");
		e.setDbpassword("");
		return e;
	}

	@Test
	public void savesUpdatesAndDeletesARow() {
		EpSysDdsEntity e = row();
		Serializable id = epSysDdsService.save(e);
		e.setDescription("报表库");
		epSysDdsService.saveOrUpdate(e);
		assertEquals("报表库", epSysDdsService.getJdbcTemplate().queryForObject("select DESCRIPTION from ep_sys_dds where ID = ?", String.class, id));
		epSysDdsService.delete(e);
		assertNull(epSysDdsService.get(EpSysDdsEntity.class, id));
	}

	@Test
	public void replaceValPutsTheFieldsIntoTheSql() {
		EpSysDdsEntity e = row();
		e.setId("d1");
		// Fields left unset, like maxwait, come out as the text null. Both #{UUID} placeholders
		// get the same generated value.
		String sql = epSysDdsService.replaceVal("'#{id}','#{dbkey}','#{url}','#{maxwait}','#{UUID}','#{UUID}'", e);
		// Splitting on commas works here because none of the substituted values contain one.
		String[] v = sql.split(",");
		assertEquals("'d1','report','jdbc:mariadb://127.0.0.1:3306/report','null'", v[0] + "," + v[1] + "," + v[2] + "," + v[3]);
		// 38 characters is a 36-character UUID inside its two quotes.
		assertEquals(38, v[4].length());
		assertEquals(v[4], v[5]);
	}
}
