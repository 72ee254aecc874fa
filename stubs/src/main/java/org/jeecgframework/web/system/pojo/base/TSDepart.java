/*
 * Stand-in for the framework's entity TSDepart (org.jeecgframework), written from this project's
 * callers and SQL: a department (table t_s_depart) with its parent department. For the org tree:
 * corpId is the department's own id, parentCorpId its parent's id ("0" for a top department),
 * and the unit type, in-use flag, nature and "visible only when allowed" flag.
 */
package org.jeecgframework.web.system.pojo.base;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Formula;

import org.jeecgframework.core.common.entity.IdEntity;

@Entity
@Table(name = "t_s_depart")
public class TSDepart extends IdEntity implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
	private String departname;
	private TSDepart TSPDepart;
	private String corpId;
	private String parentCorpId;
	private String corpTypeName;
	private String isUsing;
	private String deptNature;
	private String isSensitive;

	@Column(name = "departname", nullable = false, length = 100)
	public String getDepartname() {
		return departname;
	}

	public void setDepartname(String departname) {
		this.departname = departname;
	}

	@ManyToOne
	@JoinColumn(name = "parentdepartid")
	public TSDepart getTSPDepart() {
		return TSPDepart;
	}

	public void setTSPDepart(TSDepart TSPDepart) {
		this.TSPDepart = TSPDepart;
	}

	@Formula("ID")
	public String getCorpId() {
		return corpId;
	}

	public void setCorpId(String corpId) {
		this.corpId = corpId;
	}

	@Formula("COALESCE(parentdepartid, '0')")
	public String getParentCorpId() {
		return parentCorpId;
	}

	public void setParentCorpId(String parentCorpId) {
		this.parentCorpId = parentCorpId;
	}

	@Column(name = "corptypename", length = 50)
	public String getCorpTypeName() {
		return corpTypeName;
	}

	public void setCorpTypeName(String corpTypeName) {
		this.corpTypeName = corpTypeName;
	}

	@Column(name = "isusing", length = 10)
	public String getIsUsing() {
		return isUsing;
	}

	public void setIsUsing(String isUsing) {
		this.isUsing = isUsing;
	}

	@Column(name = "deptnature", length = 50)
	public String getDeptNature() {
		return deptNature;
	}

	public void setDeptNature(String deptNature) {
		this.deptNature = deptNature;
	}

	@Column(name = "issensitive", length = 10)
	public String getIsSensitive() {
		return isSensitive;
	}

	public void setIsSensitive(String isSensitive) {
		this.isSensitive = isSensitive;
	}
}
