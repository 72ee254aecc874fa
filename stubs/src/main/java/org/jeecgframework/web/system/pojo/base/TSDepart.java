/*
 * Stand-in for the framework's entity TSDepart (org.jeecgframework), written from this project's
 * callers and SQL: a department (table t_s_depart) with its parent department.
 */
package org.jeecgframework.web.system.pojo.base;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.jeecgframework.core.common.entity.IdEntity;

@Entity
@Table(name = "t_s_depart")
public class TSDepart extends IdEntity implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
	private String departname;
	private TSDepart TSPDepart;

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
}
