/*
 * Maps a user's shortcut to a menu function onto the ep_sys_shortcut table through JPA. The
 * mapping annotations sit on the getters, so Hibernate reads and writes through these accessors
 * rather than through the fields. The class declares no @Id; its identifier mapping comes from the
 * IdEntity superclass.
 */
package com.sylarix.app.web.system.entity.ext;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.jeecgframework.core.common.entity.IdEntity;

/**
 * 快捷菜单：status 1 为启用
 */
@Entity
@Table(name = "ep_sys_shortcut", schema = "")
public class EpSysShortcutEntity extends IdEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 名称 */
	private String name;
	/** 图标 */
	private String icon;
	/** 菜单 */
	private String functionid;
	/** 用户 */
	private String userid;
	/** 状态 */
	private String status;
	/** 创建时间 */
	private Date createtime;

	@Column(name = "name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "icon")
	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Holds the function's id as a plain string. No JPA association joins it to another entity, so
	 * Hibernate does not load or check the function.
	 */
	@Column(name = "functionid")
	public String getFunctionid() {
		return functionid;
	}

	public void setFunctionid(String functionid) {
		this.functionid = functionid;
	}

	/**
	 * Owner of the shortcut, kept as an id string with no mapped relation.
	 */
	@Column(name = "userid")
	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * A text column, so compare it with the string "1", not the number 1.
	 */
	@Column(name = "status")
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Not filled in by this class; set it before saving if it is needed.
	 */
	@Column(name = "createtime")
	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
}
