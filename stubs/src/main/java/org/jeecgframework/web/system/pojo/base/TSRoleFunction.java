/*
 * Stand-in for the framework's entity TSRoleFunction (org.jeecgframework), written from this project's
 * callers and SQL: the grant of a menu function to a role (table t_s_role_function).
 */
package org.jeecgframework.web.system.pojo.base;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.jeecgframework.core.common.entity.IdEntity;

@Entity
@Table(name = "t_s_role_function")
public class TSRoleFunction extends IdEntity implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
	private TSFunction TSFunction;
	private TSRole TSRole;

	@ManyToOne
	@JoinColumn(name = "functionid")
	public TSFunction getTSFunction() {
		return TSFunction;
	}

	public void setTSFunction(TSFunction TSFunction) {
		this.TSFunction = TSFunction;
	}

	@ManyToOne
	@JoinColumn(name = "roleid")
	public TSRole getTSRole() {
		return TSRole;
	}

	public void setTSRole(TSRole TSRole) {
		this.TSRole = TSRole;
	}
}
