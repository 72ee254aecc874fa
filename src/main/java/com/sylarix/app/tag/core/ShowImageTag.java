/*
 * Renders an image preview and a hidden form field for a JSP page, choosing the image source from
 * the submitted value or a fallback. doStartTag records the context path and the web root's real
 * path, and doEndTag uses them to resolve the source, checking the file system and, under type 2,
 * copying a file into the web root. doEndTag then picks one of three HTML builders by template.
 * Every builder emits a hidden input named submitName holding the raw submitted value, so the form
 * posts it back unchanged.
 */
package com.sylarix.app.tag.core;

import com.sylarix.app.cache.AppCache;
import com.sylarix.app.util.FileUtil;
import com.sylarix.app.util.RequestUtil;
import com.sylarix.app.util.StringUtil;

import java.io.File;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 类ShowImageTag.java的实现描述：图片展示
 */
public class ShowImageTag extends TagSupport {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * 应用上下文路径
	 */
	private String ctx;
	
	/**
	 * 应用根目录的真实路径
	 */
	private String realPath;
	
	/**
	 * 绑定ID属性
	 */
	private String id="showImageId";
	
	/**
	 * 绑定Name属性
	 */
	private String name="showImageName";
	
	/**
	 * 图片展示样式<br>
	 * 默认为default;t1为带删除按钮的图片链接;t2为图片链接;
	 */
	private String template="default";
	
	/**
	 * 文件上传input的名称
	 */
	private String submitName="showImageName";
	
	/**
	 * 文件上传input的值，需要显示的图片路径
	 */
	private String submitNameValue;
	
	/**
	 * 如果submitNameValue为空时默认显示的图片路径
	 */
	private String defaultImage="plug-in/sino/ui/default/images/nopics.jpg";
	
	/**
	 * img的css属性
	 */
	private String css = "";
	
	/**
	 * img的style属性
	 */
	private String style = "";
	
	/**
	 * img的宽属性
	 */
	private String width = "";
	
	/**
	 * img的高属性
	 */
	private String height = "";
	
	/**
	 * 获取图片URL
	 */
	private String url = "";
	
	/**
	 * 根路径
	 */
	private String rootPath = "";
	
	/**
	 * 文件上传input的值为文件路径还是文件相对路径<br>
	 * 1为rootPath+submitNameValue为图片路径;2为将rootPath+submitNameValue对应的文件复制到应用真实路径+submitNameValue处.
	 */
	private String type = "1";
	
	/**
	 * 删除文件回调函数，参数为submitName最后一个"."之后的部分
	 */
	private String callbackOnDelete = "";

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public void setSubmitName(String submitName) {
		this.submitName = submitName;
	}

	public void setSubmitNameValue(String submitNameValue) {
		this.submitNameValue = submitNameValue;
	}

	public void setDefaultImage(String defaultImage) {
		this.defaultImage = defaultImage;
	}

	public void setCss(String css) {
		this.css = css;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCallbackOnDelete(String callbackOnDelete) {
		this.callbackOnDelete = callbackOnDelete;
	}

	@Override
	public int doStartTag() throws JspException {
		// Both values are read here because doEndTag and initT1 need them: realPath for
		// file-existence checks, ctx for the delete script's URLs.
		this.ctx = pageContext.getServletContext().getContextPath();
		this.realPath = pageContext.getServletContext().getRealPath("");
		return super.doStartTag();
	}

	/**
	 * Output errors, missing files and bad sizes are all caught below and only printed to stderr,
	 * so the page always continues with EVAL_PAGE.
	 */
	public int doEndTag() throws JspException {
		String st="";
		// On WebSphere the default URL gets an explicit "=true", giving
		// "appTagController.do?showImage=true" instead of the bare
		// "appTagController.do?showImage".
		if("websphere".equals(AppCache.serverType)){
			st="=true";
		}
		// The default is written into the field itself, so the same instance keeps it on later
		// calls.
		if(StringUtil.isEmpty(url)){
			url = "appTagController.do?showImage" + st;
		}
		try {
			JspWriter out = pageContext.getOut();
			StringBuffer sb = new StringBuffer();
			String imgSrc=defaultImage;
			if(!StringUtil.isEmpty(submitNameValue)){
				imgSrc=submitNameValue;
			}
			boolean absolute = false;
			// Type 1 treats the value as a path under rootPath. Absolute paths are served through
			// url, and relative ones must exist under the web root, or the default image is shown.
			if("1".equals(type)){
				if(!StringUtil.isEmpty(rootPath)){
					imgSrc = rootPath + File.separator + imgSrc;
				}
				
				// 判断是否为绝对路径，绝对路径的图片通过url读取
				String osName = System.getProperty("os.name");
				if (osName.toLowerCase().startsWith("win")) {
					if (imgSrc.contains(":")) {
						absolute = true;
					}
				} else {
					if (imgSrc.startsWith("/")) {
						absolute = true;
					}
				}
				if(absolute){
					File tempImg = new File(imgSrc);
					if(tempImg.exists()){
						// The file lies outside the web root, so the browser gets the controller
						// URL with the encoded path as the imageUrl parameter, for example
						// "...showImage&imageUrl=" followed by the encoded path.
						imgSrc=url + "&imageUrl=" + RequestUtil.encode(imgSrc);
					}else{
						imgSrc=defaultImage;
					}
				}else{
					File tempImg = new File(realPath + File.separator + imgSrc);
					if(!tempImg.exists()){
						imgSrc=defaultImage;
					}
				}
			}else if("2".equals(type)){
				// Type 2 keeps imgSrc relative and copies the rootPath file into the same relative
				// spot under the web root when it is missing there. No existence check falls back
				// to defaultImage here.
				File tempImg = new File(realPath + File.separator + imgSrc);
				if(!tempImg.exists() && !StringUtil.isEmpty(rootPath)){
					FileUtil.mkDirIfNotExists(tempImg.getParent());
					String rootImagePath = rootPath + File.separator + imgSrc;
					File img = new File(rootImagePath);
					FileUtil.copyFile(img, tempImg);
				}
			}
			// Any other template value prints an empty string.
			if ("default".equals(template)) {
				sb.append(initDefault(imgSrc));
			} else if ("t1".equals(template)) {
				sb.append(initT1(imgSrc));
			} else if ("t2".equals(template)) {
				sb.append(initT2(imgSrc));
			}
			out.print(sb.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
		return EVAL_PAGE;
	}
	
	/**
	 * 默认模板
	 * @param imgSrc
	 * @return
	 */
	public String initDefault(String imgSrc){
		StringBuffer sb = new StringBuffer("");
		sb.append("<img id=\"" + id + "\" src=\"" + escapeAttr(imgSrc) + "\" ");
		if (!StringUtil.isEmpty(width)) {
			sb.append("width=\"" + width + "\" ");
		}
		if (!StringUtil.isEmpty(css)) {
			sb.append("class=\"" + css + "\" ");
		}
		if (!StringUtil.isEmpty(style)) {
			sb.append("style=\"" + style + "\" ");
		}
		sb.append("/>");
		// The hidden input's id swaps dots for underscores, so "user.photo" becomes
		// "user_photoId".
		sb.append("<input type=\"hidden\" id=\"" + submitName.replace(".", "_") + "Id\" name=\"" + submitName + "\" value=\"" + escapeAttr(submitNameValue) + "\" />");
		return sb.toString();
	}
	
	/**
	 * 带删除按钮的图片链接模板
	 * @param imgSrc
	 * @return
	 */
	public String initT1(String imgSrc){
		StringBuffer sb = new StringBuffer("");
		// Only the text after the last dot is used: "user.photo" gives "photo". With no dot,
		// lastIndexOf returns -1 and the whole name is kept. This prefix builds every element id
		// and the delete function name.
		String sn = submitName.substring(submitName.lastIndexOf(".")+1);
		sb.append("<style type='text/css'>.dib { display: inline-block; }</style>");
		sb.append("<script type=\"text/javascript\">");
		sb.append("function " + sn + "DeleteImage(){");
		// With no callback, deleting resets both the link and the image to the default image and
		// clears the hidden field. Otherwise only the callback is called, with sn as its argument.
		if(StringUtil.isEmpty(callbackOnDelete)){
			sb.append("$('#" + sn + "ImageTriggerId')[0].href = '" + ctx + "/" + defaultImage + "';");
			sb.append("$('#" + sn + "ImageId')[0].src = '" + ctx + "/" + defaultImage + "';");
			sb.append("$('#" + sn + "Id').val('');");
		}else{
			sb.append(callbackOnDelete + "('" + sn + "');");
		}
		sb.append("}");
		sb.append("</script>");
		StringBuffer imgSb = new StringBuffer("");
		imgSb.append("<img id=\"" + sn + "ImageId\" src=\"" + escapeAttr(imgSrc) + "\" ");
		String widthStr = width;
		// This template always sets a size, defaulting each side to 150px.
		if (StringUtil.isEmpty(widthStr)) {
			widthStr="150px";
		}
		imgSb.append("width=\"" + widthStr + "\" ");
		String heightStr = height;
		if (StringUtil.isEmpty(heightStr)) {
			heightStr="150px";
		}
		imgSb.append("height=\"" + heightStr + "\" ");
		if (!StringUtil.isEmpty(css)) {
			imgSb.append("class=\"" + css + "\" ");
		}
		if (!StringUtil.isEmpty(style)) {
			imgSb.append("style=\"" + style + "\" ");
		}
		imgSb.append("/>");
		
		int widthInt = 150;
		if(widthStr.contains("px")){
			widthStr=widthStr.replace("px", "");
		}
		// The size must be a plain integer after "px" is removed. A value such as "50%" makes
		// parseInt throw, and doEndTag's catch then prints nothing for this tag.
		widthInt = Integer.parseInt(widthStr);
		int heightInt = 150;
		if(heightStr.contains("px")){
			heightStr=heightStr.replace("px", "");
		}
		heightInt = Integer.parseInt(heightStr);

		sb.append("<div style='width:" + widthStr + ";height:" + heightStr + ";position:relative;'>");
		// The 16-pixel delete icon sits in the bottom-right corner. With 150px it lands at left
		// 134px and top 134px.
		sb.append("<div style='width:16px;height:16px;position:absolute;left:" + (widthInt-16) + "px;top:" + (heightInt-16) + "px;'>");
		sb.append("<a href='javascript:void(0);' title='删除' onclick='" + sn + "DeleteImage();'><img src='" + ctx + "/images/hongcha.png' title='删除' width='16px' height='16px' style='border: none;'/></a>");
		sb.append("</div>");
		sb.append("<div id='" + sn + "ImageViewDivId' style='width:" + widthStr + ";height:" + heightStr + ";'>");
		sb.append("<a id=\"" + sn + "ImageTriggerId\" href=\"" + escapeAttr(imgSrc) + "\" target=\"_blank\" class=\"dib\">");
		sb.append(imgSb);
		sb.append("</a>");
		sb.append("</div>");
		sb.append("</div>");
		// The id here is sn + "Id", the same id the delete script clears.
		sb.append("<input type=\"hidden\" id=\"" + sn + "Id\" name=\"" + submitName + "\" value=\"" + escapeAttr(submitNameValue) + "\" />");
		return sb.toString();
	}
	
	/**
	 * 图片链接模板
	 * @param imgSrc
	 * @return
	 */
	public String initT2(String imgSrc){
		StringBuffer sb = new StringBuffer("");
		sb.append("<style type='text/css'>.dib { display: inline-block; }</style>");
		String sn = submitName.substring(submitName.lastIndexOf(".")+1);
		StringBuffer imgSb = new StringBuffer("");
		imgSb.append("<img id=\"" + sn + "ImageId\" src=\"" + escapeAttr(imgSrc) + "\" ");
		if (!StringUtil.isEmpty(width)) {
			imgSb.append("width=\"" + width + "\" ");
		}
		if (!StringUtil.isEmpty(css)) {
			imgSb.append("class=\"" + css + "\" ");
		}
		if (!StringUtil.isEmpty(style)) {
			imgSb.append("style=\"" + style + "\" ");
		}
		imgSb.append("/>");
		// Clicking the image opens its source in a new window.
		sb.append("<a id=\"" + sn + "ImageTriggerId\" href=\"" + escapeAttr(imgSrc) + "\" target=\"_blank\" class=\"dib\">");
		sb.append(imgSb);
		sb.append("</a>");
		sb.append("<input type=\"hidden\" id=\"" + sn + "Id\" name=\"" + submitName + "\" value=\"" + escapeAttr(submitNameValue) + "\" />");
		return sb.toString();
	}
	
	/**
	 * Escapes the five characters that could end or break a quoted HTML attribute. A null input
	 * yields an empty string, so a missing submitNameValue renders as value="".
	 */
	private static String escapeAttr(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder b = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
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
}
