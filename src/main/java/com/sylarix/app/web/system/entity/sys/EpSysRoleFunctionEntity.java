/*
 * Holds per-role ordering and icon choices for menu functions in ep_sys_role_function. Each row
 * pairs a role with a function. roleid and functionid are plain id strings with no mapped
 * relations, and the key comes from IdEntity.
 */
package com.sylarix.app.web.system.entity.sys;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.jeecgframework.core.common.entity.IdEntity;

/**
 * 角色菜单的排序与图标
 */
@Entity
@Table(name = "ep_sys_role_function", schema = "")
public class EpSysRoleFunctionEntity extends IdEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 角色 */
	private String roleid;
	/** 菜单 */
	private String functionid;
	/** 排序 */
	private String functionorder;
	/** 图标 */
	private String functionicon;

	/**
	 * Role id as text; Hibernate neither joins nor checks it.
	 */
	@Column(name = "roleid")
	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	@Column(name = "functionid")
	public String getFunctionid() {
		return functionid;
	}

	public void setFunctionid(String functionid) {
		this.functionid = functionid;
	}

	/**
	 * functionorder is a string, so sorting it as text puts "10" before "9"; convert it to a
	 * number when numeric order is meant.
	 */
	@Column(name = "functionorder")
	public String getFunctionorder() {
		return functionorder;
	}

	public void setFunctionorder(String functionorder) {
		this.functionorder = functionorder;
	}

	/**
	 * Icon for this function under this role only, so the same function can show a different icon
	 * for another role.
	 */
	@Column(name = "functionicon")
	public String getFunctionicon() {
		return functionicon;
	}

	public void setFunctionicon(String functionicon) {
		this.functionicon = functionicon;
	}
}
