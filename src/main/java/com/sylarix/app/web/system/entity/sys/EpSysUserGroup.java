/*
 * Maps a user group to ep_sys_usergroup through JPA annotations on its getters. It holds the
 * group's name, code and description, plus who created it and when. The key comes from IdEntity,
 * and group membership is not stored on this entity.
 */
package com.sylarix.app.web.system.entity.sys;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.jeecgframework.core.common.entity.IdEntity;

/**
 * 用户组
 */
@Entity
@Table(name = "ep_sys_usergroup", schema = "")
public class EpSysUserGroup extends IdEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 名称 */
	private String name;
	/** 编码 */
	private String code;
	/** 描述 */
	private String description;
	/** 创建人 */
	private String createUser;
	/** 创建时间 */
	private Date createTime;

	@Column(name = "name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * An ordinary column; no unique constraint is declared here.
	 */
	@Column(name = "code")
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Column(name = "description")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Column names here are camelCase (createUser, createTime), unlike the lower-case createuser
	 * and createtime in EpSysNoticeEntity, so native SQL has to use the exact names.
	 */
	@Column(name = "createUser")
	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	@Column(name = "createTime")
	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
