/*
 * Maps a system notice to ep_sys_notice through JPA annotations on the getters. Visibility is
 * spread over three columns: type chooses between everyone and a limited audience, and in the
 * limited case departmentid and userid name who may see the notice. status and type are strings,
 * so their codes are compared as text. Like the other IdEntity subclasses, it declares no @Id of
 * its own.
 */
package com.sylarix.app.web.system.entity.sys;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.jeecgframework.core.common.entity.IdEntity;

/**
 * 系统通知：type 1 所有人可见，2 按单位或用户可见；status 2 为已发布
 */
@Entity
@Table(name = "ep_sys_notice", schema = "")
public class EpSysNoticeEntity extends IdEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 标题 */
	private String title;
	/** 内容 */
	private String content;
	/** 类型 */
	private String type;
	/** 状态 */
	private String status;
	/** 可见单位 */
	private String departmentid;
	/** 可见用户 */
	private String userid;
	/** 过期时间 */
	private Date expirydate;
	/** 排序 */
	private Integer sortnum;
	/** 创建人 */
	private String createuser;
	/** 创建时间 */
	private Date createtime;

	@Column(name = "title")
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Column(name = "content")
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * With type "2", departmentid and userid below decide the audience; with "1" every user sees
	 * the notice.
	 */
	@Column(name = "type")
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Compared as the string "2", not the integer 2.
	 */
	@Column(name = "status")
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Column(name = "departmentid")
	public String getDepartmentid() {
		return departmentid;
	}

	public void setDepartmentid(String departmentid) {
		this.departmentid = departmentid;
	}

	@Column(name = "userid")
	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * A plain Date; whether a notice has expired is left to the code that reads it.
	 */
	@Column(name = "expirydate")
	public Date getExpirydate() {
		return expirydate;
	}

	public void setExpirydate(Date expirydate) {
		this.expirydate = expirydate;
	}

	/**
	 * An Integer, so it may be null when no order is given.
	 */
	@Column(name = "sortnum")
	public Integer getSortnum() {
		return sortnum;
	}

	public void setSortnum(Integer sortnum) {
		this.sortnum = sortnum;
	}

	/**
	 * The creator, stored as a string and not as a mapped user.
	 */
	@Column(name = "createuser")
	public String getCreateuser() {
		return createuser;
	}

	public void setCreateuser(String createuser) {
		this.createuser = createuser;
	}

	@Column(name = "createtime")
	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
}
