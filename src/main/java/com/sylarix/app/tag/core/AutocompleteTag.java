/*
 * JSP tag that writes autocomplete support into the page: asset includes, an initialization
 * script, and optionally its own input element. Attribute setters run first. doStartTag then
 * records the context path, which the asset URLs need, and doEndTag prints one or all of the three
 * builders' output according to loadType. Type "1" wires the jQuery autocomplete plugin to either
 * a remote .html URL or a fixed item list. Type "2" wires the omSuggestion plugin to a remote URL
 * only.
 */
package com.sylarix.app.tag.core;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public class AutocompleteTag extends TagSupport {
	private static final long serialVersionUID = 1L;

	// 请求项目上下文路径
	private String ctx;

	// 加载类型,分为：all/dependent/resources/input
	private String loadType = "all";
	// 自动补全插件类型,可选,默认为1,1为jQuery自动补全,2为OperaMasks-UI的omSuggestion模块(主要用于从后台加载数据)
	private String type = "1";

	// 用于定义把自动补全挂载到哪个输入框的id上,多个通过,分隔
	private String targetInputIds = "";

	// 指定的固定下拉条目,有两种格式,一是数组格式(['aa','bb','cc']),二是json格式([{'name':'aaa',size:100},{'name':'bbb','size':200}])
	private String items = "abc,afd,张三,张武";

	// 用于指定ajax连接地址,须以.html结尾
	private String url = "";

	// 指定参数,多个值通过逗号分隔,如: params="extraParams=queryStr" 或 params="queryName=queryStr"
	private String params = "";

	// 用于指定其它的配置参数,多个通过逗号分隔,如: autocompleteConfig="minChars:1,max:12"
	private String autocompleteConfig = "";

	public void setLoadType(String loadType) {
		this.loadType = loadType;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTargetInputIds(String targetInputIds) {
		this.targetInputIds = targetInputIds;
	}

	public void setItems(String items) {
		this.items = items;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public void setAutocompleteConfig(String autocompleteConfig) {
		this.autocompleteConfig = autocompleteConfig;
	}

	@SuppressWarnings("unused")
	private String jsFormatItemFunction = "";

	private String id = "autocompleteId";
	private String name = "";
	private String value = "";
	private String width = "";
	private String title = "";
	@SuppressWarnings("unused")
	private String cssTheme = "";
	private String style = "";

	private String onchange = "";
	private String onblur = "";
	private String onkeydown = "";
	private String disabled = "";

	private String tipMsg = "";

	private boolean validate = false;
	private String dataType = "Custom";
	private String regexp = ".+";
	private String msg = "不允许为空";

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCssTheme(String cssTheme) {
		this.cssTheme = cssTheme;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setTipMsg(String tipMsg) {
		this.tipMsg = tipMsg;
	}

	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public void setRegexp(String regexp) {
		this.regexp = regexp;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public int doStartTag() throws JspException {
		// The init methods prefix asset URLs with ctx; if they run before this, the concatenation
		// writes the literal text "null" into the URLs.
		this.ctx = this.pageContext.getServletContext().getContextPath();
		return super.doStartTag();
	}

	@Override
	public int doEndTag() throws JspException {
		try {
			JspWriter out = this.pageContext.getOut();
			// "all" prints assets, script and input in that order. A loadType matching none of the
			// four values prints nothing.
			if ("all".equals(this.loadType)) {
				out.print(initDependent());
				out.print(initResources());
				out.print(initInput());
			} else if ("dependent".equals(this.loadType)) {
				out.print(initDependent());
			} else if ("resources".equals(this.loadType)) {
				out.print(initResources());
			} else if ("input".equals(this.loadType)) {
				out.print(initInput());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return EVAL_PAGE;
	}

	/**
	 * Adds the validator script only when validate is set, then the plugin stylesheet and script
	 * for type 1 or 2. Any other type yields at most the validator include.
	 */
	public String initDependent() {
		StringBuffer sb = new StringBuffer("");
		/** 1. 引用validator插件 */
		if (this.validate) {
			sb.append("<script type=\"text/javascript\" src=\"" + this.ctx + "/plug-in/validator/validator.js\"></script>");
		}

		if ("1".equals(this.type)) {
			sb.append("<link type=\"text/css\" rel=\"stylesheet\" href=\"" + this.ctx + "/plug-in/jquery-plugs/jquery-autocomplete/jquery.autocomplete.css\"></link>");
			sb.append("<script type=\"text/javascript\" src=\"" + this.ctx + "/plug-in/jquery-plugs/jquery-autocomplete/jquery.autocomplete.min.js\"></script>");
		} else if ("2".equals(this.type)) {
			sb.append("<link type=\"text/css\" rel=\"stylesheet\" href=\"" + ctx + "/plug-in/jquery-plugs/operamasks-ui/css/default/om-default.css\"></link>");
			sb.append("<script type=\"text/javascript\" src=\"" + this.ctx + "/plug-in/jquery-plugs/operamasks-ui/js/operamasks-ui.min.js\"></script>");
		}
		return sb.toString();
	}

	public String initResources() {
		StringBuffer sb = new StringBuffer("");
		/** 2. 初始化自动补全控件 */
		sb.append("<style>");
		sb.append(".itemFloatLeft {float: left;}");
		sb.append(".itemFloatRight {float: right;color: #AAAAAA;}");
		sb.append("</style>");
		sb.append("<script type=\"text/javascript\">");
		sb.append("$(function () {");
		// Target inputs come from a non-blank targetInputIds split on commas. StringUtils.split
		// drops empty tokens, so "a,,b" gives a and b. Otherwise the list holds the tag's own id,
		// which matches the input initInput writes.
		List<String> idList = new ArrayList<String>();
		if (!"".equals(this.targetInputIds.trim())) {
			String[] tArr = StringUtils.split(this.targetInputIds, ',');
			for (int i = 0; i < tArr.length; i++) {
				idList.add(tArr[i]);
			}
		} else if (!"".equals(this.id)) {
			idList.add(this.id.trim());
		}

		/** 3. 第一种方式,使用jQuery autocomplete插件 */
		if ("1".equals(this.type)) {
			// Remote loading requires a URL ending in .html. Without one, the fixed items are used
			// if present; otherwise no plugin call is written.
			if (!"".equals(this.url) && this.url.endsWith(".html")) {
				String extraParamName = "queryStr";
				String defaultAutocompleteConfig = "minChars: 1,max:12,matchCase:false,scroll: false,scrollHeight: 500,matchContains: true";
				// A non-empty autocompleteConfig replaces the defaults outright instead of merging
				// with them.
				if (!"".equals(this.autocompleteConfig)) {
					defaultAutocompleteConfig = this.autocompleteConfig;
				}
				/** 3.2 指定ajax连接地址,从后台加载自动补全数据 */
				for (int i = 0; i < idList.size(); i++) {
					sb.append("$(\"#" + idList.get(i) + "\").autocomplete(\"" + this.url + "\",{");
					sb.append("dataType: 'json',");
					sb.append("extraParams:{");
					if (this.params != null && !"".equals(this.params)) {
						String[] pArr = this.params.split(",");
						for (int j = 0; j < pArr.length; j++) {
							String p = pArr[j].trim();
							String[] tArr = p.split("=");
							if (tArr.length == 2 && "extraParams".equals(tArr[0])) {
								extraParamName = tArr[1];
								break;
							}
						}
					}
					// The parameter is a function, so the input's value is read at request time,
					// not when the page renders.
					sb.append(extraParamName + ":function() { return $('#" + idList.get(i) + "').val();}"); /** autocomplete插件获取搜索框值参数 */
					sb.append("},");
					// Each row of the returned JSON is wrapped as {data: row}. formatItem expects
					// name and size fields, and the result handler below copies data.name back
					// into the input.
					sb.append("parse: function(data) {return $.map(eval(data), function(row) {return {data: row}});},");
					sb.append("formatItem: function(data, i, total) {");
					sb.append("return \"<table width='90%'><tr><td align='left'>\" + data.name + \"</td><td align='right'> \" + data.size + \" </td></tr></table>\"; ");
					sb.append("},");
					sb.append("formatMatch: function(data, i, total) {return data;},");
					sb.append("formatResult: function(data, value) {return data;},");
					// The config is appended right after a trailing comma, so it must be bare
					// comma-separated key:value pairs with no leading comma.
					sb.append(defaultAutocompleteConfig);
					sb.append("}).result(function(event, data, formatted) {$('#" + idList.get(i) + "').val(data.name);});");
				}
			} else if (!"".equals(this.items)) {
				String defaultAutocompleteConfig = "minChars: 1,max: 12,autoFill: true,mustMatch: false,matchContains: true,scrollHeight: 145";

				// 控制显示格式
				StringBuffer advanceConfig = new StringBuffer("");
				String itemsJsonStr = "";

				// Items containing "[" are emitted verbatim as a JavaScript literal. If they also
				// contain "{", they are treated as objects, and name/size formatters are added.
				// Plain text is split on commas and encoded by Gson, so "a,b" becomes ["a","b"].
				if (this.items.contains("[")) {
					itemsJsonStr = this.items;
					if (itemsJsonStr.contains("{")) {
						// JSON格式 比如：[{'name':张三,size:20},{'name':李四,size:30},{'name':aabb,size:40}]
						advanceConfig.append("formatItem: function(data, i, total) {");
						advanceConfig.append("return \"<div class='itemFloatLeft'>\" + data.name + \"</div> <div class='itemFloatRight'>\" + data.size + \"</div> \"; ");
						advanceConfig.append("},");
						advanceConfig.append("formatMatch: function(data, i, total) {");
						advanceConfig.append("return data.name;");
						advanceConfig.append("},");
						advanceConfig.append("formatResult: function(data, value) {");
						advanceConfig.append("return data.name;");
						advanceConfig.append("},");
					}
				} else {
					// 普通的字符串格式 比如：张三,里斯,abc123
					String[] tArr = StringUtils.split(this.items, ',');
					itemsJsonStr = new Gson().toJson(tArr);
				}

				if (!"".equals(this.autocompleteConfig)) {
					defaultAutocompleteConfig = this.autocompleteConfig;
				}

				for (int i = 0; i < idList.size(); i++) {
					sb.append("$(\"#" + idList.get(i) + "\").autocomplete(" + itemsJsonStr + ",{");
					sb.append(advanceConfig);
					// advanceConfig is empty or ends with a comma, so the config string can follow
					// it directly.
					sb.append(defaultAutocompleteConfig);
					sb.append("});");
				}
			}

			/** 3.3 第二种方式,采用OperaMasks-UI的omSuggestion插件,从后台加载数据 */
		} else if ("2".equals(this.type)) {
			// Type 2 has no fixed-item branch; without a .html URL it writes nothing.
			if (!"".equals(this.url) && this.url.endsWith(".html")) {
				String defaultAutocompleteConfig = "";
				String queryName = "queryStr";
				// The query parameter name comes from the first "queryName=X" pair in params and
				// defaults to queryStr.
				if (this.params != null && !"".equals(this.params)) {
					String[] pArr = this.params.split(",");
					for (int j = 0; j < pArr.length; j++) {
						String p = pArr[j].trim();
						String[] tArr = p.split("=");
						if (tArr.length == 2 && "queryName".equals(tArr[0])) {
							queryName = tArr[1];
							break;
						}
					}
				}
				if (!"".equals(this.autocompleteConfig)) {
					defaultAutocompleteConfig = this.autocompleteConfig;
				}

				for (int i = 0; i < idList.size(); i++) {
					sb.append("$('#" + idList.get(i) + "').omSuggestion({");
					sb.append("dataSource:'" + this.url + "', ");
					sb.append("queryName:'" + queryName + "', ");
					// Missing text or count values are replaced before rendering, so each row
					// always fills both floated columns defined in the style block above.
					sb.append("clientFormatter : function(data,index) {");
					sb.append("if(!data.text){data.text = \"\";}"); /** 避免当返回undefined时,导致布局发生错位 */
					sb.append("if(!data.count){data.count = \"0\";}");
					sb.append("return '<div class=\"itemFloatLeft\">'+data.text+'</div>" + "<div class=\"itemFloatRight\">约<font color=\"red\">'+data.count+'</font>条记录</div>';");
					sb.append("},");
					sb.append("onSelect:function(rowData , text , index){}");
					// onSelect closes without a comma, so custom config is added only when
					// present, with its own leading comma.
					if (!"".equals(defaultAutocompleteConfig)) {
						sb.append(",");
						sb.append(defaultAutocompleteConfig); /* 需要注意: 此处json格式前面需要添加一个逗号 */
					}
					sb.append("});");
				}
			}
		}

		// The ready handler is always closed, even when no initializer was written, leaving an
		// empty function.
		sb.append("});"); /* 结束$(function () { }); */
		sb.append("</script>");
		return sb.toString();
	}

	/**
	 * Writes an input only when targetInputIds is exactly empty, with every attribute value
	 * HTML-escaped. Width, style and tipMsg appear only when non-empty. The dataType, regexp and
	 * msg attributes appear only when validate is set, matching the validator script that
	 * initDependent includes.
	 */
	public String initInput() {
		StringBuffer sb = new StringBuffer("");
		/** 2. 如果targetInputIds为空,则自己输出一个input控件 */
		if ("".equals(this.targetInputIds)) {
			sb.append("<input id=\"" + StringEscapeUtils.escapeHtml4(this.id.trim()) + "\" name=\"" + StringEscapeUtils.escapeHtml4(this.name.trim()) + "\" value=\"" + StringEscapeUtils.escapeHtml4(this.value.trim()) + "\" ");
			if (!"".equals(this.width)) {
				sb.append("width=\"" + StringEscapeUtils.escapeHtml4(this.width) + "\" ");
			}
			if (!"".equals(this.style)) {
				sb.append("style=\"" + StringEscapeUtils.escapeHtml4(this.style) + "\" ");
			}
			if (this.validate) {
				sb.append("dataType=\"" + StringEscapeUtils.escapeHtml4(this.dataType) + "\" regexp=\"" + StringEscapeUtils.escapeHtml4(this.regexp) + "\" msg=\"" + StringEscapeUtils.escapeHtml4(this.msg) + "\" ");
			}
			if (!"".equals(this.tipMsg)) {
				sb.append("tipMsg=\"" + StringEscapeUtils.escapeHtml4(this.tipMsg) + "\" ");
			}
			sb.append("/>");
		}

		return sb.toString();
	}
}
