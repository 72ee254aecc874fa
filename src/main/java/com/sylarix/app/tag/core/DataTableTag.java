/*
 * Renders a JSP tag as an HTML table header plus an inline script that builds a jQuery DataTables
 * instance. Column definitions and row action links are collected through setColumn and
 * setColumnOpt into two lists that doStartTag empties, so those calls must come after doStartTag
 * and before doEndTag. doEndTag prints the output of datatable(). That method writes the header
 * cells with getTitles, the column bindings with getColumns, render functions with getColumnDefs
 * and getDefaultOptsRender, and the hidden and unsortable index lists with getHidden and
 * getSortable. Attribute values are concatenated as written into the markup and script text.
 */
package com.sylarix.app.tag.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang3.StringUtils;
import org.jeecgframework.core.util.StringUtil;
import org.jeecgframework.tag.core.easyui.TagUtil;

public class DataTableTag extends TagSupport {
	private static final long serialVersionUID = 1L;
	/**
	 * datatable的id,默认dataTable
	 */
	private String id = "dataTable";

	/**
	 * 对应内容的cloumn的id值，默认id,
	 */
	private String idField = "id";

	/**
	 * 创建空表格可忽略data
	 * 形如：[ {"id": "1", "a":"A","b":"B"}, {"id": "2", "a":"B","b":"C"}]
	 */
	private String data;

	private String ajax;

	/**
	 * ajax方式请求数据的url地址
	 */
	private String url;

	/**
	 * ajax请求的data属性，用来发送自定义参数
	 * 值为function,形如: function (data) {data.searchParam="心情不好";},
	 */
	private String ajaxData;

	/**
	 * ajax请求的自定义属性
	 */
	private String fnServerParams;

	/**
	 * ajax请求的自定义属性
	 */
	private String fnServerData;

	/**
	 * 默认按那列排序，排序方式
	 * 形如:1,"desc"
	 */
	private String order = "1,\"desc\"";

	/**
	 * datatable宽度类型
	 */
	private Boolean fit = true;
	
	/**
	 * 默认显示数据条数
	 */
	private Integer displayLength=10;
	
	/**
	 * datatable前端工具属性，默认 lftip
	 */
	private String dom="lftip";

	private Boolean stateSave = true;

	/**
	 * 显示分页，true/false
	 */
	private Boolean paging = true;

	/**
	 * 显示分页文字提示，true/false
	 */
	private Boolean info = true;

	/**
	 * 分页控件显示模式，非空时使用full_numbers
	 */
	private String pagingType;

	/**
	 * table高度(像素),必须设置scrollCollapse，才能生效，形如:"300",
	 */
	private String scrollY;

	/**
	 * 设置当表格容器比表格好是，缩短表格高度，
	 */
	private Boolean scrollCollapse = false;

	/**
	 * 设置datatable横向滚动
	 */
	private Boolean scrollX;

	/**
	 * 资源文件
	 */
	private String language;

	/**
	 * 是否显示过滤工具：搜索框
	 */
	private Boolean searching = true;

	/**
	 * 是否显示排序符号
	 */
	private Boolean ordering = true;

	/**
	 * 创建行的回调函数，常用进行动态设置Row属性,event.id,动态设置tr的id值
	 * 形如：function ( row, data, index ) {$(row).attr('id1', data[0]);
	 */
	private String createdRow;

	/**
	 * datatable绘制数据的时候调用的方法,形如：function () {alert( 'Table has been drawn!' );}
	 */
	private String drawCallback;

	/**
	 * 数据全部加载完成之后调用方法，形如：function ( row, data, start, end, display ) {}
	 */
	private String footerCallback;

	/**
	 * 当DataTable加载完毕之后调用的函数名
	 */
	private String initComplete;

	/**
	 * datatable错误提示方式,形如：none[默认]、alert、 console、throw
	 */
	private String errMode = "none";
	
	/**
	 * 为true时不在页面加载完成后自动调用初始化函数
	 */
	private Boolean lazyInit = false;

	
	public void setId(String id) {
		this.id = id;
	}

	public void setIdField(String idField) {
		this.idField = idField;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setAjax(String ajax) {
		this.ajax = ajax;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setAjaxData(String ajaxData) {
		this.ajaxData = ajaxData;
	}

	public void setFnServerParams(String fnServerParams) {
		this.fnServerParams = fnServerParams;
	}

	public void setFnServerData(String fnServerData) {
		this.fnServerData = fnServerData;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setFit(Boolean fit) {
		this.fit = fit;
	}

	public void setDisplayLength(Integer displayLength) {
		this.displayLength = displayLength;
	}

	public void setDom(String dom) {
		this.dom = dom;
	}

	public void setStateSave(Boolean stateSave) {
		this.stateSave = stateSave;
	}

	public void setPaging(Boolean paging) {
		this.paging = paging;
	}

	public void setInfo(Boolean info) {
		this.info = info;
	}

	public void setPagingType(String pagingType) {
		this.pagingType = pagingType;
	}

	public void setScrollY(String scrollY) {
		this.scrollY = scrollY;
	}

	public void setScrollCollapse(Boolean scrollCollapse) {
		this.scrollCollapse = scrollCollapse;
	}

	public void setScrollX(Boolean scrollX) {
		this.scrollX = scrollX;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setSearching(Boolean searching) {
		this.searching = searching;
	}

	public void setOrdering(Boolean ordering) {
		this.ordering = ordering;
	}

	public void setCreatedRow(String createdRow) {
		this.createdRow = createdRow;
	}

	public void setDrawCallback(String drawCallback) {
		this.drawCallback = drawCallback;
	}

	public void setFooterCallback(String footerCallback) {
		this.footerCallback = footerCallback;
	}

	public void setInitComplete(String initComplete) {
		this.initComplete = initComplete;
	}

	public void setErrMode(String errMode) {
		this.errMode = errMode;
	}

	public void setLazyInit(Boolean lazyInit) {
		this.lazyInit = lazyInit;
	}


	/**
	 * Registration order in these lists is the column order: a column's list index becomes its
	 * header position and its target index in columnDefs.
	 */
	private List<DataTableColumn> columnList = new ArrayList<DataTableColumn>();
	private List<DataTableColumnOpt> columnOptList = new ArrayList<DataTableColumnOpt>();

	@Override
	public int doStartTag() throws JspTagException {
		// JSP containers may reuse a tag handler instance, and without clearing, columns from an
		// earlier use would be rendered again.
		columnList.clear();
		columnOptList.clear();
		return EVAL_PAGE;
	}

	public int doEndTag() throws JspException {
		try {
			JspWriter out = this.pageContext.getOut();
			// Output is written only at the end so every column and action registered during the
			// tag body is included.
			out.print(datatable().toString());
			out.flush();
		} catch (IOException e) {
			// An IOException is only printed; EVAL_PAGE is still returned so the rest of the page
			// keeps rendering.
			e.printStackTrace();
		}
		return EVAL_PAGE;
	}

	/**
	 * Appends one column definition; a null title becomes an empty string, which getTitles and
	 * getColumnDefs test with isEmpty. hidden and sortable must be non-null, since getHidden and
	 * getSortable read them as plain booleans.
	 */
	public void setColumn(String type, String name, String title, String field, Integer width, Boolean sortable, Boolean checkbox, String formatter, Boolean hidden) {
		DataTableColumn dtc = new DataTableColumn();
		dtc.setType(type);
		dtc.setName(name);
		dtc.setTitle(StringUtils.defaultString(title));
		dtc.setField(field);
		dtc.setWidth(width);
		dtc.setSortable(sortable);
		dtc.setFormatter(formatter);
		dtc.setHidden(hidden);
		columnList.add(dtc);
	}

	/**
	 * Appends one action link for opts columns; each null value becomes an empty string, so
	 * getDefaultOptsRender can call funname.contains and concatenate title, url, width and height
	 * without the text "null" appearing.
	 */
	public void setColumnOpt(String type, String id, String title, String url, String funname, String message, String width, String height) {
		DataTableColumnOpt dtco = new DataTableColumnOpt();
		dtco.setType(StringUtils.defaultString(type));
		dtco.setId(StringUtils.defaultString(id));
		dtco.setTitle(StringUtils.defaultString(title));
		dtco.setUrl(StringUtils.defaultString(url));
		dtco.setFunname(StringUtils.defaultString(funname));
		dtco.setMessage(StringUtils.defaultString(message));
		dtco.setWidth(StringUtils.defaultString(width));
		dtco.setHeight(StringUtils.defaultString(height));
		columnOptList.add(dtco);
	}

	public StringBuilder datatable() {
		StringBuilder s = new StringBuilder();
		// With no registered column only this message is returned, with no table and no script.
		if (columnList.size() == 0) {
			s.append("dataTable至少要有一列");
			return s;
		}
		
		// Only the "tilp" layout gets an extra style rule that floats the page-length control to
		// the left.
		if("tilp".equals(dom)){
			s.append("<style>");
			s.append(".dataTables_wrapper .dataTables_length {float: left;padding-top: 10px;font-size: 14px;color: rgb(102, 102, 102);}");
			s.append("</style>");
		}
		
		String fitStr = "";
		// fit, scrollCollapse and lazyInit are unboxed, so setting any of them to null fails here or
		// below.
		if (fit) {
			fitStr = "width=\"100%\"";
		}
		// id is used as the element id and, below, as a global variable name and a function name
		// prefix, so it has to be a valid JavaScript identifier.
		s.append("<table id=\"" + id + "\" class=\"table table-border table-bordered table-hover table-bg table-sort\" " + fitStr + " >");
		s.append("<thead>");
		s.append("<tr class=\"text-c\">");
		getTitles(s);
		s.append("</tr>");
		s.append("</thead>");
		// Rendering the table body
		s.append("<tbody>");
		// The body stays empty; DataTables fills the rows from data or the server.
		s.append("</tbody>");
		s.append("</table>");
		s.append("<script type=\"text/javascript\">");
		// The errMode assignment sits in try/catch so a failure, such as the plugin not being
		// loaded, shows an alert instead of stopping the rest of the script.
		s.append("try{");
		s.append("$.fn.dataTable.ext.errMode = '" + errMode + "';");
		s.append("}catch(e){alert(e.message);} ");
		// This global holds the DataTables instance once <id>_initFun has run.
		s.append("var " + id + "; ");
		
		if (StringUtils.isNotEmpty(url)) {
			s.append("var " + id + "_url ='" + url + "'; ");
		}
		//非延迟加载
		if(!lazyInit){
			// With lazyInit true nothing calls the init function, so page code must call it, e.g.
			// dataTable_initFun() for the default id.
			s.append("$(document).ready(function() {");
			s.append("  "+id + "_initFun();");
			s.append("});");
		}
		
		
		s.append("function "+id+"_initFun(){");
		s.append(id + " = $(\"#" + id + "\").DataTable({");
		// The language block is fixed Chinese text written for every table.
		s.append("language:{");
		s.append("\"processing\": \"处理中...\",");
		s.append("\"lengthMenu\": \"每页 _MENU_ 条记录 \",");
		s.append("\"zeroRecords\": \"没有找到记录\",");
		s.append("\"info\": \"第 _PAGE_ 页 (共 _PAGES_ 页, _TOTAL_ 条)&nbsp;&nbsp;&nbsp;&nbsp;\",");
		s.append("\"infoEmpty\": \"无记录\",");
		s.append("\"infoFiltered\": \"(从 _MAX_ 条记录过滤)\",");
		s.append("\"infoPostFix\": \"\",");
		s.append("\"search\": \"搜索： \",");
		s.append("\"url\": \"\",");
		s.append("\"emptyTable\": \"表中数据为空\",");
		s.append("\"loadingRecords\": \"载入中...\",");
		s.append("\"infoThousands\": \",\",");
		s.append("\"paginate\": {first:\"首页\",previous:\"上一页\",next:\"下一页\",last:\"末页\"},");
		s.append("\"aria\": {sortAscending:\"以升序排列此列\",sortDescending:\"以降序排列此列\"},");
		s.append("},");
		s.append("paging:" + this.paging + ",");
		s.append("info:" + this.info + ",");
		// 数据源
		if (StringUtils.isNotEmpty(data)) {
			// data goes in as a raw JavaScript literal, such as the array shape shown on its
			// field.
			s.append("data: " + data + ",");
		}
		// ajax
		if (StringUtils.isNotEmpty(url)) {
			// Requests are POSTed to the <id>_url variable declared above; ajaxData, when given,
			// is inserted as the data function that adds parameters.
			s.append("ajax: {");
			s.append("url: " + this.id + "_url");
			if (StringUtils.isNotEmpty(ajaxData)) {
				s.append(",data: " + ajaxData);
			}
			s.append(",type: \"POST\"");
			s.append("},");
		}
		
		// 延迟渲染
		s.append("deferRender: true,");
		
		if (StringUtils.isNotEmpty(fnServerParams)) {
			s.append("\"fnServerParams\": " + fnServerParams + ",");
		}
		if (StringUtils.isNotEmpty(fnServerData)) {
			s.append("\"fnServerData\": " + fnServerData + ",");
		}
		// serverSide is written unconditionally, so DataTables asks the server for each page, sort
		// and search.
		s.append("serverSide: true,");
		s.append("bProcessing:true,");
		s.append("searchable: true,");
		// order is wrapped in double brackets: the default 1,"desc" yields order: [[1,"desc"]],
		// which sorts the second column descending.
		s.append("order: [[" + order + "]],");
		// columns
		s.append("columns: ");
		// getColumns writes the array together with the comma that follows it.
		getColumns(s);
		s.append("columnDefs: [");
		getColumnDefs(s);
		// getHidden leaves a trailing comma, e.g. hidden columns 0 and 2 give aTargets [ 0,2, ];
		// with none the array is empty.
		s.append("{\"bVisible\": false, \"aTargets\": [ " + this.getHidden() + " ]},");
		// getSortable lists unsortable, checkbox and opts columns in the same format, so sorting
		// is switched off for them.
		s.append("{\"orderable\":false,\"aTargets\":["+this.getSortable()+"]}");// 不排序
		s.append("],");
		// displayLength is the initial number of rows per page, 10 by default.
		s.append("\"displayLength\":" + this.displayLength + ",");
		s.append("\"dom\": \"" + dom + "\",");
		// Any non-empty pagingType selects full_numbers; the given value itself is not written.
		if (StringUtils.isNotEmpty(pagingType)) {
			s.append("\"pagingType\":\"full_numbers\",");
		}
		// scrollY is written only together with scrollCollapse, so setting scrollY alone has no
		// effect.
		if (this.scrollCollapse) {
			s.append("\"scrollY\": \"" + this.scrollY + "\",");
			s.append("\"scrollCollapse\": \"true\",");
		}
		// A null value is not written at all, which leaves the plugin's own default in place.
		if (this.searching != null) {
			s.append("\"searching\": " + this.searching + ",");
		}
		if (this.ordering != null) {
			s.append("\"ordering\": " + this.ordering + ",");
		}
		if (StringUtils.isNotEmpty(createdRow)) {
			s.append("\"createdRow\":" + createdRow + ",");
		}
		if (StringUtils.isNotEmpty(drawCallback)) {
			s.append("\"drawCallback\": " + this.drawCallback + ",");
		}
		// The generated initComplete always installs row selection: clicking a row toggles its
		// "selected" class and removes that class from every other selected row in the document,
		// so at most one row is marked.
		s.append("initComplete: function () {");
		s.append("  $(\"#" + id + " > tbody\").addClass(\"text-c\").on( 'click', 'tr', function () {");
	    s.append("    if ( $(this).hasClass('selected') ) {");
	    s.append("      $(this).removeClass('selected');");
	    s.append("    } else {");
	    s.append("      $('tr.selected').removeClass('selected');");
	    s.append("      $(this).addClass('selected');");
	    s.append("    }");
	    s.append("  });");
	    // The initComplete attribute is treated as a function name and called with no arguments
	    // after the click handler is bound.
	    if(StringUtils.isNotEmpty(initComplete)){
		    s.append(initComplete+"();"); 
	    }
		s.append("}");
		s.append("});");
		s.append("}");
		s.append("</script>");
		return s;

	}

	/**
	 * Writes one header cell per column in list order, each with the column's width.
	 */
	private void getTitles(StringBuilder s) {
		for (int i = 0; i < columnList.size(); i++) {
			DataTableColumn c = columnList.get(i);
			if ("checkbox".equals(c.getType())) {
				// A checkbox column with no name uses <id>_checkbox, the same default
				// getColumnDefs gives the row checkboxes, e.g. dataTable_checkbox.
				String name = StringUtils.defaultString(c.getName(), this.id + "_checkbox");
				s.append("<th width=\"" + c.getWidth() + "\"><input type=\"checkbox\" name=\"" + name + "\" value=\"\" title=\"" + c.getTitle() + "\"></th>");
			} else if ("opts".equals(c.getType())) {
				String t = c.getTitle();
				// An opts column with an empty title gets the default caption.
				if(StringUtils.isEmpty(t)){
					t="操作";
				}
				s.append("<th width=\"" + c.getWidth() + "\">" + t  + "</th>");
			} else {
				s.append("<th width=\"" + c.getWidth() + "\">" + c.getTitle() + "</th>");
			}
		}

	}

	private void getColumns(StringBuilder s) {
		s.append("[");
		for (int i = 0; i < columnList.size(); i++) {
			DataTableColumn c = columnList.get(i);
			// Checkbox and opts columns bind data null, so DataTables passes the whole row to
			// their render functions instead of one field value.
			if("checkbox".equals(c.getType()) || "opts".equals(c.getType())){
				s.append("  {\"data\": null}");
			}else{
				s.append("  {\"data\": \"" + c.getField() + "\"}");
			}
			// Commas go only between entries; the closing "]," supplies the comma before
			// columnDefs.
			if (i < columnList.size() - 1) {
				s.append(",");
			}
		}
		s.append("],");
	}

	/**
	 * Emits a columnDefs entry for every checkbox and opts column, and for other columns only when
	 * a formatter is set; each entry ends with a comma because the hidden and orderable entries
	 * always follow.
	 */
	private void getColumnDefs(StringBuilder s) {
		for (int i = 0; i < columnList.size(); i++) {
			DataTableColumn c = columnList.get(i);
			if ("checkbox".equals(c.getType())) {
				String name = StringUtils.defaultString(c.getName(), this.id + "_checkbox");
				// The checkbox value comes from the column's field, or from idField when the field
				// is empty.
				String key = this.idField;
				if (StringUtils.isNotEmpty(c.getField())) {
					key = c.getField();
				}
				// v breaks out of the JavaScript string literal: with key "id" the value attribute
				// becomes c.id, where c is the third render argument, the row. With a title such
				// as "name" it becomes c.id + "_" + c.name, so the title is read as a row
				// property.
				String v = "\"+c." + key + "+\"";
				if (StringUtils.isNotEmpty(c.getTitle())) {
					v = "\"+c." + key + "+\"_\"+c." + c.getTitle() + "+\"";
				}
				// A custom formatter replaces this whole default function.
				String formatter = "function (a, b, c, d) {return \"<input type=\\\"checkbox\\\" value=\\\"" + v + "\\\" name=\\\"" + name + "\\\">\" }";
				if (StringUtils.isNotEmpty(c.getFormatter())) {
					formatter = c.getFormatter();
				}
				s.append("{");
				s.append("  targets: " + i + ",");
				s.append("  render: " + formatter);
				s.append("},");
			} else if ("opts".equals(c.getType())) {
				// The default renderer is built from all of columnOptList, so every opts column
				// shows the same actions.
				String formatter = getDefaultOptsRender();
				if (StringUtils.isNotEmpty(c.getFormatter())) {
					formatter = c.getFormatter();
				}
				s.append("{");
				s.append("  targets: " + i + ",");
				s.append("  render: " + formatter);
				s.append("},");
			}else {
				String formatter = c.getFormatter();
				if (StringUtils.isNotEmpty(formatter)) {
					s.append("{");
					s.append("  targets: " + i + ",");
					s.append("  render: " + formatter);
					s.append("},");
				}
			}
		}
	}

	/**
	 * 通过标题获取对应的列对象
	 */
	private DataTableColumn getColumnByTitle(String title) {
		for (int i = 0; i < columnList.size(); i++) {
			DataTableColumn c = columnList.get(i);
			if (title.equals(c.getTitle())) {
				return c;
			}
		}
		return null;
	}

	/**
	 * 通过字段获取对应的列对象
	 */
	private DataTableColumn getColumnByField(String field) {
		for (int i = 0; i < columnList.size(); i++) {
			DataTableColumn c = columnList.get(i);
			if (field.equals(c.getField())) {
				return c;
			}
		}
		return null;
	}

	/**
	 * 获取自定义操作的function
	 */
	private String getDefaultOptsRender() {
		// fields collects one quoted expression per column that has a field, passed to "all" type
		// actions: fields id and name give '"+a.id+"','"+a.name+"'.
		String fields = "";
		for (int i = 0; i < columnList.size(); i++) {
			DataTableColumn c = columnList.get(i);
			if (c.getField() != null) {
				fields += "'\"+a." + c.getField() + "+\"',";
			}
		}
		// Trims the trailing comma; with no fields the string stays empty.
		if (fields.endsWith(",")) {
			fields = fields.substring(0, fields.length() - 1);
		}
		StringBuilder s = new StringBuilder();
		s.append("function (a, b, c, d) {");
		s.append("var html = \"\";");
		for (int i = 0; i < columnOptList.size(); i++) {
			DataTableColumnOpt dtco = columnOptList.get(i);
			String onclickStr = "";
			String funname = dtco.getFunname();
			// These four values are literal text in the generated function, identical for every
			// row; only the idField and field values vary per row.
			String params = "'" + dtco.getTitle() + "','" + dtco.getUrl() + "','" + dtco.getWidth() + "','" + dtco.getHeight() + "'";
			// Without "(", funname is called with title, url, width, height and the row's idField, plus
			// every field value when the opt type is "all". With "(", the name from
			// TagUtil.getFunction gets the same four values followed by the converted arguments.
			if (!funname.contains("(")) {
				//否则 默认是datagrid 的标准函数，如果是程序中外面自己定义的函数，必须带参数
				params += ",'\"+a." + idField + "+\"'";
				if ("all".equals(dtco.getType())) {
					params += "," + fields;
				}
				onclickStr = funname + "(" + params + ")";
			} else {
				String name = TagUtil.getFunction(funname);
				String p = getFunParams(funname);
				onclickStr = name + "(" + params + "," + p + ")";
			}
			// Link text is the message, or the title when no message is set; the title is always
			// the tooltip.
			String text=StringUtils.isEmpty(dtco.getMessage())?dtco.getTitle():dtco.getMessage();
			s.append("html += \" <a style=\\\"text-decoration:none\\\" onclick=\\\"" + onclickStr + "\\\" href=\\\"javascript:;\\\" title=\\\"" + dtco.getTitle() +"\\\"><i class=\\\"Hui-iconfont\\\">"+text+"</i></a> &nbsp;\";");
		}
		s.append("return html;");
		s.append("}");
		return s.toString();
	}

	/**
	 * Converts the argument list of a name like edit(id,{x}) into JavaScript argument text. It
	 * takes everything after the first "(" up to the last character, so the name must end with
	 * ")". Plain names are read from the row as a.<name>, while names in braces lose their first
	 * and last character and are used as expressions. For "id,{x}" this gives '"+a.id+"' and
	 * '"+x+"', joined by a comma.
	 */
	private String getFunParams(String functionname) {
		int index = functionname.indexOf("(");
		String param = "";
		if (index != -1) {
			String paramText = functionname.substring(functionname.indexOf("(") + 1, functionname.length() - 1);
			if (StringUtil.isNotEmpty(paramText)) {
				String[] params = paramText.split(",");
				for (String part : params) {
					param += part.indexOf("{") != -1 ? "'\"+" + part.substring(1, part.length() - 1) + "+\"'," : "'\"+a." + part + "+\"',";
				}
				// Drops the comma left after the last argument.
				param = param.substring(0, param.length() - 1);
				return param;
			}
		}
		return param;
	}

	/**
	 * Returns the indexes of hidden columns, each followed by a comma, e.g. "0,2,"; empty when
	 * none are hidden.
	 */
	private String getHidden() {
		String str = "";
		for (int i = 0; i < columnList.size(); i++) {
			DataTableColumn c = columnList.get(i);
			if (c.getHidden()) {
				str += i + ",";
			}
		}
		return str;
	}
	
	/**
	 * Same format as getHidden, for columns that must not be sorted.
	 */
	private String getSortable() {
		String str = "";
		for (int i = 0; i < columnList.size(); i++) {
			DataTableColumn c = columnList.get(i);
			//不可排序列、复选框列和操作列不参与排序
			if (!c.getSortable()|| "checkbox".equals(c.getType()) || "opts".equals(c.getType())) {
				str += i + ",";
			}
		}
		return str;
	}
}
