/*
 * Stand-in for the framework's entity TSRole (org.jeecgframework), written from this project's
 * callers and SQL: a role (table t_s_role).
 */
package org.jeecgframework.web.system.pojo.base;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.jeecgframework.core.common.entity.IdEntity;

@Entity
@Table(name = "t_s_role")
public class TSRole extends IdEntity implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
	private String roleCode;
	private String roleName;

	@Column(name = "rolecode", length = 10)
	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	@Column(name = "rolename", nullable = false, length = 100)
	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}
