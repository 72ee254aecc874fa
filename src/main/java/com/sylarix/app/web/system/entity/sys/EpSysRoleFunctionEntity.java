package com.sylarix.app.web.system.entity.sys;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.jeecgframework.core.common.entity.IdEntity;

/**
 * 角色内菜单的排序和图标（每个角色对应菜单的序号）
 */
@Entity
@Table(name = "ep_sys_role_function", schema = "")
public class EpSysRoleFunctionEntity extends IdEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 角色ID */
	private String roleid;
	/** 菜单ID */
	private String functionid;
	/** 角色内菜单序号 */
	private String functionorder;
	/** 角色内菜单图标 */
	private String functionicon;

	@Column(name = "roleid", length = 32)
	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	@Column(name = "functionid", length = 32)
	public String getFunctionid() {
		return functionid;
	}

	public void setFunctionid(String functionid) {
		this.functionid = functionid;
	}

	@Column(name = "functionorder", length = 255)
	public String getFunctionorder() {
		return functionorder;
	}

	public void setFunctionorder(String functionorder) {
		this.functionorder = functionorder;
	}

	@Column(name = "functionicon", length = 300)
	public String getFunctionicon() {
		return functionicon;
	}

	public void setFunctionicon(String functionicon) {
		this.functionicon = functionicon;
	}
}
