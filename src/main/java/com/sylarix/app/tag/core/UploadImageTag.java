/*
 * Renders an image-upload widget as HTML and JavaScript from a JSP custom tag. doStartTag records
 * the web context path, then doEndTag uses loadType to choose which of four builders to
 * concatenate and print. initDependent emits the stylesheets, scripts and shared JS helpers, and
 * initResources emits the per-tag upload function and the optional crop functions. initButton
 * emits the file input and preview markup for the chosen template, and initResult emits the result
 * div and the crop coordinate fields. The pieces find each other through element ids derived from
 * id or from submitName, so a page that splits them across several tags must give those tags the
 * same attributes.
 */
package com.sylarix.app.tag.core;

import com.sylarix.app.cache.AppCache;
import com.sylarix.app.util.StringUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class UploadImageTag extends TagSupport {
	private static final long	serialVersionUID	= 1L;
	public static String IMAGE_TYPE="";
	
	/* 标签参数*/
	private String		ctx;
	private String		realPath;

	/**
	 * Values other than the six listed make doEndTag print nothing; with rbr, the dependent
	 * scripts and helpers must already be on the page from another tag.
	 */
	private String		loadType				= "all"; // 初始加载的内容，all加载全部，dependent依赖，resources相关资源，button按钮，result结果，rbr相关资源&按钮&结果
	/**
	 * Base of every generated JS function and element id: id avatar gives avatarUploadImage,
	 * avatarViewImageId and avatarImgleftId, so it must be a valid JavaScript identifier and
	 * unique on the page.
	 */
	private String		id						= "uploadImageId";
	private String		viewDivId				= "uploadImageViewDivId";
	private String		name					= "uploadImage";
	private String		url						= "";
	private String		tempImageName			= "";
	private String		otherParams				= "";
	private boolean		validation				= true;
	/**
	 * The default names the always-true function that initDependent defines, so tags keeping it
	 * need that block on the page.
	 */
	private String		validationFun			= "uploadImageValidationFun";
	private String		imageType				= "jpg,JPG,png,PNG";
	/**
	 * Emitted unquoted as a JS number in the uploadFile config and also appended to the upload
	 * URL, so it must be a numeric literal.
	 */
	private String		fileMaxSize				= "-1";
	private boolean		showImage					= true;
	private boolean		auto					= true;
	private int			maxcount				= 20;
	private boolean		single					= true;
	private boolean		custom					= true;
	private String		customFun				= "";
	private String		beforeFun				= "";
	private String		otherConfig				= "";
	private String		cssTheme				= "";
	private String		style					= "";
	private String		viewImageStyle			= "";
	/**
	 * In the t2 template this is the form name of the hidden path field; with dots turned into
	 * underscores it also prefixes the t2 element ids and callback name.
	 */
	private String		submitName				= "tempImagePathAndName";
	private String		submitNameValue			= "tempImagePathAndName";
	private String		value					= "";
	/**
	 * default is matched exactly, while t2 and t3 are matched by prefix; any other template makes
	 * initButton emit no file input.
	 */
	private String		template				= "default"; // default默认模板，t2带图片预览的表格模板，t3隐藏文件选择框的模板
	private String		targetImgId				= ""; //指定img id
	
	// 图片操作
	private boolean		cropImage				= false; // 是否裁剪
	private String		cropImageId				= ""; // 指定图片ID
	/**
	 * When left empty, initResources fills it with the controller default and stores that in this
	 * field.
	 */
	private String		cropImageUrl			= ""; // 默认参数为{imgSrc:imgSrcValue, left:leftValue, top:topValue, width:widthValue, height:heightValue }
	private String		cropImageConfigFun		= ""; // 默认JcropConfig参数
	private String		cropImageFun			= ""; // 裁剪完成回调函数，参数为url返回值
	private boolean		cropImageShowButton		= true;
	private String		cropImageButtonCss		= ""; // 裁剪按钮css
	private String		cropImageButtonStyle	= ""; // 裁剪按钮style
	

	public void setLoadType(String loadType) {
		this.loadType = loadType;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setViewDivId(String viewDivId) {
		this.viewDivId = viewDivId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTempImageName(String tempImageName) {
		this.tempImageName = tempImageName;
	}

	public void setOtherParams(String otherParams) {
		this.otherParams = otherParams;
	}

	public void setValidation(boolean validation) {
		this.validation = validation;
	}

	public void setValidationFun(String validationFun) {
		this.validationFun = validationFun;
	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}

	public void setFileMaxSize(String fileMaxSize) {
		this.fileMaxSize = fileMaxSize;
	}

	public void setShowImage(boolean showImage) {
		this.showImage = showImage;
	}

	public void setAuto(boolean auto) {
		this.auto = auto;
	}

	public void setMaxcount(int maxcount) {
		this.maxcount = maxcount;
	}

	public void setSingle(boolean single) {
		this.single = single;
	}

	public void setCustom(boolean custom) {
		this.custom = custom;
	}

	public void setCustomFun(String customFun) {
		this.customFun = customFun;
	}

	public void setBeforeFun(String beforeFun) {
		this.beforeFun = beforeFun;
	}

	public void setOtherConfig(String otherConfig) {
		this.otherConfig = otherConfig;
	}

	public void setCssTheme(String cssTheme) {
		this.cssTheme = cssTheme;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setViewImageStyle(String viewImageStyle) {
		this.viewImageStyle = viewImageStyle;
	}

	public void setSubmitName(String submitName) {
		this.submitName = submitName;
	}

	public void setSubmitNameValue(String submitNameValue) {
		this.submitNameValue = submitNameValue;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public void setTargetImgId(String targetImgId) {
		this.targetImgId = targetImgId;
	}

	public void setCropImage(boolean cropImage) {
		this.cropImage = cropImage;
	}

	public void setCropImageId(String cropImageId) {
		this.cropImageId = cropImageId;
	}

	public void setCropImageUrl(String cropImageUrl) {
		this.cropImageUrl = cropImageUrl;
	}

	public void setCropImageConfigFun(String cropImageConfigFun) {
		this.cropImageConfigFun = cropImageConfigFun;
	}

	public void setCropImageFun(String cropImageFun) {
		this.cropImageFun = cropImageFun;
	}

	public void setCropImageShowButton(boolean cropImageShowButton) {
		this.cropImageShowButton = cropImageShowButton;
	}

	public void setCropImageButtonCss(String cropImageButtonCss) {
		this.cropImageButtonCss = cropImageButtonCss;
	}

	public void setCropImageButtonStyle(String cropImageButtonStyle) {
		this.cropImageButtonStyle = cropImageButtonStyle;
	}

	/**
	 * Must run before any builder, because every emitted URL is prefixed with ctx; a builder
	 * called earlier would print the literal text null.
	 */
	@Override
	public int doStartTag() throws JspException {
		HttpServletRequest req = (HttpServletRequest) pageContext.getRequest();
		ctx = req.getContextPath();
		realPath = pageContext.getServletContext().getRealPath("");
		return super.doStartTag();
	}

	/**
	 * The whole output is built before printing; any exception, including a write failure, is
	 * printed to stderr and swallowed, and the rest of the page is still evaluated.
	 */
	public int doEndTag() throws JspException {
		try {
			JspWriter out = pageContext.getOut();
			StringBuffer sb = new StringBuffer();
			if ("all".equals(loadType)) {
				sb.append(initDependent());
				sb.append(initResources());
				sb.append(initButton());
				sb.append(initResult());
			} else if ("dependent".equals(loadType)) {
				sb.append(initDependent());
			} else if ("resources".equals(loadType)) {
				sb.append(initResources());
			} else if ("button".equals(loadType)) {
				sb.append(initButton());
			} else if ("result".equals(loadType)) {
				sb.append(initResult());
			} else if ("rbr".equals(loadType)) {
				sb.append(initResources());
				sb.append(initButton());
				sb.append(initResult());
			}

			out.print(sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return EVAL_PAGE;
	}

	/*
	 * 包含此功能的必要引用资源文件
	 */
	public String initDependent() {
		StringBuffer sb = new StringBuffer("");
		
		// css
		sb.append("<link type=\"text/css\" rel=\"stylesheet\" href=\"" + ctx + "/plug-in/sino/uploadFile/uploadFile.css\"></link>");

		// js
		sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/sino/uploadFile/ajaxfileupload.js\"></script>");
		sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/sino/uploadFile/uploadFileForTaglib.js\"></script>");
		// powerFloat backs the hover preview that commonUiCf binds below.
		if (template.startsWith("t2")) { // css & js
			sb.append("<link type=\"text/css\" rel=\"stylesheet\" href=\"" + ctx + "/plug-in/jquery-plugs/powerFloat/css/common.css\"></link>");
			sb.append("<link type=\"text/css\" rel=\"stylesheet\" href=\"" + ctx + "/plug-in/jquery-plugs/powerFloat/css/powerFloat.css\"></link>");
			sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/jquery-plugs/powerFloat/js/jquery-powerFloat-min.js\"></script>");
		}
		if (cropImage) { // 图片操作
			// css
			sb.append("<link type=\"text/css\" rel=\"stylesheet\" href=\"" + ctx + "/plug-in/jquery-plugs/jcrop/css/jquery.Jcrop.min.css\"></link>");
			// js
			sb.append("<script type=\"text/javascript\" src=\"" + ctx + "/plug-in/jquery-plugs/jcrop/js/jquery.Jcrop.min.js\"></script>");
		}
		
		// js Function
		sb.append("<script type=\"text/javascript\">");
		// Emitted unconditionally so that the validationFun default resolves whenever this block
		// is loaded.
		sb.append("function uploadImageValidationFun(id){return true;}");
		if (template.startsWith("t2")) {
			// Shared t2 callback: using the server reply's tempImagePathAndName and an id prefix,
			// it points the preview img and trigger link at the upload, stores the path in the
			// hidden field, and binds the hover preview; the per-tag UiCf wrappers from initButton
			// call it. The ctx it reads is a page JavaScript variable, not the Java field.
			sb.append("function commonUiCf(data, id){");
			sb.append("$('#'+id+'ViewImageId')[0].src = ctx + '/' + data.tempImagePathAndName;");
			sb.append("$('#'+id+'Id').val(data.tempImagePathAndName);");
			sb.append("$('#'+id+'ImageTriggerId')[0].href = ctx + '/' + data.tempImagePathAndName;");
			sb.append("$('#'+id+'ImageTriggerId').powerFloat({");
			sb.append("targetMode: 'ajax',");
			sb.append("targetAttr: 'href',");
			sb.append("hoverFollow: 'x',");
			sb.append("hoverHold: false,");
			sb.append("position: '5-7'");
			sb.append("});");
			sb.append("}");
		}
		// Run
		if (!template.startsWith("t3")) {
			if ("".equals(cssTheme))
				cssTheme = "ieDiv";
			sb.append("$(function(){");
			// Wraps every file input on the page marked desc='upload', which is the marker
			// initButton puts on its inputs.
			sb.append("$(\"input[type='file'][desc='upload']\").each(function(i,target){");
			sb.append("$(target).wrap(\"<div class='" + cssTheme + "'></div>\");");
			sb.append("$(target).addClass(\"filetm\");");
			sb.append("});");
			sb.append("});");
		}
		
		sb.append("</script>");
		
		return sb.toString();
	}

	/**
	 * Besides returning script, this stores imageType in the session under imageType__ plus name,
	 * so a later tag with the same name replaces the entry.
	 */
	public String initResources() {
		StringBuffer sb = new StringBuffer("");
		
		// 将图片类型存储到session
        pageContext.getSession().setAttribute("imageType__" + name, imageType);

		// 根据服务器不同调用不同的URL
		String st = "";
		// With defaults, name uploadImage and fileMaxSize -1 give
		// appTagController.do?autoUploadImage&name=uploadImage&fileMaxSize=-1; on websphere the
		// first parameter becomes autoUploadImage=true.
		if ("websphere".equals(AppCache.serverType))
			st = "=true";
		// The parameters are appended to a local copy, so a reused handler does not stack them.
		String url = this.url;
		if(StringUtil.isEmpty(url))
			url = "appTagController.do?autoUploadImage" + st;
		url += "&name=" + name + "&fileMaxSize=" + fileMaxSize;
		if(StringUtil.isEmpty(cropImageUrl))
			cropImageUrl = "appTagController.do?cropImage" + st;
		
		// js Function
		sb.append("<script type=\"text/javascript\">");
		// onchange 函数
		sb.append("function " + id + "UploadImage() {");
		
		// The generated onchange handler passes the tag id to validationFun and stops before
		// uploading when the result is falsy.
		sb.append("if(!" + validationFun + "('" + id + "')) return; ");
		
		sb.append("uploadFile({");
		sb.append("elementId:'" + id + "',");
		sb.append("divElementId:'" + viewDivId + "',");
		sb.append("url:'" + url + "',");
		sb.append("validation:" + validation + ",");
		sb.append("contentType:'" + imageType + "',");
		sb.append("fileMaxSize:" + fileMaxSize + ",");
		sb.append("showPhoto:" + showImage + ",");
		sb.append("auto:" + auto + ",");
		sb.append("maxcount:" + maxcount + ",");
		sb.append("single:" + single + ",");
		// data
		String dataJsonStr = "\"tempImageName\":\"" + tempImageName + "\"";
		// otherParams is inserted raw as JS object members: tempImageName t and otherParams "k":1
		// give data:{"tempImageName":"t","k":1}.
		if(!"".equals(otherParams)) dataJsonStr += "," + otherParams;
		sb.append("data:{" + dataJsonStr + "},");
		
		sb.append("custom:" + custom + ",");
		// customFun
		String customFunStr = customFun;
		// For t2 the default callback is the UiCf wrapper that initButton defines, so that output
		// must also be on the page. Otherwise it writes into the id+ViewImageId img, which the
		// default template emits only when targetImgId and customFun are both empty.
		if("".equals(customFunStr)) {
			if (template.startsWith("t2")) {
				customFunStr = getSubmitNameNoPoint() + "UiCf";
			} else {
				customFunStr = "function(data){$('#" + id + "ViewImageId')[0].src = ctx + '/' + data.tempImagePathAndName;}";
			}
		}
		sb.append("customFun:" + customFunStr + ",");
		
		// beforeFun
		String beforeFunStr = beforeFun;
		if ("".equals(beforeFunStr)) {
			beforeFunStr = "function(data) {return true;}";
		}
		// beforeFun is always the last config entry, which is why otherConfig below is prefixed
		// with a comma.
		sb.append("beforeFun:" + beforeFunStr);
		
		// other config
		if(!"".equals(otherConfig)) {
			sb.append(",");
			sb.append(otherConfig);
		}
		
		sb.append("});");
		
		sb.append("}");
		
		// 图片操作
		if (cropImage) {
			// Copies Jcrop's selection x, y, w and h into the four hidden fields that initResult
			// emits; the save function later reads them from there.
			sb.append("function " + id + "ShowCoords(c){");
			sb.append("$('#" + id + "ImgleftId').val(c.x);");
			sb.append("$('#" + id + "ImgtopId').val(c.y);");
			sb.append("$('#" + id + "ImgwidthId').val(c.w);");
			sb.append("$('#" + id + "ImgheightId').val(c.h);");
			sb.append("}");

			sb.append("function " + id + "CropImageInit(imgId){");

			// Attaches Jcrop to the image, keeps the API object in the per-id global that
			// initButton declares, animates to a 100x100 box from (10,10) to (110,110), then
			// disables new selections and resizing so the box can only be moved.
			sb.append("$('#'+imgId).Jcrop({");
			sb.append("onChange:" + id + "ShowCoords,");
			sb.append("onSelect:" + id + "ShowCoords");
			sb.append("},function(){");
			sb.append(id + "JcropConfig = this;");
			sb.append(id + "JcropConfig.animateTo([10,10,110,110]);");
			sb.append(id + "JcropConfig.setOptions({ allowSelect: false });");
			sb.append(id + "JcropConfig.setOptions({ allowResize: false });");
			sb.append(id + "JcropConfig.focus();");
			if (!StringUtil.isEmpty(cropImageConfigFun)) {
				sb.append(cropImageConfigFun + "(" + id + "JcropConfig);");
			}
			sb.append("});");

			sb.append("}");

			// Posts the image src and the four coordinate fields to cropImageUrl through the
			// page's ajax function and hands the result to cropImageFun when one is set.
			sb.append("function " + id + "CropImageUploadData(imgId){");

			sb.append("var url = '" + cropImageUrl + "';");
			sb.append("var data = {");
			sb.append("imgSrc:$('#'+imgId)[0].src, left:$('#" + id + "ImgleftId').val(), top:$('#" + id + "ImgtopId').val(), width:$('#" + id + "ImgwidthId').val(), height:$('#" + id + "ImgheightId').val() };");
			sb.append("var result = ajax(url, data);");

			if (!StringUtil.isEmpty(cropImageFun)) {
				sb.append(cropImageFun + "(result);");
			}

			sb.append("}");
		}
		
		sb.append("</script>");
		
		return sb.toString();
	}

	public String initButton() {
		StringBuffer sb = new StringBuffer("");
		
		String nameNoPoint = getSubmitNameNoPoint();
		String cropImageIdFinal = cropImageId;
		// An explicit cropImageId always wins. Otherwise t2 with submitName user.photo targets
		// user_photoViewImageId, and other templates with id avatar target avatarViewImageId.
		if(template.startsWith("t2") && StringUtil.isEmpty(cropImageId)) {
			cropImageIdFinal = nameNoPoint + "ViewImageId";
		} else {
			if(StringUtil.isEmpty(cropImageId))
				cropImageIdFinal = id + "ViewImageId";
		}
		
		// 按钮
		if ("default".equals(template)) {
        	// Emitted only when no other image target or callback is configured, because only then
        	// does the default customFun write into this img.
        	if(StringUtil.isEmpty(targetImgId) && StringUtil.isEmpty(customFun))
        		sb.append("<img id='" + id + "ViewImageId' src='" + ctx + "/plug-in/sino/uploadFile/nopics.jpg' style='" + viewImageStyle + "' />");
        	
			sb.append("<input type='file' id='" + id + "' name='" + name + "' desc='upload' onchange='" + id + "UploadImage();' />");
		} else if (template.startsWith("t2")) {
			sb.append("<script type=\"text/javascript\">");
			sb.append("function " + nameNoPoint + "UiCf(data){");
				sb.append("var id = '" + nameNoPoint + "';");
				sb.append("commonUiCf(data, id);");
			sb.append("}");
			sb.append("</script>");
			sb.append("<table width='100%' border='0' cellpadding='0' cellspacing='0'>");
			sb.append("<tr>");
			sb.append("<td align='center' valign='middle'>");
			// The saved value is escaped once and reused for the link, the preview and the hidden
			// field, so an existing path is displayed and resubmitted unchanged when no new file
			// is chosen.
			if (!StringUtil.isEmpty(value)) {
				String valueHtml = escapeHtml(value);
				sb.append("<a id='" + nameNoPoint + "ImageTriggerId' href='" + ctx + "/" + valueHtml + "' class='dib' target='_blank' >");
					sb.append("<img id='" + nameNoPoint + "ViewImageId' src='" + ctx + "/" + valueHtml + "' style='" + viewImageStyle + "' />");
				sb.append("</a>");
				sb.append("<input type='hidden' id='" + nameNoPoint + "Id" + "' name='" + submitName + "' value='" + valueHtml + "' />");
			} else {
				sb.append("<a id='" + nameNoPoint + "ImageTriggerId' href='" + ctx + "/plug-in/sino/uploadFile/nopics.jpg' class='dib' target='_blank' >");
					sb.append("<img id='" + nameNoPoint + "ViewImageId' src='" + ctx + "/plug-in/sino/uploadFile/nopics.jpg' style='" + viewImageStyle + "' />");
				sb.append("</a>");
				sb.append("<input type='hidden' id='" + nameNoPoint + "Id" + "' name='" + submitName + "' />");
			}
			sb.append("</td>");
			sb.append("</tr>");
			sb.append("<tr>");
			sb.append("<td align='center' valign='middle'>");
			sb.append("<input type='file' id='" + id + "' name='" + name + "' desc='upload' onchange='" + id + "UploadImage();' >");
			sb.append("</td>");
			sb.append("</tr>");
			sb.append("</table>");
		} else if (template.startsWith("t3")) {
			// The input stays hidden; t3-a adds a link that clicks it, and other t3 names emit no
			// trigger of their own.
			sb.append("<input type='file' id='" + id + "' name='" + name + "' desc='upload' onchange='" + id + "UploadImage();' class='" + cssTheme + "' style='display: none;" + style + "' />");
			if ("t3-a".equals(template)) {
				if ("".equals(value)) {
					// The default label is written back into the value field.
					value = "上传";
				}
				sb.append("<a id='" + id + "BtnId' onclick='$(\"#" + id + "\").trigger(\"click\");' href='#' class='" + cssTheme + "' style='" + style + "' >" + escapeHtml(value) + "</a>");
			}
		}
		
		// 图片操作
        if (cropImage) {
        	// JCROP用到的对象按标签id命名，避免不同标签产生的js相互冲突
            sb.append("<script type=\"text/javascript\">");
            sb.append("var " + id + "JcropConfig;");
            sb.append("</script>");
            
            // Both buttons act on the image chosen above; the save button relies on initResources'
            // crop functions and initResult's coordinate fields being on the page.
            if (cropImageShowButton) {
                sb.append("<input type=\"button\" value=\"裁剪图片\" onclick=\"" + id + "CropImageInit('" + cropImageIdFinal + "');\" style=\"" + cropImageButtonStyle + "\" class=\"" + cropImageButtonCss + "\" />");
                sb.append("<input type=\"button\" value=\"保存\" onclick=\"" + id + "CropImageUploadData('" + cropImageIdFinal + "');\" style=\"" + cropImageButtonStyle + "\" class=\"" + cropImageButtonCss + "\" />");
            }
        }
        
		return sb.toString();
	}

	public String initResult() {
		StringBuffer sb = new StringBuffer("");
		
		// 如果不自动上传且不自定义处理，则显示一个div存放文件信息
		if (!auto && !custom) {
			sb.append("<div id='" + viewDivId + "' style='" + style + "' ></div>");
		}
		
		// 图片操作
        if (cropImage) {
            // The fields start at 0 and are named after id, so the last crop coordinates are also
            // sent with an ordinary form submit.
            sb.append("<input type='hidden' id='" + id + "ImgleftId' name='" + id + "Imgleft' value='0'/>");
            sb.append("<input type='hidden' id='" + id + "ImgtopId' name='" + id + "Imgtop' value='0'/>");
            sb.append("<input type='hidden' id='" + id + "ImgwidthId' name='" + id + "Imgwidth' value='0'/>");
            sb.append("<input type='hidden' id='" + id + "ImgheightId' name='" + id + "Imgheight' value='0'/>");
        }
        
		return sb.toString();
	}
	
	/**
	 * null gives an empty string; the five HTML-special characters become entities, e.g. "a'b"
	 * becomes "a&#39;b".
	 */
	private static String escapeHtml(String s) {
		if (s == null) return "";
		StringBuilder b = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
				case '&': b.append("&amp;"); break;
				case '<': b.append("&lt;"); break;
				case '>': b.append("&gt;"); break;
				case '"': b.append("&quot;"); break;
				case '\'': b.append("&#39;"); break;
				default: b.append(c);
			}
		}
		return b.toString();
	}
	
	/**
	 * Every dot becomes an underscore, e.g. user.photo gives user_photo, so the result works as a
	 * JS function name and in '#'+id jQuery selectors, where a dot would be read as a class.
	 */
	private String getSubmitNameNoPoint() {
        String nameNoPoint = submitName;
        if(nameNoPoint.contains(".")) nameNoPoint = nameNoPoint.replace(".", "_");
        return nameNoPoint;
	}

}
