/*
 * Serves the user group admin page: it creates and renames groups, lists them, and manages which
 * users and roles belong to each group. Membership and role changes are delegated to
 * EpSysUserGroupService, and success is only logged when that service returns the string
 * "success". The grid queries run SQL directly through the inherited appCommonService's
 * JdbcTemplate and return every row at once, with the total set to the row count. The member and
 * role grids return link-row ids, which are the ids the matching remove actions expect.
 */
package com.sylarix.app.web.system.controller.sys;

import com.sylarix.app.common.controller.AppBaseController;
import com.sylarix.app.vo.easyui.DataGrid;
import com.sylarix.app.web.system.entity.sys.EpSysUserGroup;
import com.sylarix.app.web.system.service.sys.EpSysUserGroupService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.jeecgframework.core.common.model.json.AjaxJson;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 人员分组
 */
@Controller
@RequestMapping("/epSysUserGroupController")
public class EpSysUserGroupController extends AppBaseController {

	/**
	 * Holds the group, membership and role-link changes; reads and group saves go through
	 * appCommonService.
	 */
	@Autowired
	private EpSysUserGroupService epSysUserGroupService;

	/**
	 * 删除用户组
	 */
	@RequestMapping(params = "deleteUserGroup")
	@ResponseBody
	public AjaxJson deleteUserGroup(String id) {
		AjaxJson j = new AjaxJson();
		// An empty id ends the request with success false and a prompt, without calling the
		// service.
		if (StringUtils.isEmpty(id)) {
			j.setSuccess(false);
			j.setMsg("请选择需要删除的用户组");
			return j;
		}
		String result = this.epSysUserGroupService.deleteUserGroup(id);
		// Any other result is neither logged nor reported; the returned AjaxJson is left as
		// created.
		if ("success".equals(result)) {
			log.info("用户[" + this.getLoginUser().getUserName() + "]删除用户组成功");
		}
		return j;
	}

	/**
	 * 移除用户
	 */
	@RequestMapping(params = "deleteSelectUser")
	@ResponseBody
	public AjaxJson deleteSelectUser(String id) {
		AjaxJson j = new AjaxJson();
		if (StringUtils.isEmpty(id)) {
			j.setSuccess(false);
			j.setMsg("请选择需要删除的用户组用户");
			return j;
		}
		// The id is a membership row id from userDatagrid, not a user id.
		String result = this.epSysUserGroupService.deleteSelectUser(id);
		if ("success".equals(result)) {
			log.info("用户[" + this.getLoginUser().getUserName() + "]删除用户组用户成功");
		}
		return j;
	}
	
	/**
	 * 保存用户
	 */
	@RequestMapping(params = "saveSelectUser")
	@ResponseBody
	public AjaxJson saveSelectUser(String usergroupid, String userIds) {
		AjaxJson j = new AjaxJson();
		// Both the group id and the user id list must be present before anything is saved.
		if (StringUtils.isEmpty(usergroupid) || StringUtils.isEmpty(userIds)) {
			j.setSuccess(false);
			j.setMsg("请选择用户");
			return j;
		}
		String result = this.epSysUserGroupService.saveSelectUser(usergroupid,userIds);
		if ("success".equals(result)) {
			log.info("用户[" + this.getLoginUser().getUserName() + "]为用户组[" + usergroupid + "]保存用户[" + userIds + "]成功");
		}
		return j;
	}
	
	/**
	 * 获取用户数据
	 * @param usergroupid
	 * @return
	 */
	@RequestMapping(params = "getSelectUserList")
	@ResponseBody
	public DataGrid getSelectUserList(String usergroupid) {
		// Lists users who can still be added: those with status '1' who have a department and are
		// not already in the group.
		String sql = "select ur.id,realname,username,departid,depart.departname from t_s_base_user ur"
				+ " inner join t_s_depart depart on ur.departid=depart.id"
				+ " where ur.id not in (select userid from ep_sys_usergroup_user where usergroupid=?"
				+ ") and status='1' order by depart.departname ";
		// Prints the SQL text to standard output on every call; the group id is bound separately
		// and is not part of it.
		System.out.println(sql);
		List<Map<String, Object>> rows = this.appCommonService.getJdbcTemplate().queryForList(sql, usergroupid);
		DataGrid dg = new DataGrid();
		dg.setTotal((long) rows.size());
		dg.setRows(rows);
		return dg;
	}
	
	@RequestMapping(params = "userDatagrid")
	@ResponseBody
	public DataGrid userDatagrid(String usergroupid) {
		// Lists the group's current members; the id column is the membership row id that
		// deleteSelectUser takes.
		String sql = "select ugu.id,d.departname,u.username,u.realname from ep_sys_usergroup_user ugu"
				+ " inner join t_s_base_user u on u.id=ugu.userid"
				+ " inner join t_s_depart d on d.id=u.departid"
				+ " where usergroupid=? order by d.departname ";
		List<Map<String, Object>> rows = this.appCommonService.getJdbcTemplate().queryForList(sql, usergroupid);
		DataGrid dg = new DataGrid();
		dg.setTotal((long) rows.size());
		dg.setRows(rows);
		return dg;
	}
	
	/**
	 * 移除角色
	 */
	@RequestMapping(params = "deleteSelectRole")
	@ResponseBody
	public AjaxJson deleteSelectRole(String id) {
		AjaxJson j = new AjaxJson();
		if (StringUtils.isEmpty(id)) {
			j.setSuccess(false);
			j.setMsg("请选择需要删除的用户组角色");
			return j;
		}
		// The id is a role-link row id from roleDatagrid, not a role id.
		String result = this.epSysUserGroupService.deleteSelectRole(id);
		if ("success".equals(result)) {
			log.info("用户[" + this.getLoginUser().getUserName() + "]删除用户组角色成功");
		}
		return j;
	}
	
	/**
	 * 保存角色
	 */
	@RequestMapping(params = "saveSelectRole")
	@ResponseBody
	public AjaxJson saveSelectRole(String usergroupid, String roleIds) {
		AjaxJson j = new AjaxJson();
		if (StringUtils.isEmpty(usergroupid) || StringUtils.isEmpty(roleIds)) {
			j.setSuccess(false);
			j.setMsg("请选择角色");
			return j;
		}
		String result = this.epSysUserGroupService.saveSelectRole(usergroupid, roleIds);
		if ("success".equals(result)) {
			log.info("用户[" + this.getLoginUser().getUserName() + "]为用户组[" + usergroupid + "]保存角色[" + roleIds + "]成功");
		}
		return j;
	}
	
	/**
	 * 获取角色列表数据
	 * @param usergroupid
	 * @return
	 */
	@RequestMapping(params = "getSelectRoleList")
	@ResponseBody
	public DataGrid getSelectRoleList(String usergroupid) {
		// Returns the roles not yet linked to the group, for the picker.
		String sql = "select id,rolecode,rolename from t_s_role" +
				" where id not in (select roleid from ep_sys_usergroup_role where usergroupid=?) ";
		List<Map<String, Object>> rows = this.appCommonService.getJdbcTemplate().queryForList(sql, usergroupid);
		DataGrid dg = new DataGrid();
		dg.setTotal((long) rows.size());
		dg.setRows(rows);
		return dg;
	}
	
	@RequestMapping(params = "roleDatagrid")
	@ResponseBody
	public DataGrid roleDatagrid(String usergroupid) {
		// The id column is the role-link row id, so the grid can pass it straight to
		// deleteSelectRole.
		String sql = "select ugr.id,r.rolecode,r.rolename from ep_sys_usergroup_role ugr"
				+ " inner join t_s_role r on r.id=ugr.roleid"
				+ " where usergroupid=? ";
		List<Map<String, Object>> rows = this.appCommonService.getJdbcTemplate().queryForList(sql, usergroupid);
		DataGrid dg = new DataGrid();
		dg.setTotal((long) rows.size());
		dg.setRows(rows);
		return dg;
	}
	
	/**
	 * 保存用户组
	 */
	@RequestMapping(params = "save")
	@ResponseBody
	public AjaxJson save(EpSysUserGroup ug) {
		AjaxJson j = new AjaxJson();
		// An empty id means a new group, which is stamped with the logged-in user and the current
		// time.
		if (StringUtils.isEmpty(ug.getId())) {
			ug.setCreateUser(this.getLoginUser().getId());
			ug.setCreateTime(new Date());
			this.appCommonService.save(ug);
		} else {
			// For an existing group only name and description are copied, so the code and creator
			// fields sent with the form are ignored.
			EpSysUserGroup ugDb = this.appCommonService.get(EpSysUserGroup.class, ug.getId());
			ugDb.setName(ug.getName());
			ugDb.setDescription(ug.getDescription());
			this.appCommonService.saveOrUpdate(ugDb);
			log.info("修改用户组[" + ug.getCode() + "]成功");
		}
		return j;
	}
	
	/**
	 * 读用户组
	 */
	@RequestMapping(params = "datagrid")
	@ResponseBody
	public DataGrid datagrid() {
		// Reads every group with all columns, with no paging or filter.
		String sql = "select * from ep_sys_usergroup ";
		List<Map<String, Object>> rows = this.appCommonService.getJdbcTemplate().queryForList(sql);
		DataGrid dg = new DataGrid();
		dg.setTotal((long) rows.size());
		dg.setRows(rows);
		return dg;
	}
	
	/**
	 * Returns the view name for the group page.
	 */
	@RequestMapping(params = "index")
	public String index() {
		return "com/sylarix/app/web/system/sys/epSysUserGroup-index";
	}

}
