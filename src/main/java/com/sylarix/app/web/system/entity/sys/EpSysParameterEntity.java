/*
 * Stores system parameters as a tree that refers to itself, in ep_sys_parameter. Each row is keyed
 * by paramKey, a generated string, and points to its parent through parentKey, which holds that
 * parent's paramKey. isLeaf records whether the row has children. Unlike the IdEntity subclasses
 * it declares its own key, and state is a field that is never stored and serves only when the tree
 * is rendered.
 */
package com.sylarix.app.web.system.entity.sys;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

/**
 * 系统参数（树形：parentKey 指向上级参数的 paramKey）
 */
@Entity
@Table(name = "ep_sys_parameter", schema = "")
public class EpSysParameterEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 主键 */
	private String paramKey;
	/** 参数键 */
	private String keys;
	/** 参数值 */
	private String value;
	/** 上级参数 */
	private String parentKey;
	/** 是否有效 */
	private Boolean valide;
	/** 排序 */
	private Integer sort;
	/** 是否叶子节点 */
	private Boolean isLeaf;
	/** 创建人 */
	private String createPerson;
	/** 创建时间 */
	private Date createTime;
	/** 修改人 */
	private String updatePerson;
	/** 修改时间 */
	private Date updateTime;
	/** 树节点状态（不保存） */
	private String state;

	/**
	 * Hibernate's "uuid" strategy fills paramKey with a 32-character hex string when an entity is
	 * saved without one.
	 */
	@Id
	@GeneratedValue(generator = "uuidGenerator")
	@GenericGenerator(name = "uuidGenerator", strategy = "uuid")
	@Column(name = "paramKey")
	public String getParamKey() {
		return paramKey;
	}

	public void setParamKey(String paramKey) {
		this.paramKey = paramKey;
	}

	/**
	 * The property keys maps to column keys_, and value below maps to value_. HQL uses the
	 * property names and native SQL uses the column names.
	 */
	@Column(name = "keys_")
	public String getKeys() {
		return keys;
	}

	public void setKeys(String keys) {
		this.keys = keys;
	}

	@Column(name = "value_")
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Holds the parent's paramKey as a plain string, not a mapped relation, so a row's children
	 * are found by querying on this column.
	 */
	@Column(name = "parentKey")
	public String getParentKey() {
		return parentKey;
	}

	public void setParentKey(String parentKey) {
		this.parentKey = parentKey;
	}

	/**
	 * A Boolean wrapper, so null is a third state beside true and false.
	 */
	@Column(name = "valide")
	public Boolean getValide() {
		return valide;
	}

	public void setValide(Boolean valide) {
		this.valide = valide;
	}

	/**
	 * Integer ordering value, null when unset.
	 */
	@Column(name = "sort")
	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	/**
	 * The getter is named getIsLeaf, so the bean property is isLeaf. Nothing here updates it when
	 * children are added or removed.
	 */
	@Column(name = "isLeaf")
	public Boolean getIsLeaf() {
		return isLeaf;
	}

	public void setIsLeaf(Boolean isLeaf) {
		this.isLeaf = isLeaf;
	}

	@Column(name = "createPerson")
	public String getCreatePerson() {
		return createPerson;
	}

	public void setCreatePerson(String createPerson) {
		this.createPerson = createPerson;
	}

	@Column(name = "createTime")
	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	@Column(name = "updatePerson")
	public String getUpdatePerson() {
		return updatePerson;
	}

	public void setUpdatePerson(String updatePerson) {
		this.updatePerson = updatePerson;
	}

	@Column(name = "updateTime")
	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	@Transient
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
