/*
 * Stand-in for the framework's entity TSRoleUser (org.jeecgframework), written from this project's
 * callers and SQL: the link of a user to a role (table t_s_role_user: ID, roleid, userid).
 */
package org.jeecgframework.web.system.pojo.base;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.jeecgframework.core.common.entity.IdEntity;

@Entity
@Table(name = "t_s_role_user")
public class TSRoleUser extends IdEntity implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
	private TSUser TSUser;
	private TSRole TSRole;

	@ManyToOne
	@JoinColumn(name = "userid")
	public TSUser getTSUser() {
		return TSUser;
	}

	public void setTSUser(TSUser TSUser) {
		this.TSUser = TSUser;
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
