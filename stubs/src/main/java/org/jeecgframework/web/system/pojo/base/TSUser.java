/*
 * Stand-in for the framework's entity TSUser (org.jeecgframework), written from this project's
 * callers and SQL: a user: name, password and department in table t_s_base_user, with its row in t_s_user.
 */
package org.jeecgframework.web.system.pojo.base;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.SecondaryTable;
import javax.persistence.Table;

import org.jeecgframework.core.common.entity.IdEntity;

import com.fasterxml.jackson.annotation.JsonIgnore;

@Entity
@Table(name = "t_s_base_user")
@SecondaryTable(name = "t_s_user", pkJoinColumns = @PrimaryKeyJoinColumn(name = "id"))
@org.hibernate.annotations.Table(appliesTo = "t_s_user", optional = false)
public class TSUser extends IdEntity implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
	private String userName;
	private String realName;
	private String password;
	private Short status;
	private TSDepart currentDepart;

	@Column(name = "username", nullable = false, length = 50)
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Column(name = "realname", length = 50)
	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	@JsonIgnore
	@Column(name = "password", length = 100)
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Column(name = "status")
	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	@ManyToOne
	@JoinColumn(name = "departid")
	public TSDepart getCurrentDepart() {
		return currentDepart;
	}

	public void setCurrentDepart(TSDepart currentDepart) {
		this.currentDepart = currentDepart;
	}
}
