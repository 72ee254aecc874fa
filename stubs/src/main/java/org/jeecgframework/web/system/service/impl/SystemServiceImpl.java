/*
 * Stand-in for the framework's SystemService bean (org.jeecgframework): the operation log in
 * t_s_log, the icons of t_s_icon by id, and the types of t_s_type by the code of their group
 * in t_s_typegroup.
 */
package org.jeecgframework.web.system.service.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.jeecgframework.core.common.service.impl.CommonServiceImpl;
import org.jeecgframework.core.util.ResourceUtil;
import org.jeecgframework.web.system.pojo.base.TSIcon;
import org.jeecgframework.web.system.pojo.base.TSUser;
import org.jeecgframework.web.system.service.SystemService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service("systemService")
public class SystemServiceImpl extends CommonServiceImpl implements SystemService {

	public static Map<String, TSIcon> allTSIcons = new HashMap<String, TSIcon>();
	public static Map<String, List<Map<String, Object>>> allTypeGroups = new HashMap<String, List<Map<String, Object>>>();

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Override
	public void addLog(String logContent, Short operateType, Short logLevel) {
		jdbcTemplate.update("insert into t_s_log (id, logcontent, operatetype, loglevel, operatetime, userid) values (?,?,?,?,?,?)",
				UUID.randomUUID().toString().replace("-", ""), logContent, operateType, logLevel, new Date(),
				ResourceUtil.getLoginUserId());
	}

	@Override
	public TSUser checkUserExits(TSUser user) {
		return commonDao.getUserByUserIdAndUserNameExits(user);
	}

	@Override
	public void initAllTSIcons() {
		Map<String, TSIcon> icons = new HashMap<String, TSIcon>();
		for (TSIcon icon : this.<TSIcon>getList(TSIcon.class)) {
			icons.put(icon.getId(), icon);
		}
		allTSIcons = icons;
	}

	@Override
	public void initAllTypeGroups() {
		Map<String, List<Map<String, Object>>> groups = new HashMap<String, List<Map<String, Object>>>();
		for (Map<String, Object> t : jdbcTemplate.queryForList("select g.typegroupcode, t.typecode, t.typename from t_s_typegroup g"
				+ " left join t_s_type t on t.typegroupid=g.id order by g.typegroupcode, t.typecode")) {
			String code = (String) t.get("typegroupcode");
			if (!groups.containsKey(code)) {
				groups.put(code, new ArrayList<Map<String, Object>>());
			}
			if (t.get("typecode") != null) {
				groups.get(code).add(t);
			}
		}
		allTypeGroups = groups;
	}
}
