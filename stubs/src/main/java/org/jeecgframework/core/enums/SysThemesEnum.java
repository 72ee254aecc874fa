/*
 * Stand-in for the framework's SysThemesEnum (org.jeecgframework), written from this project's
 * callers: the themes a user can pick (the easyui themes the plugins tag names: default, gray,
 * bootstrap), each by its style name.
 */
package org.jeecgframework.core.enums;

public enum SysThemesEnum {
	DEFAULT_STYLE("default"), GRAY_STYLE("gray"), BOOTSTRAP_STYLE("bootstrap");

	private final String style;

	SysThemesEnum(String style) {
		this.style = style;
	}

	public String getStyle() {
		return style;
	}

	/** the theme of the given style name; the default one when none has it */
	public static SysThemesEnum toEnum(String style) {
		for (SysThemesEnum e : values()) {
			if (e.style.equals(style)) {
				return e;
			}
		}
		return DEFAULT_STYLE;
	}
}
