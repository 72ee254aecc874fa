/*
 * JPA mapping of one row of ep_sys_publicholiday. The adjusted date itself is the key, so each
 * calendar date holds at most one row, and bRest marks that date as a rest day (1) or a working
 * day (0).
 */
package com.sylarix.app.web.system.entity.ext;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "ep_sys_publicholiday", schema = "")
public class EpSysHolidayEntity implements Serializable {
	// 版本序列号
	private static final long serialVersionUID = -1849109493518665004L;

	/**调休日期*/
	private Date dAjust;
	/** 是否放假 0：否 1是*/
	private Integer bRest;

	public EpSysHolidayEntity() {

	}

	@Id
	public Date getdAjust() {
		return dAjust;
	}

	public void setdAjust(Date dAjust) {
		this.dAjust = dAjust;
	}

	public Integer getbRest() {
		return bRest;
	}

	public void setbRest(Integer bRest) {
		this.bRest = bRest;
	}

}
