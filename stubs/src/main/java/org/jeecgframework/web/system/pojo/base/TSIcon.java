/*
 * Stand-in for the framework's entity TSIcon (org.jeecgframework), written from this project's
 * callers and SQL: an icon of the menu (table t_s_icon) with its style class.
 */
package org.jeecgframework.web.system.pojo.base;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.jeecgframework.core.common.entity.IdEntity;

@Entity
@Table(name = "t_s_icon")
public class TSIcon extends IdEntity implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
	private String iconName;
	private String iconPath;
	private String iconClas;

	@Column(name = "iconname", length = 100)
	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	@Column(name = "iconpath", length = 300, updatable = false)
	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	@Column(name = "iconclas", length = 200)
	public String getIconClas() {
		return iconClas;
	}

	public void setIconClas(String iconClas) {
		this.iconClas = iconClas;
	}
}
