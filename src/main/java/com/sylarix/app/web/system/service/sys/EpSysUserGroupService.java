/*
 * Declares user-group maintenance: deleting a group and adding or removing its members and roles,
 * with the user and role ids passed as one string each and a String result.
 */
package com.sylarix.app.web.system.service.sys;

import com.sylarix.app.common.service.AppCommonService;

/**
 * 用户组：组、组员与组角色（组角色授予组员）
 */
public interface EpSysUserGroupService extends AppCommonService {

	public String deleteUserGroup(String id);

	public String deleteSelectUser(String id);

	public String saveSelectUser(String usergroupid, String userIds);

	public String deleteSelectRole(String id);

	public String saveSelectRole(String usergroupid, String roleIds);
}
