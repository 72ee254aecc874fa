/*
 * Records WebService sessions in ep_sys_wss. Each row is a session number created at login and
 * tied to a login name, with creation and update times. The key is generated by Hibernate here
 * rather than inherited from IdEntity.
 */
package com.sylarix.app.web.system.entity.sys;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * WebService 会话：登录成功时生成的会话号
 */
@Entity
@Table(name = "ep_sys_wss", schema = "")
public class EpSysWssEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 会话号 */
	private String id;
	/** 登录名 */
	private String loginName;
	/** 创建时间 */
	private Date createTime;
	/** 更新时间 */
	private Date updateTime;

	/**
	 * The id property maps to column sessionId. Hibernate's "uuid" strategy fills it with a
	 * 32-character hex string when it is saved without one. HQL uses id and native SQL uses
	 * sessionId.
	 */
	@Id
	@GeneratedValue(generator = "uuidGenerator")
	@GenericGenerator(name = "uuidGenerator", strategy = "uuid")
	@Column(name = "sessionId")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The login name as text, not a mapped user.
	 */
	@Column(name = "loginName")
	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	@Column(name = "createTime")
	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * Stored apart from createTime, so updating it leaves the login time intact.
	 */
	@Column(name = "updateTime")
	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
