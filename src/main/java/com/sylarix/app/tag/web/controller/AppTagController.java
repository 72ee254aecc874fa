/*
 * Serves organisation-tree data and image files to the web client. The two tree endpoints query
 * TSDepart records through appCommonService and map them to ZtreeNode lists, where a department
 * with no parent gets pId "0" and is treated as a root. showImage resolves a requested path and
 * streams it through FileUtil. It falls back to a default picture unless the file exists under the
 * application root (outside WEB-INF and META-INF) or under the configured temporary image root.
 * autoUploadImage stores the first uploaded file under upload/image/temp after checking its
 * extension, then writes a JSON map to the response.
 */
package com.sylarix.app.tag.web.controller;

import com.sylarix.app.common.controller.AppBaseController;
import com.sylarix.app.util.FileUtil;
import com.sylarix.app.util.PropertiesUtil;
import com.sylarix.app.util.StringUtil;
import com.sylarix.app.vo.sys.ZtreeNode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jeecgframework.web.system.pojo.base.TSDepart;
import org.jeecgframework.web.system.pojo.base.TSUser;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * Each handler is selected by a request parameter name rather than a path, e.g.
 * /appTagController?loadSysUnitTree.
 */
@Controller
@Scope("prototype")
@RequestMapping("/appTagController")
public class AppTagController extends AppBaseController{
	
	/**
	 * 
	 * 功能：加载组织机构树信息
	 * @param request
	 * @return
	 */
	@RequestMapping(params = "loadSysUnitTree")
	@ResponseBody
	public List<ZtreeNode> loadSysUnitTree(HttpServletRequest request) {
		// The "where 1=1 " base lets every later condition be appended uniformly as "and ...", and
		// each fragment ends with a space so the pieces concatenate cleanly.
		StringBuffer hqlSb = new StringBuffer("from TSDepart where 1=1 ");
		// Filtering is on unless isFilter is sent, and any value other than a case-insensitive
		// "true" turns it off, e.g. isFilter=yes gives false.
		boolean isFilter = true;
		String isFilterStr = request.getParameter("isFilter");
		if(isFilterStr != null) {
			isFilter = Boolean.parseBoolean(isFilterStr);
		}
		
		// The named values collected here are bound to the :name placeholders when the final query
		// runs.
		Map<String, Object> params = new HashMap<>();
		if(isFilter) {
			String parentCorpId = request.getParameter("parentCorpId");
			//若没有指定父节点Id，则默认获取当前用户所属机构的信息
			if(parentCorpId == null) {
				// rootSuHqlSb copies the base query before the opening parenthesis is added to
				// hqlSb, so it finds only the user's own unit while hqlSb grows into an OR group.
				StringBuffer rootSuHqlSb = new StringBuffer(hqlSb+"and ");
				hqlSb.append("and ( ");
				TSUser loginUser = getLoginUser();
				//admin
				if("admin".equals(loginUser.getUserName())) {
					// For admin, the root lookup matches units whose parentCorpId is "0".
					parentCorpId = "0";
					rootSuHqlSb.append("parentCorpId=:parentCorpId ");
					hqlSb.append("parentCorpId=:parentCorpId ");
					params.put("parentCorpId", parentCorpId);
				}
				//普通用户
				else {
					// For other users, the unit is matched on corpId against the login user's
					// department id.
					String corpId = getLoginUserDepartId();
					rootSuHqlSb.append("corpId=:corpId ");
					hqlSb.append("corpId=:corpId ");
					params.put("corpId", corpId);
				}
				//获取当前登陆用户所属单位
				List<TSDepart> tempList = appCommonService.find(rootSuHqlSb.toString(), params);
				//存在
				if(tempList.size() > 0) {
					//父机构信息
					TSDepart rootSu = tempList.get(0);
					//增加当前登陆用户所属单位的子机构信息
					hqlSb.append("or parentCorpId=:rootSuCorpId ");
					// Only the first match becomes rootSu, giving e.g. "and ( corpId=:corpId or
					// parentCorpId=:rootSuCorpId )", which selects the unit and its direct
					// children. With no match, the group holds only the first condition.
					params.put("rootSuCorpId", rootSu.getId());
				}
				// Closing the group keeps the OR from absorbing the optional filters appended
				// below.
				hqlSb.append(") ");
			}
			//获取指定父机构的数据
			else {
				// An explicit parentCorpId returns only that id's direct children, whoever the
				// user is.
				hqlSb.append("and parentCorpId=:parentCorpId ");
				params.put("parentCorpId", parentCorpId);
			}
		}
		//顶层机构类型
		String corpTypeName = request.getParameter("corpTypeName");
		// The optional filters apply whether or not isFilter is on, and each is skipped when
		// StringUtil.isEmpty reports it empty.
		if(!StringUtil.isEmpty(corpTypeName)) {
			hqlSb.append("and corpTypeName=:corpTypeName ");
			params.put("corpTypeName", corpTypeName);
		}
		//是否启用
		String isUsing = request.getParameter("isUsing");
		if(!StringUtil.isEmpty(isUsing)) {
			hqlSb.append("and isUsing=:isUsing ");
			params.put("isUsing", isUsing);
		}
		//部门性质
		String deptNature = request.getParameter("deptNature");
		if(!StringUtil.isEmpty(deptNature)) {
			hqlSb.append("and deptNature=:deptNature ");
			params.put("deptNature", deptNature);
		}
		//是否是动态可见部门
		String isSensitive = request.getParameter("isSensitive");
		if(!StringUtil.isEmpty(isSensitive)) {
			hqlSb.append("and isSensitive=:isSensitive ");
			params.put("isSensitive", isSensitive);
		}
		// 构造ztree数据信息
		List<ZtreeNode> zNodeList = new ArrayList<ZtreeNode>();
		// Rows map one to one onto nodes, and null rows are skipped.
		List<TSDepart> suList = appCommonService.find(hqlSb.toString(), params);
		for(int i=0; i<suList.size(); i++) {
			TSDepart su = suList.get(i);
			if(su != null) {
				ZtreeNode n = new ZtreeNode();
				n.setId(su.getId());
				// pId comes from the parent entity, or is "0" when there is none, matching the
				// root convention the tree uses.
				String pid = "0";
				TSDepart psu = su.getTSPDepart();
				if(psu != null) {
					pid = psu.getId();
				}
				n.setPId(pid);
				n.setName(su.getDepartname());
				// Roots get the folder icons, but they are marked open only when filtering is on.
				if("0".equals(pid)) {//根节点默认展开
					if(isFilter) {
						n.setOpen(true);
					}
					n.setIconOpen("plugins/jquery/ztree/css/zTreeStyle/img/diy/1_open.png");
					n.setIconClose("plugins/jquery/ztree/css/zTreeStyle/img/diy/1_close.png");
				}
				zNodeList.add(n);
			}
			
		}
		return zNodeList;
	}
	
	/**
	 * 
	 * 功能：加载组织机构和对应人员树信息<br/>
	 * @param request
	 * @return
	 */
	@RequestMapping(params = "loadSysUnitAndPersonTree")
	@ResponseBody
	public List<ZtreeNode> loadSysUnitAndPersonTree(HttpServletRequest request) {
		String parentCorpId = request.getParameter("parentCorpId");
		boolean isFilter = true;
		String isFilterStr = request.getParameter("isFilter");
		String orderBy = request.getParameter("orderBy");
		
		StringBuffer hqlSb = new StringBuffer("from TSDepart where 1=1 ");
		List<ZtreeNode> zNodeList = new ArrayList<ZtreeNode>();
		// Every department is loaded without filters, and one extra user query then runs per
		// department.
		List<TSDepart> suList = appCommonService.find(hqlSb.toString());
		for(int i=0; i<suList.size(); i++) {
			TSDepart su = suList.get(i);
			if(su != null) {
				ZtreeNode n = new ZtreeNode();
				n.setId(su.getId());
				String pid = "0";
				TSDepart psu = su.getTSPDepart();
				if(psu != null) {
					pid = psu.getId();
				}
				n.setPId(pid);
				n.setName(su.getDepartname());
				if("0".equals(pid)) {//根节点默认展开
					n.setOpen(true);
					// These icon paths use the plug-in/jquery-plugs root, unlike the
					// plugins/jquery paths in loadSysUnitTree.
					n.setIconOpen("plug-in/jquery-plugs/ztree/css/zTreeStyle/img/diy/1_open.png");
					n.setIconClose("plug-in/jquery-plugs/ztree/css/zTreeStyle/img/diy/1_close.png");
				}
				zNodeList.add(n);
				
				//查询机构人员
				String pHql = "from TSUser where currentDepart.id = '"+n.getId()+"' ";
				List<TSUser> pList = appCommonService.find(pHql);
				if(pList.size() > 0) {
					//构造一个用于显示“所有人员”的节点
					ZtreeNode apn = new ZtreeNode();
					// The grouping node's id is "person_" plus the department id, so department d1
					// gives person_d1. Each user node hangs under this grouping node, not directly
					// under the department.
					apn.setId("person_"+n.getId());
					apn.setPId(n.getId());
					apn.setName("所有人员");
					apn.setIcon("plug-in/jquery-plugs/ztree/css/zTreeStyle/img/diy/persons.gif");
					zNodeList.add(apn);
					for(int j=0; j<pList.size(); j++) {
						ZtreeNode pn = new ZtreeNode();
						TSUser p = pList.get(j);
						pn.setId(p.getId());
						pn.setPId(apn.getId());
						pn.setName(p.getRealName());
						pn.setIcon("plug-in/jquery-plugs/ztree/css/zTreeStyle/img/diy/person.gif");
						zNodeList.add(pn);
					}
				}
			}
		}
		return zNodeList;
	}
	
	/**
	 * 显示上传的图片（用于显示一个无法直接读取的路径的图片文件）
	 */
	@RequestMapping(params = "showImage")
	@ResponseBody
	public void showImage(HttpServletRequest request, HttpServletResponse response) {
		//图片的相对或绝对路径（请注意相对与绝对的区别：相对路径是指当前项目文件系统下的相对路径，绝对路径则是磁盘的绝对位置）
		String imageUrl = request.getParameter("imageUrl");
		//contentType
		String contentType = request.getParameter("contentType");
		//默认图片地址
		String defaultImageUrl = request.getParameter("defaultImageUrl");
		// A caller-supplied default is kept only if it passes the same folder check as the image
		// itself; otherwise nopics.jpg under the app root is used.
		if(StringUtil.isEmpty(defaultImageUrl) || !isImageFolderFile(defaultImageUrl)) {
			defaultImageUrl = this.getAppRootPath() + "plug-in" + File.separator 
					+ "sino" + File.separator 
					+ "ui" + File.separator 
					+ "default" + File.separator 
					+ "images" + File.separator 
					+ "nopics.jpg";
		}
		//请求路径为空的时候，使用默认的图片
		if(StringUtil.isEmpty(imageUrl)) {
			imageUrl = defaultImageUrl;
		}
		//请求路径不为空时，判断文件是否存在（且在图片目录下），若果不存在则使用默认的图片
		else {
			//替换图片的存放根路径
			imageUrl = imageUrl.replace("{appRootPath}", getAppRootPath());
			File tf = new File(imageUrl);
			// A missing file and a file outside the allowed folders both fall back to the default
			// picture.
			if(!tf.exists() || !isImageFolderFile(imageUrl)) {
				imageUrl = defaultImageUrl;
			}
		}
		//指定contentType
		if(!StringUtil.isEmpty(contentType)) {
			// A given contentType is passed through; otherwise null is passed and the type is left
			// to FileUtil.
			showImage(response, imageUrl, contentType);
		}
		//不指定contentType
		else {
			showImage(response, imageUrl);
		}
	}

	/**
	 * 文件是否在图片目录下：应用根目录（WEB-INF、META-INF 除外）或 upload.tempImageRootPath
	 */
	private boolean isImageFolderFile(String path) {
		try {
			// getCanonicalPath resolves ".." and links before the prefix test, so
			// root/images/../WEB-INF/web.xml is judged as root/WEB-INF/web.xml and rejected. The
			// trailing separator on the root stops a sibling such as /app2 matching the root /app.
			String p = new File(path).getCanonicalPath();
			String root = new File(getAppRootPath()).getCanonicalPath() + File.separator;
			String tempRoot = PropertiesUtil.getValue("upload.tempImageRootPath");
			// Because && binds tighter than ||, this reads as (inside the root and not in WEB-INF
			// or META-INF) or (temp root configured and the path lies inside it).
			return p.startsWith(root) && !p.startsWith(root + "WEB-INF" + File.separator) && !p.startsWith(root + "META-INF" + File.separator)
					|| !StringUtil.isEmpty(tempRoot) && p.startsWith(new File(tempRoot).getCanonicalPath() + File.separator);
		} catch(IOException e) {
			// A path that cannot be canonicalised counts as outside the allowed folders.
			return false;
		}
	}

	/**
	 * 在response里显示一个图片的输出流
	 * @param imageUrl 图片的绝对路径
	 */
	public void showImage(String imageUrl) {
		// Writes to the inherited response field instead of a parameter.
		FileUtil.showImage(response, imageUrl, null);
	}
	
	/**
	 * 在response里显示一个图片的输出流
	 * @param response
	 * @param imageUrl 图片的绝对路径
	 */
	public void showImage(HttpServletResponse response, String imageUrl) {
		FileUtil.showImage(response, imageUrl, null);
	}

	/**
	 * 显示一个图片的输出流
	 * @param response
	 * @param imageUrl 图片的绝对路径
	 * @param contentType 内容类型
	 */
	public void showImage(HttpServletResponse response, String imageUrl, String contentType) {
		FileUtil.showImage(response, imageUrl, contentType);
	}
	
	/**
	 * 
	 * 功能：自动上传图片<br/>
	 * 描述：<br/>
	 * 1.上传成功后会返回这些信息：
	 * 	tempImagePathAndName：该上传文件在服务器的临时存放路径和文件名称；
	 * 	uploadImageFileName：上传的文件的原文件名称（包含后缀）；
	 * 	imageType：上传的文件的原文件格式
	 * @param request
	 * @param response
	 */
	@RequestMapping(params = "autoUploadImage")
	public void autoUploadImage(HttpServletRequest request, HttpServletResponse response) {
		// r becomes the JSON body and stays empty when no file arrives under the field name or
		// when an exception escapes.
		Map<String, String> r = new HashMap<String, String>();
		//参数名称
		String name = request.getParameter("name");
		// The field name also keys the session allow list "imageType__" + name.
		if(StringUtil.isEmpty(name)) {
			name = "uploadImage";
		}
		try {
			// 转型为MultipartHttpRequest(重点的所在)
			MultipartHttpServletRequest mrequest = (MultipartHttpServletRequest)request;
			//获取上传文件
			List<MultipartFile> files = mrequest.getFiles(name);
			if (files != null && files.size() > 0) {
				//避免上传多个文件的可能性
				MultipartFile file = files.get(0);
				//上传的图片名称
				String uploadImageFileName = file.getOriginalFilename();
				//上传时间
				String flag = System.currentTimeMillis()+"";
				//图片格式
				String imageFormat = "";
				//重命名之后的文件名称
				String tempImageName = request.getParameter("tempImageName");
				// Without tempImageName, the stored name is a random UUID plus the original
				// extension, e.g. photo.PNG gives <uuid>.PNG. A supplied name instead has slashes,
				// pipe, colon, ?, *, quotes, angle brackets and control characters replaced with
				// "_", e.g. "a/b.jpg" becomes "a_b.jpg".
				if(StringUtil.isEmpty(tempImageName)) {
					//获取上传图片的格式
					imageFormat = uploadImageFileName.substring(uploadImageFileName.lastIndexOf(".") + 1);
					//图片名称
					tempImageName = UUID.randomUUID()+"."+imageFormat;
				}
				//统一规范文件名称
				else {
					//屏蔽文件名称中的不常用字符
					tempImageName = tempImageName.replaceAll("\\\\|\\/|\\||:|\\?|\\*|\"|<|>|\\p{Cntrl}","_");
					//图片格式
					imageFormat = tempImageName.substring(tempImageName.lastIndexOf(".") + 1);
				}
				//若图片文件格式不存在，则默认为JPG格式
				if(StringUtil.isEmpty(imageFormat)) {
					// Only the allow check uses this default. A name ending in "." still keeps its
					// stored name unchanged.
					imageFormat = "jpg";
				}
				boolean allow = false;
				// A session list for this field takes precedence over upload.allowTypes. Both are
				// tested by substring containment of the lowercased format, e.g. "PNG" passes
				// against "jpg,png".
				String imageType = (String)request.getSession().getAttribute("imageType__"+name);
				if(imageType != null && !StringUtil.isEmpty(imageType)) {
					if(imageType.contains(imageFormat.toLowerCase())) {
						allow = true;
					}
				}
				else {
					//获取配置文件中系统允许上传的图片格式
					String uploadAllowTypes = PropertiesUtil.getValue("upload.allowTypes");
					if(!StringUtil.isEmpty(uploadAllowTypes) && uploadAllowTypes.contains(imageFormat.toLowerCase())) {
						allow = true;
					}
				}
				//允许
				if(allow) {
					//临时的文件存放路径
					String tempImagePath = "upload/image/temp";
					//临时的项目根路径
					String tempImageRootPath = PropertiesUtil.getValue("upload.tempImageRootPath");
					// Only an exact empty value falls back to the app root. The root is joined
					// directly to "upload/image/temp", so it needs a trailing separator, e.g.
					// "/data/" gives /data/upload/image/temp.
					if("".equals(tempImageRootPath)) {
						tempImageRootPath = this.getAppRootPath();
					}
					//临时的文件存放路径
					String tempImageRealPath = tempImageRootPath + tempImagePath;
					// The directory must exist before the stream opens, or the write would fail.
					FileUtil.mkDirIfNotExists(tempImageRealPath);
					//临时的文件存放路径和名称(相对路径)
					String tempImagePathAndName = tempImagePath+"/"+tempImageName;
					//临时的文件存放路径和名称（绝对路径）
					String tempImageRealPathAndName = tempImageRealPath+"/"+tempImageName;
					
					FileOutputStream fileOS = null;
					// A failed write is only printed, and the success fields below are still
					// returned.
					try {
						//输出流
						fileOS = new FileOutputStream(tempImageRealPathAndName);
						fileOS.write(file.getBytes());
					} catch(Exception e) {
						e.printStackTrace();
					} finally {
						if(fileOS != null) {
							// An IOException from close skips the success fields and is logged by
							// the outer catch.
							fileOS.close();
						}
					}
					r.put("tempImagePathAndName", tempImagePathAndName);
					r.put("uploadImageFileName", uploadImageFileName);
					// imageType reports the original file's extension, not that of the possibly
					// renamed stored file.
					r.put("imageType", uploadImageFileName.substring(uploadImageFileName.lastIndexOf(".") + 1, uploadImageFileName.length()));
					r.put("flag", flag);
				}
				//不允许
				else {
					String msg = "上传的文件类型被禁止";
					// A rejection is reported as flag "false" with a message, whereas success puts
					// a timestamp in flag.
					r.put("flag", "false");
					r.put("msg", msg);
					log.error(msg);
				}
			}
		} catch(Exception e) {
			log.error("上传文件发现问题：" + e.getMessage(), e);
		}
		// The response is written in every case, including after an exception, possibly with an
		// empty map.
		saveJsonToResponse(response, r);
	}

}
