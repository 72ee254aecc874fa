/*
 * Defines a serial-number rule in ep_sys_seq. A rule holds the name it is referred to by, the
 * current count and how many digits it has, the prefix and suffix around it, and when the count
 * restarts. content and updateTime are the fields that change as numbers are issued. The key comes
 * from IdEntity.
 */
package com.sylarix.app.web.system.entity.sys;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.jeecgframework.core.common.entity.IdEntity;

/**
 * 流水号规则
 */
@Entity
@Table(name = "ep_sys_seq", schema = "")
public class EpSysSeqEntity extends IdEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 流水号英文名 */
	private String nameEn;
	/** 流水号名称 */
	private String name;
	/** 重新计数方式：1 每年，2 每月，3 每天，其它 不重新计数 */
	private Integer type;
	/** 当前计数 */
	private Integer content;
	/** 1：计数超出位数时从 1 重新开始 */
	private String acflag;
	/** 计数位数 */
	private Integer acnum;
	/** 前缀 */
	private String prefix;
	/** 后缀 */
	private String suffix;
	/** 更新时间 */
	private Date updateTime;

	/**
	 * nullable = false and length = 100 describe the column for schema generation. nameEn holds
	 * the same value that EpSysSeqHistoryEntity stores as seqNameEn.
	 */
	@Column(name = "name_en", nullable = false, length = 100)
	public String getNameEn() {
		return nameEn;
	}

	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}

	@Column(name = "name", length = 100)
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * An Integer code; any value other than 1, 2 or 3 means the count never restarts by date.
	 */
	@Column(name = "type")
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * The current count as a bare integer; the prefix, suffix and digit count are stored in
	 * separate fields.
	 */
	@Column(name = "content")
	public Integer getContent() {
		return content;
	}

	public void setContent(Integer content) {
		this.content = content;
	}

	/**
	 * A string flag of up to 10 characters; the value "1" turns on the restart when the count
	 * overflows.
	 */
	@Column(name = "acflag", length = 10)
	public String getAcflag() {
		return acflag;
	}

	public void setAcflag(String acflag) {
		this.acflag = acflag;
	}

	/**
	 * The digit width of the count: with acnum 3 the largest count that fits is 999, and that is
	 * the point where acflag "1" restarts the count at 1.
	 */
	@Column(name = "acnum")
	public Integer getAcnum() {
		return acnum;
	}

	public void setAcnum(Integer acnum) {
		this.acnum = acnum;
	}

	@Column(name = "prefix", length = 200)
	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	@Column(name = "suffix", length = 200)
	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	@Column(name = "updateTime")
	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
