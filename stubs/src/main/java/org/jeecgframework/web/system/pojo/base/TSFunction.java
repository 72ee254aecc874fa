/*
 * Stand-in for the framework's entity TSFunction (org.jeecgframework), written from this project's
 * callers and SQL: a menu function (table t_s_function) with its parent, children and icons.
 */
package org.jeecgframework.web.system.pojo.base;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.jeecgframework.core.common.entity.IdEntity;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

@Entity
@Table(name = "t_s_function")
public class TSFunction extends IdEntity implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
	private TSFunction TSFunction;
	private String functionName;
	private Short functionLevel;
	private String functionUrl;
	private String functionOrder;
	private Short functionType;
	private TSIcon TSIcon;
	private TSIcon TSIconDesk;
	private List<TSFunction> TSFunctions = new ArrayList<TSFunction>();

	@JsonIgnore
	@JSONField(serialize = false)
	@ManyToOne
	@JoinColumn(name = "parentfunctionid")
	public TSFunction getTSFunction() {
		return TSFunction;
	}

	public void setTSFunction(TSFunction TSFunction) {
		this.TSFunction = TSFunction;
	}

	@Column(name = "functionname", nullable = false, length = 50, updatable = false)
	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	@Column(name = "functionlevel")
	public Short getFunctionLevel() {
		return functionLevel;
	}

	public void setFunctionLevel(Short functionLevel) {
		this.functionLevel = functionLevel;
	}

	@Column(name = "functionurl", length = 100)
	public String getFunctionUrl() {
		return functionUrl;
	}

	public void setFunctionUrl(String functionUrl) {
		this.functionUrl = functionUrl;
	}

	@Column(name = "functionorder", length = 255, updatable = false)
	public String getFunctionOrder() {
		return functionOrder;
	}

	public void setFunctionOrder(String functionOrder) {
		this.functionOrder = functionOrder;
	}

	@Column(name = "functiontype")
	public Short getFunctionType() {
		return functionType;
	}

	public void setFunctionType(Short functionType) {
		this.functionType = functionType;
	}

	@ManyToOne
	@JoinColumn(name = "iconid")
	public TSIcon getTSIcon() {
		return TSIcon;
	}

	public void setTSIcon(TSIcon TSIcon) {
		this.TSIcon = TSIcon;
	}

	@ManyToOne
	@JoinColumn(name = "desk_iconid", updatable = false)
	public TSIcon getTSIconDesk() {
		return TSIconDesk;
	}

	public void setTSIconDesk(TSIcon TSIconDesk) {
		this.TSIconDesk = TSIconDesk;
	}

	@JsonIgnore
	@JSONField(serialize = false)
	@OneToMany(mappedBy = "TSFunction", fetch = FetchType.EAGER)
	@OrderBy("functionOrder")
	public List<TSFunction> getTSFunctions() {
		return TSFunctions;
	}

	public void setTSFunctions(List<TSFunction> TSFunctions) {
		this.TSFunctions = TSFunctions;
	}
}
