/*
 * Renders a download control as a link, button or image whose target is a download URL built from
 * path and an optional file name. doStartTag records the context path that initResult uses, so it
 * must run first; doEndTag then prints initResult's markup. The template prefix picks the control,
 * and a template matching none of the three prefixes produces no output.
 */
package com.sylarix.app.tag.core;

import com.sylarix.app.cache.AppCache;
import com.sylarix.app.util.RequestUtil;
import com.sylarix.app.util.StringUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class DownloadTag extends TagSupport {

	private static final long serialVersionUID = 1L;
	private String ctx;
	private String realPath;
	private String id = "downloadId";
	private String name = "下载";
	private String path = "";//下载文件路径
	private String cssTheme = "";//下载样式
	private String style = "";//自定义样式
	private String template = "default";//default默认 t2 t3
	private String downloadFileName = "";//下载后的名字
	
	private String url = "";//自定义下载地址
	private String target = "";
	
	private String onclick = "";//点击事件
	

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setCssTheme(String cssTheme) {
		this.cssTheme = cssTheme;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public void setDownloadFileName(String downloadFileName) {
		this.downloadFileName = downloadFileName;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	@Override
	public int doStartTag() throws JspException {
		// ctx starts the built-in download URL and the t3 image source.
		ctx = pageContext.getServletContext().getContextPath();
		realPath = pageContext.getServletContext().getRealPath("");
		return super.doStartTag();
	}

	@Override
	public int doEndTag() throws JspException {
		try {
			JspWriter out = this.pageContext.getOut();
			StringBuffer sb = new StringBuffer();
			sb.append(initResult());
			out.print(sb.toString());
		} catch (Exception e) {
			// Any exception is printed and swallowed so the page continues.
			e.printStackTrace();
		}
		return EVAL_PAGE;
	}

	public String initResult() {
		StringBuffer sb = new StringBuffer("");
		String href = this.url;
		if (StringUtil.isEmpty(href)) {
			String st="";
			// The "websphere" server type makes the parameter download=true; otherwise it is a
			// bare download flag. Example: ctx "/app" and path "a.doc" give
			// /app/appCommonController.do?download&path=a.doc.
			if("websphere".equals(AppCache.serverType)){
				st="=true";
			}
			href = ctx + "/appCommonController.do?download"+st+"&path=" + path;
		} else {
			// A custom url gets "&path=" appended directly, so it should already carry a query
			// string.
			href += "&path=" + path;
		}

		String dfn = "";
		if (!StringUtil.isEmpty(downloadFileName)) {
			// The name goes through RequestUtil.encode before it is added as downloadFileName.
			dfn = RequestUtil.encode(downloadFileName);
			href += "&downloadFileName=" + dfn;
		}
		// startsWith means values such as "default2" also select the link form.
		if (template.startsWith("default")) {
			String oc="";
			if(!StringUtil.isEmpty(onclick)){
				oc="onclick='"+onclick+"'";
			}
			String t="";
			if(!StringUtil.isEmpty(target)){
				t="target='"+target+"'";
			}
			sb.append("<a id='"+this.id+"' href='" + href + "' "+oc+" class='"+this.cssTheme+"' "+t+" style='"+style+"' >"+this.name+"</a>");
		}else if(template.startsWith("t2")){
			// Without a cssTheme the button gets the btn_blue4 class.
			String css = "btn_blue4";
			if(!"".equals(cssTheme)){
				css = this.cssTheme;
			}
			String oc = "onclick=\"location.href='"+href+"'\"";
			// A non-empty onclick runs before the location.href navigation; the same holds for t3
			// below.
			if(!StringUtil.isEmpty(onclick)){
				oc = "onclick=\""+onclick+";location.href='"+href+"'\"";
			}
			sb.append("<input type='button' id='"+this.id+"' value='"+this.name+"' "+oc+" class='"+css+"' style='"+style+"' />");
		}else if(template.startsWith("t3")){
			String oc = "onclick=\"location.href='"+href+"'\"";
			if(!StringUtil.isEmpty(onclick)){
				oc = "onclick=\""+onclick+";location.href='"+href+"'\"";
			}
			sb.append("<img id='"+this.id+"' src=\'"+ctx+"/images/download.jpg\' "+oc+" class='"+this.cssTheme+"' style='"+style+"' />");
		}
			
		
		return sb.toString();
	}

}
