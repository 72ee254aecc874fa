/*
 * Renders the HTML link and script tags that a JSP page needs for the front-end libraries named in
 * its type attribute. The setters fill the attributes before doEndTag runs, and doStartTag writes
 * nothing. doEndTag resolves the context path, the session language and the current theme, then
 * walks the comma-separated type list in order and appends each entry's markup to one buffer,
 * which it prints to the page once. loadType limits many entries to stylesheets or scripts.
 * Entries in version and module are matched to type entries by position. The context path is
 * cached in a static field shared by every request.
 */
package com.sylarix.app.tag.core;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import jodd.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.jeecgframework.core.enums.SysThemesEnum;
import org.jeecgframework.core.util.SysThemesUtil;

/**
 * 插件加载标签
 */
public class PluginsTag extends TagSupport {
	private static final long serialVersionUID = 1L;
	// 加载模式all，css,js,mutiLang
	private String loadType = "all";
	// 组件类型
	protected String type = "default";
	// 插件版本
	protected String version = "";
	// type为sino时，只加载module指定的模块
	protected String module = "";

	/**
	 * Values the code compares against are "all", "css", "js" and "mutiLang". Any other value,
	 * "mutiLang" included, suppresses every branch that checks for css or js. Branches that never
	 * check loadType, such as jquery, highcharts or the single-script entries, still emit their
	 * scripts.
	 */
	public void setLoadType(String loadType) {
		this.loadType = loadType;
	}

	/**
	 * Comma-separated list whose order is the output order, for example
	 * "jquery,easyui-gray,tools". Many entries carry hyphen-separated parameters after the name,
	 * such as a theme, skin or version. Entries are not trimmed, so a space after a comma changes
	 * which branch matches.
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Comma-separated list read only by jquery entries and indexed by the entry's position in
	 * type. For type "jquery,easyui" and version "1.8.3,1.4", only "1.8.3" is read; easyui takes
	 * its version from its own name.
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Comma-separated list matched by position to type. The element at a sino entry's index holds
	 * semicolon-separated module names, and elements at other indexes are ignored.
	 */
	public void setModule(String module) {
		this.module = module;
	}

	@Override
	public int doStartTag() throws JspException {
		// No markup is produced here; all output is built and written in doEndTag.
		return EVAL_PAGE;
	}

	@Override
	public int doEndTag() throws JspException {
		// The context path is stored in the static SysThemesUtil.ctx, so the first call fills it
		// from the servlet context and every later call, in any request, reuses it. Each URL below
		// is prefixed with it, so a context "/app" yields "/app/plug-in/...".
		String ctx = SysThemesUtil.ctx;
		if (ctx == null) {
			ctx = SysThemesUtil.ctx = pageContext.getServletContext()
					.getContextPath();
		}

		// Only the IOException from printing is caught. A failure there is logged to standard
		// error and the tag still returns EVAL_PAGE, so the rest of the page keeps rendering.
		try {
			// 获得输出流
			JspWriter out = pageContext.getOut();
			// All markup is gathered here so that it can be written to the page with a single
			// print call at the end.
			StringBuffer sb = new StringBuffer();
			// 获取主题
			SysThemesEnum sysThemesEnum = SysThemesUtil
					.getSysTheme((HttpServletRequest) super.pageContext
							.getRequest());
			// 获取语言
			String lang = (String) ((HttpServletRequest) pageContext
					.getRequest()).getSession().getAttribute("lang");
			// The language comes from the session attribute "lang" and falls back to "zh-cn" when
			// missing or empty. It is spliced into file names for the global language script, the
			// easyui locale, curdtools and Validform. A non-String attribute fails at the cast,
			// and that exception is not caught.
			if (StringUtils.isEmpty(lang)) {
				lang = "zh-cn";
			}
			// The global language script is emitted before every plugin and only for loadType
			// "all" or "mutiLang". With lang "en" it points at /plug-in/mutiLang/en.js.
			if ("all".equals(this.loadType) || "mutiLang".equals(this.loadType)) {
				// 全局国际化语言
				String langjs = StringUtil
						.replace(
								"<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/mutiLang/{0}.js\"></script>", "{0}", lang);
				sb.append(langjs);
			}

			// 按逗号拆分组件类型
			String[] types = this.type.split(",");

			// Each entry goes through the chain below in order, and the first matching branch
			// wins. Prefix tests such as startsWith("jquery") run before exact names, so any entry
			// that begins with "jquery" is handled here, whatever follows. Unknown names reach the
			// generic branch at the end.
			for (int i = 0; i < types.length; i++) {
				// This branch ignores loadType, so a css-only call still emits the jQuery scripts.
				if (types[i].startsWith("jquery")) {
					// 加载js
					if (!"".equals(this.version.trim())) {
						// With the version attribute set, versions are matched to type entries by
						// index.
						String[] versions = this.version.split(",");
						// Only when both lists have the same length is versions[i] used. The
						// continue then skips the cookie and storage scripts appended below, so
						// those two are emitted only on the path that takes the version from the
						// entry name.
						if (versions.length == types.length) {
							sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/jquery/jquery-" + versions[i] + ".min.js\"></script>");
							continue;
						}
					} else {
						// Without a version attribute, the version is the second hyphen segment of
						// the entry. "jquery-1.11.1" gives jquery-1.11.1.min.js, and plain
						// "jquery" gives the default 1.8.3.
						String[] temp = types[i].split("-");
						String v = "1.8.3";
						if (temp.length > 1) {
							v = temp[1];
						}
						sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/jquery/jquery-" + v + ".min.js\"></script>");
					}
					// cookie插件
					sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/jquery-plugs/jquery.cookie.js\" ></script>");
					// The cookie and storage plugins are appended directly after the jQuery core,
					// so they load after it.
					sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/jquery-plugs/storage/jquery.storageapi.min.js\" ></script>");
				} else if (types[i].startsWith("easyui")) {
					// 格式：easyui-主题-版本，存在第四段时只加载基础文件
					// 示例：easyui,easyui-gray,easyui-default-1.4,easyui-default-1.4-only,easyui-bootstrap
					// easyui、easyui-default：默认样式
					// easyui-gray：gray主题样式
					// easyui-bootstrap：bootstrap主题样式
					// easyui-default-1.4：版本1.4+default主题
					// easyui-default-1.4-only：不加载accordion.css、dataformat.js、syUtil.js和datagrid-scrollview.js
					String[] temp = types[i].split("-");
					// Segments after "easyui" are theme, version and a fourth marker. For
					// "easyui-gray-1.4-only", template is gray, easyuiVersion is 1.4 and only is true.
					String template = "default";
					// With no version segment, jquery.easyui.min.1.3.2.js is requested.
					String easyuiVersion = "1.3.2";
					boolean only = false;

					if (temp.length > 1) {
						template = temp[1];
					}
					if (temp.length > 2) {
						easyuiVersion = temp[2];
					}
					// A fourth segment sets only whatever its text is, so "easyui-default-1.4-x"
					// behaves like "easyui-default-1.4-only".
					if (temp.length > 3) {
						only = true;
					}

					// 加载css
					if ("all".equals(this.loadType)
							|| "css".equals(this.loadType)) {
						// The default template takes its stylesheet markup from the current system
						// theme through SysThemesUtil. Any other template name is used directly as
						// a folder under plug-in/easyui/themes.
						if ("default".equals(template)) {
							sb.append(SysThemesUtil
									.getEasyUiTheme(sysThemesEnum));

						} else {
							// The id easyuiTheme is set on this link only; the default-theme
							// markup comes from SysThemesUtil.
							sb.append(
									"<link id=\"easyuiTheme\" rel=\"stylesheet\" type=\"text/css\" href=\"" + ctx + "/plug-in/easyui/themes/" + template + "/easyui.css\"></link>");
						}
						sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"" + ctx + "/plug-in/easyui/themes/icon.css\"></link>");
						// The accordion stylesheet here and the three helper scripts in the js
						// block below are the parts that only suppresses. The icon stylesheet, the
						// core script and the locale are always emitted.
						if (!only) {
							sb.append(
									"<link rel=\"stylesheet\" type=\"text/css\" href=\"" + ctx + "/plug-in/accordion/css/accordion.css\">");
						}
					}
					// 加载js
					if ("all".equals(this.loadType)
							|| "js".equals(this.loadType)) {
						// The version segment becomes part of the file name, so
						// "easyui-default-1.4" requests jquery.easyui.min.1.4.js. The locale
						// script that follows uses the session language, such as locale/zh-cn.js.
						sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/easyui/jquery.easyui.min." + easyuiVersion + ".js\"></script>");
						sb.append(
								"<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/easyui/locale/" + lang + ".js\"></script>");
						if (!only) {
							sb.append(
									"<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/tools/dataformat.js\"></script>");
							sb.append(
									"<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/tools/syUtil.js\"></script>");
							sb.append(
									"<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/easyui/extends/datagrid-scrollview.js\"></script>");
						}
					}
				} else if (types[i].startsWith("bootstrap")) {
					// bootstrap插件引入方式
					String[] temp = types[i].split("-");
					// The version names the folder for both stylesheets and the script, so
					// "bootstrap-3.3.5" reads from plug-in/bootstrap/3.3.5/css and
					// plug-in/bootstrap/3.3.5/js.
					String v = "3.3.5";

					if (temp.length > 1) {
						v = temp[1];
					}

					// 加载css
					if ("all".equals(this.loadType)
							|| "css".equals(this.loadType)) {
						sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"" + ctx + "/plug-in/bootstrap/" + v + "/css/bootstrap.min.css\">");
						sb.append(
								"<link rel=\"stylesheet\" type=\"text/css\" href=\"" + ctx + "/plug-in/bootstrap/" + v + "/css/bootstrap-theme.min.css\">");
					}
					// 加载js
					if ("all".equals(this.loadType)
							|| "js".equals(this.loadType)) {
						sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/bootstrap/" + v + "/js/bootstrap.min.js\"></script>");
					}

				} else if (types[i].startsWith("jextensions")) {
					// jextensions插件引入方式
					// 加载css
					if ("all".equals(this.loadType)
							|| "css".equals(this.loadType)) {
						// The jextensions entry takes no parameters; only loadType decides whether
						// these two stylesheets and the three scripts below are emitted.
						sb.append(
								"<link rel=\"stylesheet\" type=\"text/css\" href=\"" + ctx + "/plug-in/jquery-extensions/icons/icon-all.min.css\" />");
						sb.append(
								"<link rel=\"stylesheet\" type=\"text/css\" href=\"" + ctx + "/plug-in/jquery-extensions/release/jeasyui.extensions.min.css\" />");
					}
					// 加载js
					if ("all".equals(this.loadType)
							|| "js".equals(this.loadType)) {
						sb.append(
								"<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/jquery-extensions/release/jquery.jdirk.min.js\"></script>");
						sb.append(
								"<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/jquery-extensions/release/jeasyui.icons.all.min.js\"></script>");
						sb.append(
								"<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/jquery-extensions/release/jeasyui.extensions.all.min.js\"></script>");
					}
				} else if ("tools".equals(types[i])) {
					// 加载css
					if ("all".equals(this.loadType)
							|| "css".equals(this.loadType)) {
						// 通用样式
						sb.append(SysThemesUtil.getCommonTheme(sysThemesEnum));
					}
					// 加载js
					if ("all".equals(this.loadType)
							|| "js".equals(this.loadType)) {
						// Both this dialog markup and the common stylesheet above depend on the
						// current theme. The curdtools script that follows uses the session
						// language, for example curdtools_zh-cn.js.
						sb.append(SysThemesUtil
								.getLhgdialogTheme(sysThemesEnum));
						// 国际化
						sb.append(StringUtil
								.replace(
										"<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/tools/curdtools_{0}.js\"></script>", "{0}", lang));
					}
				} else if ("autocomplete".equals(types[i])) {
					// 加载css
					if ("all".equals(this.loadType)
							|| "css".equals(this.loadType)) {
						// autocomplete
						sb.append(
								"<link type=\"text/css\" rel=\"stylesheet\" href=\"" + ctx + "/plug-in/jquery-plugs/jquery-autocomplete/jquery.autocomplete.css\"></link>");
					}
					// 加载js
					if ("all".equals(this.loadType)
							|| "js".equals(this.loadType)) {
						// autocomplete
						sb.append(
								"<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/jquery-plugs/jquery-autocomplete/jquery.autocomplete.min.js\"></script>");
					}
				} else if ("formValidator".equals(types[i])) {
					// 加载formValidator
					sb.append(
							"<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/jquery-plugs/formValidator/formValidator.js\"></script>");
				} else if ("highcharts".equals(types[i])) {
					// 加载highcharts
					sb.append(
							"<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/highcharts/js/highcharts.js\"></script>");
					// The core library is appended first, then the 3D and module scripts, and
					// loadType is not checked.
					sb.append(
							"<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/highcharts/js/highcharts-3d.js\"></script>");
					sb.append(
							"<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/highcharts/js/modules/no-data-to-display.js\"></script>");
					sb.append(
							"<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/highcharts/js/modules/exporting.js\"></script>");
				} else if ("Jcrop".equals(types[i])
						|| "jcrop".equals(types[i])) {
					// 加载css
					if ("all".equals(this.loadType)
							|| "css".equals(this.loadType)) {
						// Jcrop
						sb.append(
								"<link type=\"text/css\" rel=\"stylesheet\" href=\"" + ctx + "/plug-in/jquery-plugs/Jcrop/css/jquery.Jcrop.min.css\"></link>");
					}
					// 加载js
					if ("all".equals(this.loadType)
							|| "js".equals(this.loadType)) {
						// Jcrop
						sb.append(
								"<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/jquery-plugs/Jcrop/js/jquery.Jcrop.min.js\"></script>");
					}
				} else if ("kandytabs".equals(types[i])) {
					// 加载css
					if ("all".equals(this.loadType)
							|| "css".equals(this.loadType)) {
						// Kandytabs
						sb.append(
								"<link type=\"text/css\" rel=\"stylesheet\" href=\"" + ctx + "/plug-in/jquery-plugs/kandytabs/kandytabs.css\"></link>");
					}
					// 加载js
					if ("all".equals(this.loadType)
							|| "js".equals(this.loadType)) {
						// Kandytabs
						sb.append(
								"<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/jquery-plugs/kandytabs/kandytabs.pack.js\"></script>");
					}
				} else if ("layout".equals(types[i])) {
					// 加载Layout
					sb.append(
							"<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/jquery-plugs/layout/jquery.layout-latest.min.js\"></script>");
				} else if (types[i].startsWith("mmGrid")) {
					// 加载mmGrid示例
					// mmGrid,mmGrid-blue,mmGrid-red
					String[] temp = types[i].split("-");
					// With no skin segment, "mmGrid" uses the blue skin folder. The skin affects
					// only the stylesheet path; the script path is fixed.
					String template = "blue";
					if (temp.length > 1) {
						template = temp[1];
					}
					// 加载css
					if ("all".equals(this.loadType)
							|| "css".equals(this.loadType)) {
						// 加载mmGrid示例
						sb.append("<link type=\"text/css\" rel=\"stylesheet\" href=\"" + ctx + "/plug-in/jquery-plugs/mmGrid/skins/" + template + "/mmGrid.css\"></link>");
					}
					// 加载js
					if ("all".equals(this.loadType)
							|| "js".equals(this.loadType)) {
						// 加载mmGrid示例
						sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/jquery-plugs/mmGrid/mmGrid.js\"></script>");
					}
				} else if (types[i].startsWith("mmPaginator")) {
					// 加载mmPaginator示例
					// mmPaginator,mmPaginator-blue,mmPaginator-red
					String[] temp = types[i].split("-");
					// mmPaginator reads its stylesheet from the same mmGrid skins folder, for
					// example "mmPaginator-red" gives mmGrid/skins/red/mmPaginator.css.
					String template = "blue";
					if (temp.length > 1) {
						template = temp[1];
					}
					// 加载css
					if ("all".equals(this.loadType)
							|| "css".equals(this.loadType)) {
						// 加载mmPaginator示例
						sb.append("<link type=\"text/css\" rel=\"stylesheet\" href=\"" + ctx + "/plug-in/jquery-plugs/mmGrid/skins/" + template + "/mmPaginator.css\"></link>");
					}
					// 加载js
					if ("all".equals(this.loadType)
							|| "js".equals(this.loadType)) {
						// 加载mmPaginator示例
						sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/jquery-plugs/mmGrid/mmPaginator.js\"></script>");
					}
				} else if ("myPagination".equals(types[i])) {
					// 加载css
					if ("all".equals(this.loadType)
							|| "css".equals(this.loadType)) {
						// 加载myPagination
						sb.append(
								"<link type=\"text/css\" rel=\"stylesheet\" href=\"" + ctx + "/plug-in/jquery-plugs/myPagination/page.css\"></link>");
					}
					// 加载js
					if ("all".equals(this.loadType)
							|| "js".equals(this.loadType)) {
						// 加载myPagination
						sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/jquery-plugs/myPagination/jquery.myPagination.js\"></script>");
					}
				} else if ("operamasks-ui".equals(types[i])) {
					// 加载css
					if ("all".equals(this.loadType)
							|| "css".equals(this.loadType)) {
						// 加载operamasks-ui示例
						sb.append(
								"<link type=\"text/css\" rel=\"stylesheet\" href=\"" + ctx + "/plug-in/jquery-plugs/operamasks-ui/css/default/om-default.css\"></link>");
					}
					// 加载js
					if ("all".equals(this.loadType)
							|| "js".equals(this.loadType)) {
						// 加载operamasks-ui示例
						sb.append(
								"<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/jquery-plugs/operamasks-ui/js/operamasks-ui.min.js\"></script>");
					}
				} else if ("powerFloat".equals(types[i])) {
					// 加载css
					if ("all".equals(this.loadType)
							|| "css".equals(this.loadType)) {
						// 加载powerFloat
						sb.append("<link type=\"text/css\" rel=\"stylesheet\" href=\"" + ctx + "/plug-in/jquery-plugs/powerFloat/css/common.css\"></link>");
						// Both powerFloat stylesheets are emitted together whenever css is
						// allowed.
						sb.append("<link type=\"text/css\" rel=\"stylesheet\" href=\"" + ctx + "/plug-in/jquery-plugs/powerFloat/css/powerFloat.css\"></link>");
					}
					// 加载js
					if ("all".equals(this.loadType)
							|| "js".equals(this.loadType)) {
						// 加载powerFloat
						sb.append(
								"<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/jquery-plugs/powerFloat/js/jquery-powerFloat-min.js\"></script>");
					}
				} else if ("ztree".equals(types[i])) {
					// 加载css
					if ("all".equals(this.loadType)
							|| "css".equals(this.loadType)) {
						// 加载ztree示例
						sb.append(
								"<link type=\"text/css\" rel=\"stylesheet\" href=\"" + ctx + "/plug-in/jquery-plugs/ztree/css/zTreeStyle/zTreeStyle.css\"></link>");
					}
					// 加载js
					if ("all".equals(this.loadType)
							|| "js".equals(this.loadType)) {
						// 加载ztree示例
						sb.append(
								"<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/jquery-plugs/ztree/js/jquery.ztree.all-3.5.min.js\"></script>");
					}
				} else if ("iTsai".equals(types[i])) {
					// 加载iTsai-Webtools
					sb.append(
							"<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/jquery-plugs/iTsai-Webtools/iTsai-webtools-min.js\"></script>");
				} else if ("datePicker".equals(types[i])) {
					// 加载datePicker
					sb.append(
							"<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/jquery-plugs/jquery.datePicker.js\"></script>");
				} else if ("form".equals(types[i])) {
					// This entry and the single-script entries after it emit their file regardless
					// of loadType.
					sb.append(
							"<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/jquery-plugs/form/jquery.form.js\"></script>");
				} else if ("maskedinput".equals(types[i])) {
					sb.append(
							"<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/jquery-plugs/jquery.maskedinput-1.0.js\"></script>");
				} else if ("imgareaselect".equals(types[i])) {
					sb.append(
							"<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/jquery-plugs/jquery.imgareaselect-0.8.min.js\"></script>");
				} else if ("easing".equals(types[i])) {
					sb.append(
							"<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/jquery-plugs/jquery.easing.pack.js\"></script>");
				} else if ("alt".equals(types[i])) {
					// 加载css
					if ("all".equals(this.loadType)
							|| "css".equals(this.loadType)) {
						// The alt entry takes no parameters; its stylesheet and script follow the
						// usual css and js switches.
						sb.append(
								"<link type=\"text/css\" rel=\"stylesheet\" href=\"" + ctx + "/plug-in/sino/alt/alt.css\" />");
					}
					if ("all".equals(this.loadType)
							|| "js".equals(this.loadType)) {
						sb.append(
								"<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/sino/alt/alt.js\"></script>");
					}
				} else if ("cookie".equals(types[i])) {
					// Only the cookie script is emitted here, without the storage script that the
					// jquery entry adds.
					sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/jquery-plugs/jquery.cookie.js\"></script>");
				} else if (types[i].startsWith("artDialog")) {
					// 示例：artDialog,artDialog-default，artDialog-skin2
					String[] temp = types[i].split("-");
					String skin = "default";
					if (temp.length > 1) {
						skin = temp[1];
					}
					// The skin is passed as a query parameter rather than a path, so
					// "artDialog-skin2" yields jquery.artDialog.js?skin=skin2.
					sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/artDialog/jquery.artDialog.js?skin=" + skin + "\"></script>");
				} else if (types[i].startsWith("lhgDialog")) {
					// 示例：lhgDialog,lhgDialog-default-true，lhgDialog-skin2-false
					String[] temp = types[i].split("-");
					String skin = "default";
					String self = "false";
					if (temp.length > 1) {
						skin = temp[1];
					}
					// The third segment becomes the self parameter. "lhgDialog-skin2-true" yields
					// ?self=true&skin=skin2, and plain "lhgDialog" yields
					// ?self=false&skin=default.
					if (temp.length > 2) {
						self = temp[2];
					}
					// 加载js
					sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/lhgDialog/lhgdialog.min.js?self=" + self + "&skin=" + skin + "\"></script>");

				} else if ("kindeditor".equals(types[i])) {
					// 加载js
					sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/kindeditor/kindeditor-min.js\"></script>");
					// The editor's language file is always zh_CN and does not follow the session
					// language.
					sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/kindeditor/lang/zh_CN.js\"></script>");

				} else if ("My97DatePicker".equals(types[i]) || "DatePicker".equals(types[i])) {
					// Both "My97DatePicker" and "DatePicker" load the same script.
					sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/My97DatePicker/WdatePicker.js\"></script>");
				} else if ("validator".equals(types[i])) {
					sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/validator/validator.js\"></script>");
				} else if ("zsoffice".equals(types[i])) {
					sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/zsoffice/controls.js\"></script>");
				} else if ("date".equals(types[i])) {
					sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/tools/date.js\"></script>");
				} else if ("dateTimePicker".equals(types[i])) {
					sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/dateTimePicker.js\"></script>");
				} else if ("garlic".equals(types[i])) {
					sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/garlic.js\"></script>");
				} else if ("JCalendar".equals(types[i])) {
					sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/JCalendar.js\"></script>");
				} else if ("json2".equals(types[i])) {
					// Wrapped in a conditional comment, so only Internet Explorer versions below 9
					// load this script.
					sb.append("<!--[if lt IE 9]><script type=\"text/javascript\" src=\"" + ctx + "/plug-in/json2.js\"></script><![endif]-->");
				} else if ("map".equals(types[i])) {
					sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/tools/Map.js\"></script>");
				} else if ("syExtEasyUI".equals(types[i])) {
					sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/tools/syExtEasyUI.js\"></script>");
				} else if ("syExtHighcharts".equals(types[i])) {
					sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/tools/syExtHighcharts.js\"></script>");
				} else if ("syExtJavascript".equals(types[i])) {
					sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/tools/syExtJavascript.js\"></script>");
				} else if ("syExtJquery".equals(types[i])) {
					sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/tools/syExtJquery.js\"></script>");
				} else if ("syUtil".equals(types[i])) {
					sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/tools/syUtil.js\"></script>");
				} else if ("json".equals(types[i])) {
					sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/tools/json.js\"></script>");
				} else if ("json2".equals(types[i])) {
					sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/tools/json2.js\"></script>");
				} else if ("util".equals(types[i])) {
					sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/sino/util.js\"></script>");
				} else if ("sort".equals(types[i])) {
					sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/sino/sort.js\"></script>");
				} else if ("dblselector".equals(types[i])) {
					sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/sino/easyui/extends/jeasyui-extend-dblselector.js\"></script>");
				} else if ("checked".equals(types[i])) {
					sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/sino/easyui/extends/jeasyui-extend-datagrid-checked.js\"></script>");
				} else if ("sino".equals(types[i])) {
					// With a blank module attribute the whole sino bundle is loaded. Otherwise
					// module is split by commas and its element at this entry's index is read.
					if (!"".equals(this.module.trim())) {
						String[] modules = this.module.split(",");
						// String.split drops trailing empty elements, so the counts can differ
						// unexpectedly. For type "sino,jquery" and module "util;combobox,",
						// modules has length 1, not 2, and the bundle fallback is used.
						if (modules.length == types.length) {
							String ms = modules[i];
							if (!"".equals(ms.trim())) {
								// For type "jquery,sino" and module ",util;combobox", index 1
								// gives "util;combobox", which emits sino/util.js and then
								// sino-combobox.min.js.
								String[] mArr = ms.split(";");
								for (int j = 0; j < mArr.length; j++) {
									String m = mArr[j];
									// Blank names between semicolons are skipped. Names are
									// compared untrimmed, so " util" goes to the generic path
									// below.
									if (!"".equals(m.trim())) {
										if ("util".equals(m)) {
											sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/sino/util.js\"></script>");
										} else if ("autocomplete".equals(m)) {
											sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/sino/autocomplete/sino-autocomplete.min.js\"></script>");
										} else if ("combobox".equals(m)) {
											sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/sino/combobox/sino-combobox.min.js\"></script>");
										} else if ("selecttable".equals(m)) {
											sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/sino/selecttable/sino-selecttable.min.js\"></script>");
										} else if ("uploadFile".equals(m)) {
											// uploadFile is the only sino module that honours
											// loadType; every other module emits its script
											// unconditionally.
											if ("all".equals(this.loadType) || "css".equals(this.loadType)) {
												sb.append("<link type=\"text/css\" rel=\"stylesheet\" href=\"" + ctx + "/plug-in/sino/uploadFile/uploadFile.css\"></link>");
											}
											if ("all".equals(this.loadType) || "js".equals(this.loadType)) {
												sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/sino/uploadFile/ajaxfileupload.js\"></script>");
												sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/sino/uploadFile/uploadFile.js\"></script>");
											}
										} else {
											// Unlisted module names follow the
											// sino/<name>/sino-<name>.min.js convention, so "grid"
											// requests sino/grid/sino-grid.min.js.
											sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/sino/" + m + "/sino-" + m + ".min.js\"></script>");
										}
									}
								}
								// The continue skips the bundle only when the module element was
								// non-blank. A blank element, a length mismatch or a blank module
								// attribute all fall through to sino-all.
								continue;
							}
						}
					}
					// This is the fallback bundle, emitted when no usable module list applies to
					// this entry.
					sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/sino/sino-all.min.js\"></script>");
				} else if ("Validform".equals(types[i])) {
					if ("all".equals(this.loadType) || "css".equals(this.loadType)) {
						sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"" + ctx + "/plug-in/Validform/css/style.css\" />");
					}
					if ("all".equals(this.loadType) || "js".equals(this.loadType)) {
						// All three Validform scripts carry the session language in their names,
						// so lang "en" requests Validform_v5.3.1_min_en.js,
						// Validform_Datatype_en.js and datatype_en.js.
						sb.append(
								"<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/Validform/js/Validform_v5.3.1_min_" + lang + ".js\"></script>");
						sb.append(
								"<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/Validform/js/Validform_Datatype_" + lang + ".js\"></script>");
						sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/Validform/js/datatype_" + lang + ".js\"></script>");
					}
				} else if ("datatbles".equals(types[i])) {
					// The exact entry name "datatbles" is required to reach this script.
					sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/datatables/js/jquery.DataTables.min.js\"></script>");
				} else if (types[i].startsWith("html5shiv")) {
					String[] temp = types[i].split("-");
					// The version names the folder, so "html5shiv-3.7.2" and plain "html5shiv"
					// both resolve to plug-in/html5shiv/3.7.2.
					String v = "3.7.2";
					if (temp.length > 1) {
						v = temp[1];
					}
					sb.append(
							"<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/html5shiv/" + v + "/html5shiv.min.js\"></script>");
				} else if (types[i].startsWith("respond")) {
					String[] temp = types[i].split("-");
					// The version folder works as for html5shiv, with a default of 1.4.2.
					String v = "1.4.2";
					if (temp.length > 1) {
						v = temp[1];
					}
					sb.append(
							"<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/respond/" + v + "/respond.min.js\"></script>");
				} else {
					// 其他插件按 名称-版本 约定路径加载
					String[] temp = types[i].split("-");
					// Any other entry is read as name-version. "foo-2.0" yields
					// plug-in/foo/2.0/css/foo.css and plug-in/foo/2.0/js/foo.js, and without a
					// version 1.0.0 is used. Segments after the second are ignored.
					String v = "1.0.0";
					if (temp.length > 1) {
						v = temp[1];
					}
					// Unlike most named branches, this generic path emits a stylesheet for every
					// unrecognised entry when css is allowed.
					if ("all".equals(this.loadType) || "css".equals(this.loadType)) {
						sb.append(
								"<link rel=\"stylesheet\" type=\"text/css\" href=\"" + ctx + "/plug-in/" + temp[0] + "/" + v + "/css/" + temp[0] + ".css\" />");
					}
					if ("all".equals(this.loadType) || "js".equals(this.loadType)) {
						sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/" + temp[0] + "/" + v + "/js/" + temp[0] + ".js\"></script>");
					}

				}
			}

			// 写入流
			out.print(sb.toString());

		} catch (IOException e) {
			// The exception is only printed, and nothing further is written for this tag.
			e.printStackTrace();
		}

		// EVAL_PAGE lets the container continue rendering the rest of the JSP after the tag.
		return TagSupport.EVAL_PAGE;
	}
}
