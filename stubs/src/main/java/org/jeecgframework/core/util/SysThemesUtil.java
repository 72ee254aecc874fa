/*
 * Stand-in for the framework's SysThemesUtil (org.jeecgframework), written from this project's
 * callers: the user's theme (session attribute "sysTheme", the default theme when unset) and
 * the link and script tags of its easyui theme, common styles and dialog skin, each named by
 * its style, under the context path that the plugins tag stores in ctx.
 */
package org.jeecgframework.core.util;

import javax.servlet.http.HttpServletRequest;

import org.jeecgframework.core.enums.SysThemesEnum;

public class SysThemesUtil {

	/** the context path, set by the first page that loads plugins */
	public static String ctx;

	public static SysThemesEnum getSysTheme(HttpServletRequest request) {
		return SysThemesEnum.toEnum((String) request.getSession().getAttribute("sysTheme"));
	}

	public static String getEasyUiTheme(SysThemesEnum theme) {
		return "<link id=\"easyuiTheme\" rel=\"stylesheet\" type=\"text/css\" href=\"" + ctx + "/plug-in/easyui/themes/" + theme.getStyle() + "/easyui.css\"></link>";
	}

	public static String getCommonTheme(SysThemesEnum theme) {
		return "<link rel=\"stylesheet\" type=\"text/css\" href=\"" + ctx + "/plug-in/themes/" + theme.getStyle() + "/common.css\"></link>";
	}

	public static String getLhgdialogTheme(SysThemesEnum theme) {
		return "<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/lhgDialog/lhgdialog.min.js?skin=" + theme.getStyle() + "\"></script>";
	}
}
