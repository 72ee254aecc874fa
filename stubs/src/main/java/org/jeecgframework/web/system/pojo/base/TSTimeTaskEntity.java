/*
 * Stand-in for the framework's entity TSTimeTaskEntity (org.jeecgframework), written from this
 * project's callers: a timed task (table t_s_timetask) with its cron expression, its type
 * (0 repeats by the cron, 1 runs once), the user it belongs to and the text pushed to that user.
 */
package org.jeecgframework.web.system.pojo.base;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.jeecgframework.core.common.entity.IdEntity;

@Entity
@Table(name = "t_s_timetask")
public class TSTimeTaskEntity extends IdEntity implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
	private String cronExpression;
	private Integer timedType;
	private String recordId;
	private String timedDescription;

	@Column(name = "cron_expression", nullable = false, length = 100)
	public String getCronExpression() {
		return cronExpression;
	}

	public void setCronExpression(String cronExpression) {
		this.cronExpression = cronExpression;
	}

	@Column(name = "timed_type")
	public Integer getTimedType() {
		return timedType;
	}

	public void setTimedType(Integer timedType) {
		this.timedType = timedType;
	}

	@Column(name = "record_id", length = 32)
	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	@Column(name = "timed_description", length = 500)
	public String getTimedDescription() {
		return timedDescription;
	}

	public void setTimedDescription(String timedDescription) {
		this.timedDescription = timedDescription;
	}
}
