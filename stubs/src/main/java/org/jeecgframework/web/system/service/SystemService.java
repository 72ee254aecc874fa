/*
 * Stand-in for the framework's SystemService (org.jeecgframework), written from this project's
 * callers: the generic service plus the operation log and the icon and type-group caches.
 */
package org.jeecgframework.web.system.service;

import org.jeecgframework.core.common.service.CommonService;
import org.jeecgframework.web.system.pojo.base.TSUser;

public interface SystemService extends CommonService {

	/** writes one row of the operation log (t_s_log) for the signed-in user */
	void addLog(String logContent, Short operateType, Short logLevel);

	/** the user with this user name and password, null when there is none */
	TSUser checkUserExits(TSUser user);

	/** reloads the icon cache from t_s_icon */
	void initAllTSIcons();

	/** reloads the type-group cache from t_s_typegroup and t_s_type */
	void initAllTypeGroups();
}
