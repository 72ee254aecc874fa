/*
 * Serves the app's shared web actions under /appCommonController, each picked by the name of a
 * request parameter. Menu and permission trees are both built from the function rows that
 * getFunctionList finds for the logged-in user. The generic grid and combo data take a table name
 * from the request, screen it and every column name against the configured filter patterns, and
 * then require isTableColumns to confirm them from JDBC metadata before any SQL is concatenated.
 * The download actions resolve a requested path and, through isInside, limit it to the application
 * root or the configured download directory. The actions rely on state inherited from
 * AppBaseController: appCommonService, systemService, log, response, message, getPara and the
 * login-user helpers.
 */
package com.sylarix.app.common.controller;

import com.sylarix.app.cache.AppCache;
import com.sylarix.app.util.CheckCodeUtil;
import com.sylarix.app.util.FileUtil;
import com.sylarix.app.util.PropertiesUtil;
import com.sylarix.app.util.SqlUtil;
import com.sylarix.app.util.StringUtil;
import com.sylarix.app.util.Utils;
import com.sylarix.app.util.POIUtil;
import com.sylarix.app.util.ZipUtil;
import com.sylarix.app.vo.easyui.DataGrid;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.SessionFactory;
import org.jeecgframework.core.common.hibernate.qbc.CriteriaQuery;
import org.jeecgframework.core.common.model.json.AjaxJson;
import org.jeecgframework.core.common.model.json.ComboTree;
import org.jeecgframework.core.common.model.json.TreeGrid;
import org.jeecgframework.core.extend.hqlsearch.HqlGenerateUtil;
import org.jeecgframework.core.util.MutiLangUtil;
import org.jeecgframework.core.util.ResourceUtil;
import org.jeecgframework.tag.core.easyui.TagUtil;
import org.jeecgframework.tag.vo.easyui.ComboTreeModel;
import org.jeecgframework.tag.vo.easyui.TreeGridModel;
import org.jeecgframework.web.system.manager.ClientManager;
import org.jeecgframework.web.system.pojo.base.Client;
import org.jeecgframework.web.system.pojo.base.TSFunction;
import org.jeecgframework.web.system.pojo.base.TSRole;
import org.jeecgframework.web.system.pojo.base.TSRoleFunction;
import org.jeecgframework.web.system.pojo.base.TSUser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 通用Controller，写一些通用的方法，例如用户选择等
 */
@Controller
@RequestMapping("/appCommonController")
public class AppCommonController extends AppBaseController {
	/**
	 * Used only by getDatagrid, to accept an entityName only when Hibernate has class metadata for
	 * it, before Class.forName is called.
	 */
	@Autowired
	private SessionFactory sessionFactory;

	@RequestMapping(params = "killLoginUser")
	@ResponseBody
	public AjaxJson killLoginUser(String userName) {
		// The caller must be the user named "admin" or hold a role named "admin". Every session of
		// the named user is then removed, so a user logged in from several places loses all of
		// them. A name that matches no session still reports success. Any exception gives success
		// false with no message.
		AjaxJson j = new AjaxJson();
		try {
			TSUser u = this.getLoginUser();
			if (u == null) {
				j.setMsg("登录用户不存在");
				j.setSuccess(false);
				return j;
			}

			if (userName == null) {
				j.setMsg("需要踢出的用户不存在");
				j.setSuccess(false);
				return j;
			}

			if ("admin".equals(u.getUserName())
					|| getLoginUserRoles().contains("admin")) {
				Collection<Client> cList = ClientManager.getInstance()
						.getAllClient();
				for (Client c : cList) {
					// Sessions that have no user attached are skipped, so they never match.
					if (c.getUser() != null
							&& c.getUser().getUserName().equals(userName)) {
						ClientManager.getInstance().removeClinet(
								c.getSessionId());
						log.info("登录用户[" + userName + "]被用户["
								+ u.getUserName() + "]踢出");
					}
				}
				j.setSuccess(true);
				j.setMsg("踢出成功");
				return j;
			} else {
				j.setSuccess(false);
				j.setMsg("没有权限操作");
			}
		} catch (Exception e) {
			j.setSuccess(false);
		}
		return j;
	}

	/**
	 * 下载生成的源码
	 */
	@RequestMapping(params = "downloadSrc")
	public void downloadSrc() {
		// The generated sources are read from project_path, and the zip is staged under the app
		// root in temp/online.
		String project_path = PropertiesUtil.getValue(
				"jeecg/jeecg_config.properties", "project_path");
		String project_path_temp = getAppRootPath() + "temp/online";
		// Both directories are created first, so dir.list() below finds a real directory rather
		// than a missing path.
		FileUtil.mkDirIfNotExists(project_path);
		FileUtil.mkDirIfNotExists(project_path_temp);
		String project_path_zip = project_path_temp + "/src" + ".zip";
		try {
			File dir = new File(project_path);
			// When sources exist, they are zipped and streamed, then both the zip and the
			// generated sources are deleted, so every download needs a fresh generation. Otherwise
			// a script is written that alerts and goes back one page.
			if (dir.list().length > 0) {
				ZipUtil.zipByApacheZip(project_path, project_path_zip);
				log.info("在线源码打包成功");
				POIUtil.makeFileToResponse(project_path_zip, response);
				FileUtil.delFile(project_path_zip);
				FileUtil.delAllFile(project_path);
				log.info("删除生成的源码成功");
			} else {
				log.warn("需要先生成源码");
				StringBuilder s = new StringBuilder(
						"<script>alert('需要先生成源码');history.go(-1);</script>");
				saveToResponse(response, s);
			}
		} catch (Exception e) {
			// Failures are only logged, and part of the response may already have been sent.
			log.error("下载源码错误：" + e.getMessage(), e);
		}
	}

	@RequestMapping(params = "clearAllCache")
	@ResponseBody
	public AjaxJson clearAllCache(HttpServletRequest req, String type) {
		AjaxJson j = new AjaxJson();

		// A missing type means "all". Only "all" and "menu" do any work; any other value returns
		// the AjaxJson untouched.
		if (type == null) {
			type = "all";
		}
		// 清理菜单图标的缓存
		if ("all".equals(type) || "menu".equals(type)) {
			systemService.initAllTSIcons();
			systemService.initAllTypeGroups();
			// 同时清掉session里的左侧菜单缓存
			String userId = ResourceUtil.getLoginUserId();
			String key = userId + "_leftMenuCache";
			req.getSession().removeAttribute(key);
			log.debug("清理用户菜单缓存完成");
		}
		return j;
	}

	@RequestMapping(params = "setAuthority")
	@ResponseBody
	public List<ComboTree> setAuthority(HttpServletRequest request,
			TSRole role, ComboTree comboTree) {
		// Builds one level of the permission combo tree, the children of comboTree id or the top
		// level when the id is null, and checks the functions already granted to the role given by
		// the roleId request parameter.
		List<TSFunction> functionList = getFunctionList(getLoginUser(),
				comboTree.getId());

		List<ComboTree> comboTrees = new ArrayList<ComboTree>();
		String roleId = request.getParameter("roleId");
		List<TSFunction> loginActionlist = new ArrayList<TSFunction>();// 已有权限菜单
		// The bound role argument is replaced by a lookup on roleId. When no role is found,
		// nothing in the tree is checked.
		role = appCommonService.get(TSRole.class, roleId);
		if (role != null) {
			List<TSRoleFunction> roleFunctionList = appCommonService
					.findByProperty(TSRoleFunction.class, "TSRole.id",
							role.getId());
			if (roleFunctionList.size() > 0) {
				for (TSRoleFunction roleFunction : roleFunctionList) {
					TSFunction function = roleFunction.getTSFunction();
					loginActionlist.add(function);
				}
			}
		}
		// The model says which TSFunction properties supply each node's id, its text and its
		// children.
		ComboTreeModel comboTreeModel = new ComboTreeModel("id",
				"functionName", "TSFunctions");
		comboTrees = appCommonService.ComboTree(functionList, comboTreeModel,
				loginActionlist, false);
		MutiLangUtil.setMutiTree(comboTrees);

		return comboTrees;
	}

	/**
	 * 系统菜单列表
	 */
	@RequestMapping(params = "functionGrid")
	@ResponseBody
	public List<TreeGrid> functionGrid(HttpServletRequest request,
			TreeGrid treegrid) {
		// A request without a logged-in user gets an empty list.
		List<TreeGrid> treeGrids = new ArrayList<TreeGrid>();
		TSUser u = this.getLoginUser();
		if (u != null) {
			List<TSFunction> functionList = getFunctionList(u, treegrid.getId());

			// The model names the entity properties the tree grid reads for icon, text, parent,
			// link, id, children, order and function type.
			TreeGridModel treeGridModel = new TreeGridModel();
			treeGridModel.setIcon("TSIcon_iconPath");
			treeGridModel.setTextField("functionName");
			treeGridModel.setParentText("TSFunction_functionName");
			treeGridModel.setParentId("TSFunction_id");
			treeGridModel.setSrc("functionUrl");
			treeGridModel.setIdField("id");
			treeGridModel.setChildList("TSFunctions");
			treeGridModel.setOrder("functionOrder");
			treeGridModel.setFunctionType("functionType");
			treeGrids = appCommonService.treegrid(functionList, treeGridModel);
			MutiLangUtil.setMutiTree(treeGrids);
		}
		return treeGrids;
	}

	// 查询用户可见的菜单，id 为空时取顶级菜单，否则取其子菜单
	private List<TSFunction> getFunctionList(TSUser u, String id) {
		// A user with no "admin" role whose name differs from auth.superadmin sees only the
		// functions granted through their roles: functions join role-functions, role-users and
		// users, filtered on the user's id. Everyone else sees every function.
		String userId = u.getId();
		List<String> roles = getLoginUserRoles();
		Map<String, Object> params = new HashMap<String, Object>();
		String sql = "";
		if (!roles.contains("admin")
				&& !PropertiesUtil.getValue("auth.superadmin").equals(
						u.getUserName())) {
			sql = "select f.* from t_s_function f left join t_s_role_function rf on rf.functionid=f.id left join t_s_role_user ru on ru.roleid=rf.roleid left join t_s_base_user u on u.ID=ru.userid "
					+ "where u.id='" + userId + "' ";
		} else
			sql = "select f.* from t_s_function f where 1=1 ";

		// A null id selects the level-0 functions. Otherwise the children of id are selected, with
		// id bound as a named parameter.
		if (id == null)
			sql += "and f.functionlevel=0 ";
		else {
			sql += "and f.parentfunctionid=:id ";
			params.put("id", id);
		}
		sql += "order by f.functionorder asc ";

		List<TSFunction> functionList = appCommonService.getListBySql(sql,
				params, null, TSFunction.class, true);
		// The rows are sorted again in Java because functionOrder is a string: numerically "9"
		// comes before "10", which a text order reverses. A null order is written back onto the
		// entity as "100", so it sorts as 100 and the returned objects keep that value. A
		// non-numeric order throws NumberFormatException.
		Collections.sort(functionList, new Comparator<TSFunction>() {

			@Override
			public int compare(TSFunction o1, TSFunction o2) {
				if (o1.getFunctionOrder() == null) {
					o1.setFunctionOrder("100");
				}
				if (o2.getFunctionOrder() == null) {
					o2.setFunctionOrder("100");
				}
				Integer a = Integer.parseInt(o1.getFunctionOrder());
				Integer b = Integer.parseInt(o2.getFunctionOrder());
				return a.compareTo(b);
			}
		});
		return functionList;
	}

	@RequestMapping(params = "onlineuser")
	public String onlineuser() {
		return "com/sylarix/app/web/common/appCommon-onlineuser";
	}

	@RequestMapping(params = "error")
	public String error(String errorCode) {
		// A null code becomes "", so only the exact code "403" gets the security page.
		errorCode = StringUtils.defaultString(errorCode);

		if ("403".equals(errorCode)) {
			return "common/security/403";
		}
		return "common/error";
	}

	@RequestMapping(params = "queryUser")
	@ResponseBody
	public DataGrid queryUser(HttpServletRequest request) {
		Map<String, Object> params = new HashMap<String, Object>();
		// A user linked to several departments gets one row for each department.
		String sql = "select u.id,"
				+ SqlUtil
						.convertFields("u.username,u.realname,d.departname")
				+ " from t_s_user_org uo inner join t_s_depart d on uo.org_id=d.id inner join t_s_base_user u on uo.user_id=u.id where 1=1 ";
		// The search text is wrapped in % and bound as a parameter, so it matches any part of
		// realname.
		String q = request.getParameter("q");
		if (StringUtils.isNotEmpty(q)) {
			sql += "and u.realname like :realname ";
			params.put("realname", "%" + q + "%");
		}
		DataGrid dg = appCommonService.getDataGrid(sql, params);
		return dg;
	}

	@RequestMapping(params = "portal")
	public String portal() {
		return "main/portal";
	}

	/*------common datagrid开始--------*/

	@RequestMapping(params = "getDatagrid")
	public void getDatagrid(HttpServletRequest req, HttpServletResponse resp,
			org.jeecgframework.core.common.model.json.DataGrid dataGrid) {
		// With a tableName the grid comes from plain SQL over that table. Without one, it comes
		// from a Hibernate criteria query over entityName.
		String tableName = req.getParameter("tableName");

		if (!StringUtil.isEmpty(tableName)) {
			// The table name and the columns are each rejected when StringUtil.strValidate returns
			// true for either configured filter. A rejected request returns without writing any
			// response.
			if (StringUtil.strValidate(tableName,
					PropertiesUtil.getValue("filter.url.sql"))
					|| StringUtil.strValidate(tableName,
							PropertiesUtil.getValue("filter.url.js"))) {
				return;
			}

			String columns = "*";

			String cs = req.getParameter("columns");

			if (StringUtil.strValidate(cs,
					PropertiesUtil.getValue("filter.url.sql"))
					|| StringUtil.strValidate(cs,
							PropertiesUtil.getValue("filter.url.js"))) {
				return;
			}

			// Columns are taken from the columns parameter first, then from the grid's field, and
			// default to "*".
			if (cs != null) {
				columns = cs;
			} else if (dataGrid.getField() != null) {
				columns = dataGrid.getField();
			}
			// Every comma-separated name must be a column of the table. For example "id, name"
			// splits into "id" and " name", and isTableColumns trims each one.
			if (!isTableColumns(tableName, columns.split(","))) {
				return;
			}

			String sql = "select " + columns + " from " + tableName + " ";
			DataGrid dg = appCommonService.getDataGrid(sql);
			dataGrid.setResults(dg.getRows());
			// The total is converted through its string form into an int.
			dataGrid.setTotal(Integer.parseInt(dg.getTotal().toString()));
			TagUtil.datagrid(resp, dataGrid);
		} else {
			String entityName = req.getParameter("entityName");
			// 只取 Hibernate 映射的实体类
			if (!StringUtil.isEmpty(entityName)
					&& sessionFactory.getClassMetadata(entityName) != null) {
				try {
					Class<?> clazz = Class.forName(entityName);
					Object obj = clazz.newInstance();
					CriteriaQuery cq = new CriteriaQuery(clazz, dataGrid);
					HqlGenerateUtil.installHql(cq, obj, req.getParameterMap());
					cq.add();
					appCommonService.getDataGridReturn(cq, true);
					TagUtil.datagrid(resp, dataGrid);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * combo的动态获取数据源
	 */
	@RequestMapping(params = "getComboDs")
	@ResponseBody
	public List<Map<String, Object>> getComboDs(HttpServletRequest req) {
		// A missing tableName becomes "", which isTableColumns rejects. The id and text columns
		// default to "id" and "text".
		String tableName = StringUtils.defaultString(req
				.getParameter("tableName"));
		String id = getPara("id", "id");
		String text = getPara("text", "text");

		// Each identifier that is concatenated into the SQL is screened by the same two filters,
		// and the first failure returns null.
		if (StringUtil.strValidate(tableName,
				PropertiesUtil.getValue("filter.url.sql"))
				|| StringUtil.strValidate(tableName,
						PropertiesUtil.getValue("filter.url.js"))) {
			return null;
		}

		if (StringUtil.strValidate(id, PropertiesUtil.getValue("filter.url.sql"))
				|| StringUtil.strValidate(id,
						PropertiesUtil.getValue("filter.url.js"))) {
			return null;
		}

		if (StringUtil.strValidate(text,
				PropertiesUtil.getValue("filter.url.sql"))
				|| StringUtil.strValidate(text,
						PropertiesUtil.getValue("filter.url.js"))) {
			return null;
		}

		if (!isTableColumns(tableName, id, text)) {
			return null;
		}

		// The aliases are quoted so every row map is keyed "id" and "text" in lower case, even on
		// databases that fold unquoted names to upper case.
		String sql = "select " + id + " \"id\", " + text + " \"text\" from "
				+ tableName + " ";
		Map<String, Object> params = new HashMap<String, Object>();
		List<Map<String, Object>> rList = new ArrayList<Map<String, Object>>();
		String mode = getPara("mode");
		String limit = "";
		// In remote mode with non-empty q, the query is replaced by a form for AppCache.dbType
		// that returns at most 100 rows. SQL Server and any unlisted type use "top 100", MySQL
		// gets a "limit 0,100" appended last, and Oracle wraps the query and filters on rownum.
		if ("remote".equals(mode)) {
			String q = getPara("q");
			if (!StringUtil.isEmpty(q)) {
				// like 条件的值作为参数传入
				params.put("q", "%" + q + "%");
				if ("sqlserver".equals(AppCache.dbType))
					sql = "select distinct top 100 " + id + " as id, " + text
							+ " as text from " + tableName + " where " + text
							+ " like :q ";
				else if ("mysql".equals(AppCache.dbType)) {
					sql = "select distinct " + id + " as id, " + text
							+ " as text from " + tableName + " where " + text
							+ " like :q ";
					limit = "limit 0,100 ";
				} else if ("oracle".equals(AppCache.dbType)) {
					sql = "select * from (select row_." + id
							+ " as \"id\",row_." + text
							+ " as \"text\",rownum rownum_ from " + tableName
							+ " row_ where rownum <= 100" + ") where rownum_>0 ";
				} else {
					sql = "select distinct top 100 " + id + " as id, " + text
							+ " as text from " + tableName + " where " + text
							+ " like :q ";
				}
			}
		}

		String order = getPara("order");

		// The order column passes the same filter and column checks, and a failure returns null.
		if (StringUtils.isNotEmpty(order)) {
			if (StringUtil.strValidate(order,
					PropertiesUtil.getValue("filter.url.sql"))
					|| StringUtil.strValidate(order,
							PropertiesUtil.getValue("filter.url.js"))
					|| !isTableColumns(tableName, order)) {
				return null;
			}

			sql += "order by " + order + " asc ";
		}
		// The limit is appended after the order by, because MySQL requires LIMIT to come last.
		sql += limit;
		rList = appCommonService.getNamedParameterJdbcTemplate().queryForList(sql, params);

		String topLine = req.getParameter("topLine");
		// Any non-empty topLine puts a placeholder row first. "1" gives "所有操作员" as both id and
		// text; any other value gives an empty id with "请选择".
		if (StringUtils.isNotEmpty(topLine)) {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			Map<String, Object> r = new HashMap<String, Object>();
			if ("1".equals(topLine)) {
				r.put("id", "所有操作员");
				r.put("text", "所有操作员");
			} else {
				r.put("id", "");
				r.put("text", "请选择");
			}
			rows.add(r);
			rows.addAll(rList);
			return rows;
		}
		return rList;
	}

	/**
	 * 表名须为当前库中的表，各列名（* 亦可）须为该表的列，取自数据库元数据
	 */
	private boolean isTableColumns(final String tableName, String... columns) {
		// Reads the column metadata for tableName in the connection's catalog. The table argument
		// is a JDBC name pattern, where "_" and "%" are wildcards, so rows from other tables are
		// dropped by the exact, case-insensitive TABLE_NAME check.
		Set<String> cs = appCommonService.getJdbcTemplate().execute(new ConnectionCallback<Set<String>>() {
			@Override
			public Set<String> doInConnection(Connection con) throws SQLException {
				Set<String> s = new HashSet<String>();
				ResultSet rs = con.getMetaData().getColumns(con.getCatalog(), null, tableName, null);
				while (rs.next()) {
					if (tableName.equalsIgnoreCase(rs.getString("TABLE_NAME"))) {
						s.add(rs.getString("COLUMN_NAME").toLowerCase());
						// "*" is accepted only when the table has at least one column. For
						// example, a table with ID and NAME gives {id, name, *}, so "Name" and " *
						// " pass and "age" fails.
						s.add("*");
					}
				}
				rs.close();
				return s;
			}
		});
		for (String c : columns) {
			if (!cs.contains(c.trim().toLowerCase())) {
				return false;
			}
		}
		// An unknown table gives an empty set, so the result is false even when no columns were
		// passed.
		return !cs.isEmpty();
	}

	// 生成校验码
	@RequestMapping(params = "randCodeImage")
	@ResponseBody
	public void randCodeImage(HttpServletRequest request,
			HttpServletResponse response) {
		// The defaults are 80×25 with 4 characters, and each applies when getPara returns an empty
		// string. A non-numeric value throws NumberFormatException.
		int width = 80;
		String widthStr = getPara("width");
		if (!"".equals(widthStr))
			width = Integer.parseInt(widthStr);

		int height = 25;
		String heightStr = getPara("height");
		if (!"".equals(heightStr))
			height = Integer.parseInt(heightStr);

		int number = 4;
		String numberStr = getPara("number");
		if (!"".equals(numberStr))
			number = Integer.parseInt(numberStr);

		CheckCodeUtil.makeCheckCode(request, response, width, height, number);
	}

	@RequestMapping(params = "download3")
	@ResponseBody
	public void download3(HttpServletRequest request,
			HttpServletResponse response) {
		// Streams one fixed file and supports single byte ranges.
		File downloadFile = new File("I:/download/eclipse-bdt-win64.rar");
		// 待下载文件的总长度
		long fileLength = downloadFile.length();
		// 当前开始下载位置
		long pastLength = 0;
		// Range 请求类型：0 整个文件，1 从某位置到结尾，2 指定区间
		int rangeSwitch = 0;
		// 结束下载位置
		long toLength = 0;
		// 可下载的总长度
		long contentLength = 0;
		String rangeBytes = "";
		RandomAccessFile raf = null;
		OutputStream os = null;
		OutputStream out = null;
		byte b[] = new byte[1024];
		if (request.getHeader("Range") != null) {
			// 判断Range值
			response.setStatus(javax.servlet.http.HttpServletResponse.SC_PARTIAL_CONTENT);// 206
			log.info("request.getHeader(\"Range\")="
					+ request.getHeader("Range"));
			// For "bytes=500-" on a 1000-byte file, rangeSwitch is 1, pastLength is 500 and
			// contentLength is 500. For "bytes=500-999", rangeSwitch is 2 and contentLength is 999
			// - 500 + 1 = 500.
			rangeBytes = request.getHeader("Range").replaceAll("bytes=", "");
			if (rangeBytes.indexOf('-') == rangeBytes.length() - 1) {// bytes=969998336-
				rangeSwitch = 1;
				rangeBytes = rangeBytes.substring(0, rangeBytes.indexOf('-'));
				pastLength = Long.parseLong(rangeBytes.trim());
				contentLength = fileLength - pastLength;
			} else { // bytes=969998336-998755271
				rangeSwitch = 2;
				String startPart = rangeBytes.substring(0,
						rangeBytes.indexOf('-'));
				String endPart = rangeBytes.substring(
						rangeBytes.indexOf('-') + 1, rangeBytes.length());
				pastLength = Long.parseLong(startPart.trim());
				toLength = Long.parseLong(endPart);
				contentLength = toLength - pastLength + 1;
			}
		} else {
			// 没有 Range 头，下载整个文件
			contentLength = fileLength;
		}
		response.reset(); // 告诉客户端允许断点续传多线程连接下载,响应的格式是:Accept-Ranges: bytes
		if (rangeSwitch != 0) {
			// reset 会清掉之前设置的状态码
			response.setStatus(javax.servlet.http.HttpServletResponse.SC_PARTIAL_CONTENT);
		}
		response.setHeader("Accept-Ranges", "bytes");
		// 如果是第一次下,还没有断点续传,状态是默认的 200,无需显式设置;响应的格式是:HTTP/1.1 200 OK
		if (pastLength != 0) {
			// 不是从最开始下载, 响应的格式是:
			// Content-Range: bytes [文件块的开始字节]-[文件的总大小 - 1]/[文件的总大小]
			log.info("----------------------------不是从开始进行下载！服务器即将开始断点续传...");
			switch (rangeSwitch) {
			case 1: {
				// In the first example this gives "bytes 500-999/1000".
				String contentRange = "bytes " + pastLength + "-" + (fileLength - 1) + "/" + fileLength;
				response.setHeader("Content-Range", contentRange);
				break;
			}
			case 2: {
				// A closed range echoes the requested "start-end" text after "bytes=" has been
				// removed.
				String contentRange = "bytes " + rangeBytes + "/"
						+ fileLength;
				response.setHeader("Content-Range", contentRange);
				break;
			}
			default: {
				break;
			}
			}
		} else {
			// 是从开始下载
			log.info("----------------------------是从开始进行下载！");
		}

		try {
			response.addHeader("Content-Disposition",
					"attachment; filename=\"" + downloadFile.getName() + "\"");
			response.setContentType("application/octet-stream");
			response.addHeader("Content-Length",
					String.valueOf(contentLength));
			os = response.getOutputStream();
			out = new BufferedOutputStream(os);
			raf = new RandomAccessFile(downloadFile, "r");
			try {
				switch (rangeSwitch) {
				// Case 0 falls through into case 1 with pastLength 0, so the whole file is sent.
				case 0: // 普通下载，或者从头开始的下载 同1
				{
				}
				case 1: // 针对 bytes=27000000- 之类的请求
				{
					raf.seek(pastLength);
					int n = 0;
					while ((n = raf.read(b, 0, 1024)) != -1) {
						out.write(b, 0, n);
					}
					break;
				}
				case 2: // 针对 bytes=27000000-39000000 之类的请求
				{
					raf.seek(pastLength);
					int n = 0;
					long readLength = 0;
					// Copies whole 1024-byte blocks while at least 1024 bytes remain, then the
					// remainder. For contentLength 2500, two blocks bring readLength to 2048 and
					// the last read takes 452 bytes.
					while (readLength <= contentLength - 1024) {
						n = raf.read(b, 0, 1024);
						readLength += 1024;
						out.write(b, 0, n);
					}
					if (readLength <= contentLength) {
						n = raf.read(b, 0, (int) (contentLength - readLength));
						out.write(b, 0, n);
					}
					break;
				}
				default: {
					break;
				}
				}
				out.flush();
			} catch (IOException ie) {
				// ignore 针对 java.net.SocketException: Connection reset
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		} finally {
			// Closing the buffered stream also closes the servlet output stream beneath it.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					log.error(e.getMessage(), e);
				}
			}
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					log.error(e.getMessage(), e);
				}
			}
		}
	}

	@RequestMapping(params = "download2")
	@ResponseBody
	public void download2(HttpServletRequest request,
			HttpServletResponse response) {
		String path = request.getParameter("path");
		// The path parameter is always taken relative to the application root.
		path = getAppRootPath() + path;
		String downloadFileName = request.getParameter("downloadFileName");
		File file = new File(path);
		String filename = file.getName();
		String ext = filename.substring(filename.lastIndexOf(".") + 1)
				.toUpperCase();
		if (!StringUtil.isEmpty(downloadFileName)) {
			filename = downloadFileName;
		}
		try {
			// A path that normalizes outside the root, such as "../x", is reported as
			// FileNotFoundException and only printed.
			if (!isInside(getAppRootPath(), path)) {
				throw new FileNotFoundException(path);
			}
			InputStream fis = new BufferedInputStream(new FileInputStream(path));

			// The reset runs before any header is set, so headers added earlier cannot leak into
			// the download.
			response.reset();
			response.setContentType("text/html;charset=utf-8");
			request.setCharacterEncoding("UTF-8");

			response.addHeader("Content-Length", "" + file.length());

			OutputStream toClient = new BufferedOutputStream(
					response.getOutputStream());
			response.setContentType("application/octet-stream");
			// The UTF-8 bytes of the name are re-read as ISO-8859-1, so the header carries the raw
			// UTF-8 bytes.
			response.setHeader(
					"Content-disposition",
					"attachment;filename="
							+ new String(filename.getBytes("utf-8"),
									"ISO8859-1"));

			int bytesRead = 0;
			byte[] buffer = new byte[8192];
			// 从输入流中读取一定数量的字节，并将其存储在缓冲区数组 byte 中。以整数形式返回实际读取的字节数。
			// 在输入数据可用、检测到文件末尾或者抛出异常前，此方法一直阻塞。
			while ((bytesRead = fis.read(buffer, 0, 8192)) != -1) {
				toClient.write(buffer, 0, bytesRead);
			}
			// 刷新此缓冲的输出流。这迫使所有缓冲的输出字节被写出到底层输出流中。
			toClient.flush();
			toClient.close();
			fis.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下载附件
	 */
	@RequestMapping(params = "downloadFile")
	@ResponseBody
	public void downloadFile(HttpServletRequest request,
			HttpServletResponse response) {
		byte[] data = null;
		// The name parameter is decoded with Utils.decode and used only as the download name.
		String fileName = StringUtils.defaultString(request.getParameter("name"));
		fileName = Utils.decode(fileName);
		String path = StringUtils.defaultString(request.getParameter("path"));
		String dp = PropertiesUtil.getValue("downloadFile.absolutePath");
		File tf = new File(path);
		// 只取应用根目录或下载目录之内的文件
		if (tf.exists() && (isInside(getAppRootPath(), path) || isInside(dp, path))) {
			// The whole file is read into memory, so its length is known for Content-Length.
			data = FileUtil.getByteFromFile(path);
		} else {
			String ap = this.getAppRootPath() + path;
			tf = new File(ap);
			if (tf.exists() && isInside(getAppRootPath(), ap)) {
				data = FileUtil.getByteFromFile(ap);
			} else {
				ap = dp + "/" + path;
				tf = new File(ap);
				if (tf.exists() && isInside(dp, ap)) {
					data = FileUtil.getByteFromFile(ap);
				}
			}
		}
		if (data != null) {
			// 每次先创建新的ByteArrayInputStream对象
			ByteArrayInputStream byteInput = new ByteArrayInputStream(data);
			OutputStream os = null;
			try {
				response.setContentType("application/force-download");
				// URLEncoder uses form encoding, so spaces in the name arrive as '+'.
				response.setHeader("Content-disposition", "attachment;filename=" + URLEncoder.encode(fileName, "UTF-8"));
				response.setContentLength(data.length);
				os = response.getOutputStream();
				int nread = 0;
				byte[] buffer = new byte[1024];
				while ((nread = byteInput.read(buffer)) != -1) {
					// 如果传入响应数据的时候使用write(buffer)，那么buffer中多余的位置将被传输至客户端
					// 只需要传入前nread位
					os.write(buffer, 0, nread);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					os.flush();
					os.close();
					byteInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} else {
			// When no candidate qualifies, an alert script is written instead of a file.
			Object o = "<script>alert('NO FILE')</script>";
			saveToResponse(response, o);
		}
	}

	@RequestMapping(params = "download")
	@ResponseBody
	public void download(HttpServletRequest request,
			HttpServletResponse response) {
		try {
			String path = request.getParameter("path");
			// A path without ':' that does not start with '/' counts as relative and is prefixed
			// with the app root. Absolute paths are used as given but must still lie inside the
			// root.
			if (!path.contains(":") && !path.startsWith("/")) {
				path = getAppRootPath() + path;
			}
			if (!isInside(getAppRootPath(), path)) {
				throw new FileNotFoundException(path);
			}
			String downloadFileName = request.getParameter("downloadFileName");
			File file = new File(path);
			String filename = file.getName();
			String ext = filename.substring(filename.lastIndexOf(".") + 1)
					.toUpperCase();
			if (!StringUtil.isEmpty(downloadFileName)) {
				filename = downloadFileName;
			}
			InputStream fis = new BufferedInputStream(
					new FileInputStream(path));
			// The file is read into memory before response.reset(), so a read failure leaves the
			// response unchanged.
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer);
			fis.close();
			// 文件名按 UTF-8 编码，用于浏览器下载框中显示的文件名
			response.reset();
			response.addHeader("Content-Disposition", "attachment; filename="
					+ URLEncoder.encode(filename, "UTF-8"));
			response.addHeader("Content-Length", "" + file.length());
			OutputStream toClient = new BufferedOutputStream(
					response.getOutputStream());
			response.setContentType("application/octet-stream");

			toClient.write(buffer);
			toClient.flush();
			toClient.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 路径规整后（.. 已消去）是否在目录 dir 之内
	 */
	private boolean isInside(String dir, String path) {
		// Both paths are made absolute and normalized, which removes "..", and Path.startsWith
		// compares whole name elements. "/app/upload/../a.txt" becomes "/app/a.txt", which is
		// inside "/app". "/app/../etc/x" becomes "/etc/x", which is not, and "/appx/a" is not
		// inside "/app".
		return new File(path).getAbsoluteFile().toPath().normalize()
				.startsWith(new File(dir).getAbsoluteFile().toPath().normalize());
	}

	/*------common datagrid结束--------*/

	/*--------------------下面是测试代码---------------------*/

	@RequestMapping(params = "test2")
	public ModelAndView test2(HttpServletRequest request) {
		appCommonService.test();
		return new ModelAndView("com/sylarix/app/common/appCommon-test2");
	}

	@RequestMapping(params = "test1")
	@ResponseBody
	public AjaxJson test1(HttpServletRequest request) {
		AjaxJson j = new AjaxJson();
		log.debug("进入test1方法");
		// Writes the inherited message field on every call before returning it.
		message = "hello";
		j.setMsg(message);
		return j;
	}
}
