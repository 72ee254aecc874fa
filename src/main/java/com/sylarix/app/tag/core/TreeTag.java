/*
 * Renders a JSP tag that writes the HTML and JavaScript for a zTree-based tree widget in one of
 * three forms: a plain tree, a drop-down select tree, or an accordion menu. The setters hold the
 * tag attributes. doEndTag chooses which builders to join according to loadType and writes the
 * result to the page. doStartTag must run first, because it captures the context path that the
 * builders use in resource URLs. The script from initResources refers to elements such as idUlId,
 * idMenuBtnId and idMenuContentDivId that initResult emits, so both parts must be rendered with
 * the same id for the widget to work.
 */
package com.sylarix.app.tag.core;

import com.sylarix.app.util.StringUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class TreeTag extends TagSupport {
	private static final long serialVersionUID = 1L;
	/** 上下文 */
	private String ctx;
	/** 项目发布地址 */
	private String realPath;
	/** 加载元素类型（all：所有，dependent:依赖，resources：自身，button：按钮，result：呈现结果，rbr：自身、按钮和呈现结果） */
	private String loadType = "all";
	/** 树Id */
	private String id = "treeId";
	/** 树名字 */
	private String name = "treeName";
	/** 树默认值 */
	private String value = "";
	/** 是否只读 */
	private boolean readonly = true;
	/** 默认文本样式 */
	private String cssTheme = "table_td_txt_210";
	/** 树样式,例如：height:100%; */
	private String style = "";
	/**
	 * 树的类型（simple-简单树或者复合树,simple_su-简单子级单位树自加载,simple_su_p-简单子级单位及人树自加载,simple_su_all-简单所有父级单位树自加载,simple_su_all_p-简单所有父级单位及人树自加载,select-选择树,accordion-手风琴树）
	 */
	private String type = "simple";
	/** 是否异步 */
	private boolean async = false;
	/** 数据源地址 */
	private String url = "";
	/** 异步加载参数 */
	private String autoParam = "id";
	/** 其它参数--例如：'orderBy':'isLeaf' */
	private String otherParam = "";
	/** 默认的树数据过滤器 */
	private String filter = "treeFilter";
	/** 单击前事件(回调函数) */
	private String callbackBeforeClick = "";
	/** 单击事件(回调函数) */
	private String callbackOnClick = "";
	/** 异步成功事件(回调函数) */
	private String onAsyncSuccess = "";
	/** 异步加载之前事件(回调函数) */
	private String callbackBeforeAsync = "";
	/** init树之后事件(参数树T)(回调函数) */
	private String callbackAfterInitTree = "";
	/** 搜索事件(回调函数) */
	private String callbackSearch = "";
	/** 树中节点是否显示图标 */
	private boolean showIcon = true;
	/** 树中是否显示连线 */
	private boolean showLine = false;
	/** 根节点图标，多个用逗号分隔 */
	private String rootNodeIcon = "";
	/** 目标输入域id，为空时生成输入框，创建树的类型为select才起作用 */
	private String targetInputId = "";
	/** 树settings */
	private String setting = "";
	/** 树模板，default或t2，t2可写作t2_标题 */
	private String template = "default";
	/** 手风琴树初始化后是否选中第一个菜单节点 */
	private boolean openFirstNode = false;
	/** 树是否复选框 */
	private boolean check = false;
	/** 是否单选 */
	private boolean radio = false;

	public void setLoadType(String loadType) {
		this.loadType = loadType;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}

	public void setCssTheme(String cssTheme) {
		this.cssTheme = cssTheme;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setAsync(boolean async) {
		this.async = async;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setAutoParam(String autoParam) {
		this.autoParam = autoParam;
	}

	public void setOtherParam(String otherParam) {
		this.otherParam = otherParam;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public void setCallbackBeforeClick(String callbackBeforeClick) {
		this.callbackBeforeClick = callbackBeforeClick;
	}

	public void setCallbackOnClick(String callbackOnClick) {
		this.callbackOnClick = callbackOnClick;
	}

	public void setOnAsyncSuccess(String onAsyncSuccess) {
		this.onAsyncSuccess = onAsyncSuccess;
	}

	public void setCallbackBeforeAsync(String callbackBeforeAsync) {
		this.callbackBeforeAsync = callbackBeforeAsync;
	}

	public void setCallbackAfterInitTree(String callbackAfterInitTree) {
		this.callbackAfterInitTree = callbackAfterInitTree;
	}

	public void setCallbackSearch(String callbackSearch) {
		this.callbackSearch = callbackSearch;
	}

	public void setShowIcon(boolean showIcon) {
		this.showIcon = showIcon;
	}

	public void setShowLine(boolean showLine) {
		this.showLine = showLine;
	}

	public void setRootNodeIcon(String rootNodeIcon) {
		this.rootNodeIcon = rootNodeIcon;
	}

	public void setTargetInputId(String targetInputId) {
		this.targetInputId = targetInputId;
	}

	public void setSetting(String setting) {
		this.setting = setting;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public void setOpenFirstNode(boolean openFirstNode) {
		this.openFirstNode = openFirstNode;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public void setRadio(boolean radio) {
		this.radio = radio;
	}

	@Override
	public int doStartTag() throws JspException {
		// The context path is read here because pageContext is set only once the container starts
		// the tag; initDependent and initResult prefix stylesheet, script and image URLs with it,
		// and for an application deployed at the server root it is the empty string.
		ctx = pageContext.getServletContext().getContextPath();
		realPath = pageContext.getServletContext().getRealPath("");
		return super.doStartTag();
	}

	@Override
	public int doEndTag() throws JspException {
		try {
			// Builders are appended in a fixed order: dependencies first, because the resources
			// script calls zTree and treeRootStyleChange, which initDependent loads and defines. A
			// loadType of "rbr" leaves out the dependencies, so the page must already hold them,
			// for example from an earlier tag with loadType "dependent". An unknown loadType
			// writes an empty string.
			JspWriter out = this.pageContext.getOut();
			StringBuffer sb = new StringBuffer();
			if ("all".equals(loadType)) {
				sb.append(initDependent());
				sb.append(initResources());
				sb.append(initButton());
				sb.append(initResult());
			} else if ("dependent".equals(loadType)) {// 初始化依赖
				sb.append(initDependent());
			} else if ("resources".equals(loadType)) {// 初始化自身
				sb.append(initResources());
			} else if ("button".equals(loadType)) {// 初始化按钮
				sb.append(initButton());
			} else if ("result".equals(loadType)) {// 初始化呈现结果
				sb.append(initResult());
			} else if ("rbr".equals(loadType)) {// 初始化自身、按钮和呈现结果
				sb.append(initResources());
				sb.append(initButton());
				sb.append(initResult());
			}
			out.print(sb.toString());
		} catch (Exception e) {
			// Everything is assembled in sb before the single print, so a failure while building
			// writes none of the tag's markup; the page still continues because EVAL_PAGE is
			// returned.
			e.printStackTrace();
		}
		return TagSupport.EVAL_PAGE;
	}

	/**
	 * 初始化依赖
	 * @return
	 */
	public String initDependent() {
		StringBuffer sb = new StringBuffer("");

		// A type containing "only" skips the zTree stylesheet and script but still gets the
		// type-specific style below; for example "select_only" keeps the menuContent style.
		if (!type.contains("only")) {

			// 加载zTree样式资源文件
			sb.append("<link type=\"text/css\" rel=\"stylesheet\" href=\"" + ctx + "/plug-in/jquery-plugs/ztree/css/zTreeStyle/zTreeStyle.css\"></link>");

			// 加载zTree脚本资源文件
			sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/jquery-plugs/ztree/js/jquery.ztree.all-3.5.min.js\"></script>");

		}


		// 非公共样式静态资源
		if (type.startsWith("select")) {
			// The absolutely positioned, hidden menuContent box is only needed by the default
			// template; the t2 template shows the tree inside a dialog built from the hidden
			// idTreeSelectDivId instead.
			if (template.startsWith("default")) {
				sb.append("<style type='text/css'>");
				sb.append(".menuContent{");
				sb.append("display:none;");
				sb.append("position: absolute;");
				sb.append("border:1px #4DA9D8 solid;");
				sb.append("background: white;");
				sb.append("}");
				sb.append("</style>");
			}
		} else if (type.startsWith("accordion")) {
			sb.append("<style type='text/css'>");
			sb.append(".ztree li a.level0 {width:100%;height: 35px;text-align: center;display:block;background-repeat:no-repeat;}");
			sb.append(".ztree li a.level0 span {display: block;color: black;padding-top:3px;font-size:12px;font-weight: bold;word-spacing: 2px;}");
			sb.append(".ztree li a.level0 {text-decoration: none;}");
			sb.append(".ztree li a.level0 span:hover {color:#f99200;text-decoration: none;}");
			sb.append(".ztree ul li a:hover {color:#f99200;}");
			sb.append(".ztree li a.level0 span.button {float:right; margin-left: 10px; visibility: visible;display:none;}");
			sb.append(".ztree li span.button.switch.level0 {display:none;}");
			sb.append("</style>");
		}


		// 非公共脚本静态
		sb.append("<script type=\"text/javascript\">");
		// The generated treeFilter exists only while filter keeps its default name; the async
		// settings reference the filter by name, so any other name must already be defined on the
		// page. The function returns null for a missing or empty child list and otherwise returns
		// the list unchanged.
		if ("treeFilter".equals(filter)) {
			sb.append("function treeFilter(treeId, parentNode, childNodes) {");
			sb.append("if (!childNodes || !childNodes.length){");// 空处理
			sb.append("return null;");
			sb.append("}");
			sb.append("return childNodes;");
			sb.append("}");
		}
		// A treeCallback function is generated only when onClick is named exactly treeCallback; it
		// alerts the clicked node's id when there is one.
		if ("treeCallback".equals(callbackOnClick)) {
			sb.append("function treeCallback(event, treeId, treeNode){");
			sb.append("if(treeNode && treeNode.id){");
			sb.append("alert(treeNode.id);");
			sb.append("}");
			sb.append("}");
		}
		if (type.startsWith("accordion")) {
			// Called by the accordion setup in initResources once per root icon; it finds the node
			// by name and turns its label span into a 35px banner with a background image.
			sb.append("function treeRootStyleChange(tree, name, imageName){");
			sb.append("var node = tree.getNodeByParam('name', name, null);");
			sb.append("$('#' + node.tId + '_span').css({");
			sb.append("'height':'35px',");
			sb.append("'text-align':'left',");
			sb.append("'padding-left':'45px',");
			sb.append("'font-size':'14px',");
			sb.append("'line-height':'33px',");
			sb.append("'display':'block',");
			// The template goes into the path as given; with template "default" and imageName
			// "tree1.gif" this gives url('ui/default/images/tree1.gif'), a path relative to the
			// page.
			sb.append("'background-image':\"url('ui/" + template + "/images/\"+imageName+\"')\",");
			sb.append("'background-repeat':'no-repeat'");
			sb.append("});");
			sb.append("}");
		}
		sb.append("</script>");

		return sb.toString();
	}

	/**
	 * 初始化自身
	 * @return
	 */
	public String initResources() {
		StringBuffer sb = new StringBuffer("");
		/** 开始脚本 */
		sb.append("<script type=\"text/javascript\">");

		/** 树变量开始 */
		String tree = id + "Tree";
		sb.append("var " + tree + ";");
		if (template.startsWith("t2")) {
			sb.append("var " + id + "Dialog;");
		}
		if (type.startsWith("accordion")) {
			sb.append("var " + id + "CurMenu;");
			sb.append("var " + id + "ZNodes;");
		}
		/** 初始化变量结束 */

		/** 设置开始 */
		sb.append("var " + id + "TreeSetting = {");
		// radio forces checkboxes on and switches them to radio style; with check=false and
		// radio=true the output is check: {enable: true, chkStyle: 'radio', radioType: 'level'}.
		String radioStr = "";
		String checkStr = String.valueOf(check);
		if (radio) {
			checkStr = "true";
			radioStr = ", chkStyle: 'radio', radioType: 'level'";
		}
		sb.append("check: {enable: " + checkStr + radioStr + "},");
		// simpleData makes zTree accept a flat node list linked by parent ids instead of nested
		// children.
		sb.append("data: {simpleData: {enable: true}},");// 使用简单数据源
		if (async) {
			String urlStr = url;
			String autoParamStr = autoParam;
			String otherParamStr = otherParam;
			// For the "_su" types, empty url, autoParam and otherParam values are replaced by
			// defaults. For type "simple_su_all_p" with url "", autoParam "id" and otherParam "",
			// the result is url appTagController.do?loadSysUnitAndPersonTree, autoParam
			// 'id=parentCorpId' and otherParam 'orderBy':'isLeaf','isFilter':false. "_su_all_p"
			// needs its own check because it does not contain "_su_p".
			if (type.contains("_su")) {
				if ("".equals(urlStr)) {
					if (type.contains("_su_p") || type.contains("_su_all_p")) {
						urlStr = "appTagController.do?loadSysUnitAndPersonTree";
					} else {
						urlStr = "appTagController.do?loadSysUnitTree";
					}
				}
				// 自动加载父ID
				if ("".equals(autoParamStr) || "id".equals(autoParamStr)) {
					autoParamStr = "id=parentCorpId";
				}
				if ("".equals(otherParamStr)) {
					if (type.contains("_su_all")) {
						otherParamStr = "'orderBy':'isLeaf','isFilter':false";
					} else {
						otherParamStr = "'orderBy':'isLeaf'";
					}
				}
			}
			// otherParam is inserted raw between braces, so it must be the body of a JavaScript
			// object literal such as 'orderBy':'isLeaf'.
			sb.append("async: {");
			sb.append("enable: true,");
			sb.append("dataType: 'json',");
			sb.append("url: '" + urlStr + "',");
			sb.append("autoParam: ['" + autoParamStr + "'],");
			sb.append("otherParam: {" + otherParamStr + "},");
			sb.append("dataFilter: " + filter);
			sb.append("},");
		}
		sb.append("callback: {");
		// An explicit beforeClick callback wins; otherwise only accordion trees get the generated
		// idBeforeAccordionTreeClick, and other types get no beforeClick at all.
		if (!StringUtil.isEmpty(callbackBeforeClick)) {
			sb.append("beforeClick: " + callbackBeforeClick + ",");
		} else {
			if (type.startsWith("accordion")) {
				sb.append("beforeClick: " + id + "BeforeAccordionTreeClick,");
			}
		}
		// With no onClick given, select trees use idSelectTreeCallback, which initResources
		// generates later under the same empty-callback condition; other types get a no-op.
		String onClickStr = callbackOnClick;
		if (StringUtil.isEmpty(callbackOnClick)) {
			if (type.startsWith("select")) {
				onClickStr = id + "SelectTreeCallback";
			} else {
				onClickStr = "function(event, treeId, treeNode){}";
			}
		}
		sb.append("onClick: " + onClickStr + ",");
		if (!StringUtil.isEmpty(onAsyncSuccess)) {
			sb.append("onAsyncSuccess: " + onAsyncSuccess + ",");
		}
		String beforeAsyncStr = callbackBeforeAsync;
		if (StringUtil.isEmpty(callbackBeforeAsync)) {
			beforeAsyncStr = "function(treeId, treeNode){}";
		}
		// beforeAsync is always written last and without a trailing comma, which closes the
		// callback object cleanly whichever optional entries came before it.
		sb.append("beforeAsync: " + beforeAsyncStr + " ");
		sb.append("},");
		sb.append("view : {");
		// The accordion turns off multi-select and double-click expansion so that expanding is
		// driven only by its beforeClick handler.
		if (type.startsWith("accordion")) {
			sb.append("selectedMulti:false,");
			sb.append("dblClickExpand:false,");
		}
		sb.append("showIcon:" + showIcon + ",");
		sb.append("showLine:" + showLine);
		sb.append("}");
		/** 设置结束 */

		sb.append("};");

		// For non-async trees, url is inlined as the third argument to init, a script expression
		// rather than a fetched address; url "myNodes" becomes init($('#idUlId'), idTreeSetting,
		// myNodes), and an empty url gives an empty array.
		if (type.startsWith("simple") || type.startsWith("select")) {// 简单、选择
			if (template.startsWith("default")) {
				sb.append("$(document).ready(function(){");
				if (async) {
					sb.append(tree + " = $.fn.zTree.init($('#" + id + "UlId'), " + id + "TreeSetting);");
				} else {
					String urlStr = url;
					if (StringUtil.isEmpty(urlStr)) {
						urlStr = "[]";
					}
					sb.append(tree + " = $.fn.zTree.init($('#" + id + "UlId'), " + id + "TreeSetting, " + urlStr + ");");
				}
				// The after-init callback receives the built tree object and runs inside the same
				// ready handler, after init.
				if (!StringUtil.isEmpty(callbackAfterInitTree)) {
					sb.append(callbackAfterInitTree + "(" + tree + ");");
				}
				sb.append("});");
				// ShowMenu toggles the menu and places it directly under the input using its
				// offset and outer height. While the menu is open, a body mousedown handler is
				// bound; OnBodyDown closes the menu unless the click is on the button, the menu
				// box, or anything inside it, and HideMenu unbinds the handler again.
				if (type.startsWith("select")) { // 选择样式
					sb.append("function " + id + "ShowMenu() {");
					sb.append("var menuContent = $('#" + id + "MenuContentDivId');");
					sb.append("if(menuContent.css('display')=='none'){");
					sb.append("var txtobj = $('#" + id + "');");
					sb.append("var txtOffset = txtobj.offset();");
					sb.append("menuContent.css({width:txtobj.width() + 'px',left:txtOffset.left + 'px', top:txtOffset.top + txtobj.outerHeight() + 'px'}).slideDown('fast');");
					sb.append("$('body').bind('mousedown', " + id + "OnBodyDown);");
					sb.append("}else{");
					sb.append("menuContent.hide();");
					sb.append("}");
					sb.append("}");
					sb.append("function " + id + "HideMenu() {");
					sb.append("$('#" + id + "MenuContentDivId').fadeOut('fast');");
					sb.append("$('body').unbind('mousedown', " + id + "OnBodyDown);");
					sb.append("}");
					sb.append("function " + id + "OnBodyDown(event) {");
					sb.append("if (!(event.target.id == '" + id + "MenuBtnId' || event.target.id == '" + id + "MenuContentDivId' || $(event.target).parents('#" + id + "MenuContentDivId').length>0)) {");
					sb.append(id + "HideMenu();");
					sb.append("}");
					sb.append("}");
					if (StringUtil.isEmpty(callbackOnClick) && type.startsWith("select")) {
						// Joins the names of the selected nodes in ascending id order with commas;
						// nodes B (id 2) and A (id 1) give "A,B". The text is written into the
						// input whose id equals id, and then the menu closes.
						sb.append("function " + id + "SelectTreeCallback(e, treeId, treeNode) {");
						sb.append("var nodes = " + id + "Tree.getSelectedNodes(),");
						sb.append("v = '';");
						sb.append("nodes.sort(function compare(a,b){return a.id-b.id;});");
						sb.append("for (var i=0, l=nodes.length; i<l; i++) {");
						sb.append("v += nodes[i].name + ',';");
						sb.append("}");
						sb.append("if (v.length > 0 ) v = v.substring(0, v.length-1);");
						sb.append("$('#" + id + "').attr('value', v);");
						sb.append(id + "HideMenu();");
						sb.append("}");
					}
				}
			} else if (template.startsWith("t2")) {
				// The t2 variant closes the dialog instead of hiding a box and unbinds the
				// outside-click handler itself.
				if (StringUtil.isEmpty(callbackOnClick) && type.startsWith("select")) {
					sb.append("function " + id + "SelectTreeCallback(e, treeId, treeNode) {");
					sb.append("var nodes = " + id + "Tree.getSelectedNodes(),");
					sb.append("v = '';");
					sb.append("nodes.sort(function compare(a,b){return a.id-b.id;});");
					sb.append("for (var i=0, l=nodes.length; i<l; i++) {");
					sb.append("v += nodes[i].name + ',';");
					sb.append("}");
					sb.append("if (v.length > 0 ) v = v.substring(0, v.length-1);");
					sb.append("$('#" + id + "').attr('value', v);");
					sb.append(id + "Dialog.close();");
					sb.append("$('body').unbind('mousedown', " + id + "OnBodyDown);");
					sb.append("}");
				}
				sb.append("function " + id + "OnBodyDown(event) {");
				sb.append("if (!(event.target.id == '" + id + "MenuBtnId' || event.target.id == '" + id + "MenuContentDivId' || $(event.target).parents('#" + id + "MenuContentDivId').length>0)) {");
				sb.append(id + "Dialog.close();");
				sb.append("$('body').unbind('mousedown', " + id + "OnBodyDown);");
				sb.append("}");
				sb.append("}");
				// In t2 the tree is not built on page load; each time the menu opens, the hidden
				// idTreeSelectDivId markup is copied into a dialog anchored to the button, and
				// only then is init run on idUlId.
				sb.append("function " + id + "ShowMenu(){");
				// The dialog title is the part after the underscore in template; "t2_Dept" gives
				// "Dept", and a template without a valid suffix gives the default title.
				String title = getTemplateConfigArr()[1];
				sb.append("var title = '" + title + "';");
				sb.append("var html = $('#" + id + "TreeSelectDivId').html();");
				sb.append(id + "Dialog = art.dialog({");
				sb.append("follow: document.getElementById('" + id + "MenuBtnId'),");
				sb.append("padding:0,");
				sb.append("title: title,");
				sb.append("content: html");
				sb.append("});");
				sb.append("$('body').bind('mousedown', " + id + "OnBodyDown);");
				if (async) {
					sb.append(tree + " = $.fn.zTree.init($('#" + id + "UlId'), " + id + "TreeSetting);");
				} else {
					String urlStr = url;
					if (StringUtil.isEmpty(urlStr)) {
						urlStr = "[]";
					}
					sb.append(tree + " = $.fn.zTree.init($('#" + id + "UlId'), " + id + "TreeSetting, " + urlStr + ");");
				}
				if (!StringUtil.isEmpty(callbackAfterInitTree)) {
					sb.append(callbackAfterInitTree + "(" + tree + ");");
				}
				sb.append("}");
				// 搜索函数
				sb.append("function " + id + "SelectSeach(){");
				sb.append("alert($('#" + id + "SelectSeachInputId').val());");
				sb.append("}");
			}
		} else if (type.startsWith("accordion")) {// 手风琴树
			// For a closed top-level menu, the previously current top menu is found by walking up
			// from CurMenu and collapsed. The new menu is marked with the cur class, and its first
			// child is expanded if it is a parent (otherwise the menu itself). CurMenu then moves
			// to that first child. Clicking an open top-level menu collapses everything, and
			// deeper parents simply toggle. Returning !isParent means only leaf clicks go on to
			// select and onClick.
			sb.append("function " + id + "BeforeAccordionTreeClick(treeId, node) {");
			sb.append("if (node.isParent) {");
			sb.append("if (node.level === 0) {");
			sb.append("if(node.open){");
			sb.append(tree + ".expandAll(false);");
			sb.append("}else{");
			sb.append("var pNode = " + id + "CurMenu;");
			sb.append("while (pNode && pNode.level !==0) {");
			sb.append("pNode = pNode.getParentNode();");
			sb.append("}");
			sb.append("if (pNode !== node) {");
			sb.append("$('#' + pNode.tId + '_a').removeClass('cur');");
			sb.append(tree + ".expandNode(pNode, false);");
			sb.append("}");
			sb.append("$('#' + node.tId + '_a').addClass('cur');");
			sb.append(tree + ".expandNode(node.children[0].isParent?node.children[0]:node, true);");
			sb.append(id + "CurMenu = node.children[0];");
			sb.append("}");
			sb.append("}else{");
			sb.append(tree + ".expandNode(node);");
			sb.append("}");
			sb.append("}");
			sb.append("return !node.isParent;");
			sb.append("}");

			// 搜索函数
			sb.append("function " + tree + "Search(name){");
			sb.append("var node;");
			sb.append("var nodes = " + tree + ".getNodesByParamFuzzy('name', name, null);");
			sb.append("if(nodes.length>0){");
			sb.append("node = nodes[0];");
			sb.append("if(node.level!=0){");
			sb.append("var pNode = node;");
			sb.append("while (pNode && pNode.level !==0) {pNode = pNode.getParentNode();}");
			sb.append("if(!pNode.open){" + tree + ".expandAll(false);}");
			sb.append(tree + ".selectNode(node);");
			sb.append("}");
			sb.append("}");
			if (!StringUtil.isEmpty(callbackSearch)) {
				sb.append(callbackSearch + "(name, node);");
			}
			sb.append("}");

			sb.append("$(document).ready(function(){");
			if (async) {
				sb.append(tree + " = $.fn.zTree.init($('#" + id + "UlId'), " + id + "TreeSetting);");
			} else {
				// Non-async accordions default to a fixed .html address. A trimmed url ending in
				// ".html" is fetched by a synchronous POST with otherParam as data, so idZNodes is
				// filled before init runs; any other url is inlined as a script expression.
				String urlStr = url;
				if (StringUtil.isEmpty(urlStr)) {
					urlStr = "loadSysUnitTree2EpSysUnit.html";
				}
				urlStr = urlStr.trim();
				if (urlStr.endsWith(".html")) {
					sb.append("$.ajax({");
					sb.append("async : false,");
					sb.append("type : 'POST',");
					sb.append("dataType: 'json',");
					sb.append("url : '" + urlStr + "',");
					sb.append("data : {" + otherParam + "},");
					sb.append("success : function(data) {");
					sb.append(id + "ZNodes = data;");
					sb.append("}");
					sb.append("});");

					sb.append(tree + " = $.fn.zTree.init($('#" + id + "UlId'), " + id + "TreeSetting, " + id + "ZNodes);");
				} else {
					sb.append(tree + " = $.fn.zTree.init($('#" + id + "UlId'), " + id + "TreeSetting, " + urlStr + ");");
				}
			}
			// Four icon names are used unless rootNodeIcon supplies a comma-separated list. The
			// generated code reads RootNodes[i] for every icon, so the tree needs at least as many
			// root nodes as there are icons.
			String[] rootNodeIconArr = new String[] { "tree1.gif", "tree2.gif", "tree3.gif", "tree4.gif" };
			if (!StringUtil.isEmpty(rootNodeIcon)) {
				rootNodeIconArr = rootNodeIcon.split(",");
			}
			sb.append("var " + id + "RootNodes = " + tree + ".getNodesByParam('level', 0, null);");
			for (int i = 0; i < rootNodeIconArr.length; i++) {
				sb.append("treeRootStyleChange(" + tree + ", " + id + "RootNodes[" + i + "].name, '" + rootNodeIconArr[i] + "');");
			}
			// CurMenu starts as the first child of the first root, which is where the beforeClick
			// handler begins walking up to find the open menu. The first root is given the cur
			// class, and openFirstNode additionally selects that child.
			sb.append(id + "CurMenu = " + tree + ".getNodes()[0].children[0];");
			if (openFirstNode) {
				sb.append(tree + ".selectNode(" + id + "CurMenu);");
			}
			sb.append("$('#' + " + tree + ".getNodes()[0].tId + '_a').addClass('cur');");
			if (!StringUtil.isEmpty(callbackAfterInitTree)) {
				sb.append(callbackAfterInitTree + "(" + tree + ");");
			}
			sb.append("});");
		}
		/** 结束脚本 */
		sb.append("</script>");

		return sb.toString();
	}

	/**
	 * 初始化按钮
	 * @return
	 */
	public String initButton() {
		StringBuffer sb = new StringBuffer("");

		return sb.toString();
	}

	/**
	 * 初始化呈现结果
	 * @return
	 */
	public String initResult() {
		StringBuffer sb = new StringBuffer("");
		// Emits the containers whose ids the script from initResources looks up; the simple tree
		// is just the idUlId list with the caller's style.
		if (type.startsWith("simple")) {
			sb.append("<div class='zTreeDemoBackground left'>");
			sb.append("<ul id='" + id + "UlId' class='ztree' style='" + style + "'></ul>");
			sb.append("</div>");
		} else if (type.startsWith("select")) {// 选择树
			if (template.startsWith("default")) {
				sb.append("<div id='" + id + "MenuContentDivId' class='menuContent' >");
				sb.append("<ul id='" + id + "UlId' class='ztree' ></ul>");
				sb.append("</div>");
				// The text input and the button are written only when targetInputId is exactly the
				// empty string.
				if ("".equals(targetInputId)) {
					String readonlyStr = "";
					if (readonly) {
						readonlyStr = "readonly";
					}
					String styleFinal = style;
					// Only the default template falls back to a 300px width; the t2 branch passes
					// style through unchanged.
					if (StringUtil.isEmpty(style)) {
						styleFinal = "width:300px;";
					}
					// value sits inside a single-quoted attribute and is escaped first, so O'Brien
					// is written as O&#39;Brien.
					sb.append("<input type='text' id='" + id + "' name='" + name + "' value='" + escapeHtml(value) + "' " + readonlyStr + " class='" + cssTheme + "' style='" + styleFinal + "' />");
					// Returning false from the click handler stops the link from navigating.
					sb.append("<a id='" + id + "MenuBtnId' href='javascript:void(0);' onclick='" + id + "ShowMenu(); return false;'>选择</a>");
				}
			} else if (template.startsWith("t2")) {
				sb.append("<div id='" + id + "TreeSelectDivId' style='display: none;'>");
				sb.append("<div id='" + id + "MenuContentDivId'>");
				sb.append("<div class='zTreeDemoBackground left'>");
				sb.append("<ul id='" + id + "UlId' class='ztree' ></ul>");
				sb.append("</div>");
				sb.append("</div>");
				sb.append("</div>");
				if ("".equals(targetInputId)) {
					String readonlyStr = "";
					if (readonly) {
						readonlyStr = "readonly";
					}
					// The link text comes from the template suffix, so "t2_Dept" shows "Dept".
					String buttonName = getTemplateConfigArr()[1];
					sb.append("<input type='text' id='" + id + "' name='" + name + "' value='" + escapeHtml(value) + "' " + readonlyStr + " class='" + cssTheme + "' style='" + style + "' />");
					sb.append("<a id='" + id + "MenuBtnId' href='javascript:void(0);' onclick='" + id + "ShowMenu();'>" + buttonName + "</a>");
				}
			}

		} else if (type.startsWith("accordion")) {
			sb.append("<div class='tree_box'>");
			sb.append("<div class='biao'>");
			// The accordion's input doubles as a search box; onchange calls idTreeSearch from
			// initResources, which fires when the edited field loses focus.
			sb.append("<input type='text' id='" + id + "' name='" + name + "' value='" + escapeHtml(value) + "' onchange='" + id + "TreeSearch(this.value);'/>");
			sb.append("</div>");
			sb.append("<div class='zTreeDemoBackground left tree_con'>");
			sb.append("<ul id='" + id + "UlId' class='ztree'></ul>");
			sb.append("</div>");
			// Unlike the root banner images in treeRootStyleChange, this footer image path is
			// prefixed with the context path.
			sb.append("<img src='" + ctx + "/ui/" + template + "/images/treedi.gif' />");
			sb.append("</div>");
		}
		return sb.toString();
	}

	/**
	 * 获取模板配置，下标0：描述，1：选择标题
	 * @return
	 */
	public String[] getTemplateConfigArr() {
		// The configuration is replaced only when the template splits into exactly two parts.
		// "t2_Dept" gives ["t2","Dept"], "t2_a_b" gives three parts, and "t2_" gives one part
		// because Java's split drops trailing empty strings, so both of the latter keep the
		// defaults. The trimmed template is stored back in the field, so later startsWith checks
		// see the trimmed value.
		String[] arr = new String[] { "default", "选择" };
		if (template.contains("_")) {
			template = template.trim();
			String[] tArr = template.split("_");
			if (tArr.length == 2) {
				arr = tArr;
			}
		}
		return arr;
	}

	/**
	 * Replaces the five HTML-significant characters, covering both quote kinds so the result fits
	 * in a single- or double-quoted attribute. Null input returns null, which string concatenation
	 * prints as "null".
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

}
