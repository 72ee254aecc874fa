/*
 * Records serial numbers taken in advance in ep_sys_seq_history, one row per value. Rows link back
 * to their rule through seqNameEn, the same string as EpSysSeqEntity's nameEn, not through a
 * mapped relation. The database assigns id, so ordering by id gives insertion order.
 */
package com.sylarix.app.web.system.entity.sys;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 流水号缓存（预先取出的流水号），id 按插入顺序递增
 */
@Entity
@Table(name = "ep_sys_seq_history", schema = "")
public class EpSysSeqHistoryEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	/** 流水号英文名 */
	private String seqNameEn;
	/** 流水号 */
	private String seqContent;
	/** 创建时间 */
	private Date createTime;
	/** 备注 */
	private String note;

	/**
	 * IDENTITY means the database assigns id on insert. The id stays null until the row is
	 * written, and Hibernate inserts at once on save so it can read the id back.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id")
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * Matches EpSysSeqEntity.nameEn by value only; nothing enforces that the rule exists.
	 */
	@Column(name = "seqNameEn", length = 100)
	public String getSeqNameEn() {
		return seqNameEn;
	}

	public void setSeqNameEn(String seqNameEn) {
		this.seqNameEn = seqNameEn;
	}

	/**
	 * The full serial number as text, up to 200 characters.
	 */
	@Column(name = "seqContent", length = 200)
	public String getSeqContent() {
		return seqContent;
	}

	public void setSeqContent(String seqContent) {
		this.seqContent = seqContent;
	}

	@Column(name = "createTime")
	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	@Column(name = "note", length = 200)
	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
