/*
 * Shows and clears the rows of the ep_sys_wss session table: datagrid lists them newest first, and
 * delete removes one by sessionId or empties the table when type is "all". delete always reports
 * success, even when it removes nothing.
 */
package com.sylarix.app.web.system.controller.sys;

import com.sylarix.app.common.controller.AppBaseController;
import com.sylarix.app.util.StringUtil;
import com.sylarix.app.vo.easyui.DataGrid;

import org.jeecgframework.core.common.model.json.AjaxJson;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 系统工作中的用户
 *   
 */
@Controller
@RequestMapping("/epSysWssController")
public class EpSysWssController extends AppBaseController {

	@RequestMapping(params = "index")
	public String index() {
		return "com/sylarix/app/web/system/sys/epSysWss-index";
	}
	
	/**
	 * 读取
	 */
	@RequestMapping(params = "datagrid")
	@ResponseBody
	public DataGrid datagrid() {
		// Sorted by updateTime so the most recently updated sessions come first.
		String sql = "select * from ep_sys_wss order by updateTime desc ";
		return this.appCommonService.getDataGrid(sql);
	}
	
	/**
	 * 删除会话：按sessionId删除单个，type为all时删除全部
	 */
	@RequestMapping(params = "delete")
	@ResponseBody
	public AjaxJson delete() {
		AjaxJson j = new AjaxJson();
		String type = request.getParameter("type");
		// Without a type, only the given sessionId is removed; an empty sessionId does nothing.
		if(StringUtil.isEmpty(type)){
			String sessionId = request.getParameter("sessionId");
			if(!StringUtil.isEmpty(sessionId)){
				this.appCommonService.getJdbcTemplate().update("delete from ep_sys_wss where sessionId=? ", sessionId);
				log.info("删除会话[" + sessionId + "]成功，操作人：" + this.getLoginUser().getUserName());
			}
		}else if("all".equals(type)){
			// Truncate removes every row in one statement instead of deleting them one by one.
			this.appCommonService.getJdbcTemplate().execute("truncate table ep_sys_wss ");
			log.info("删除所有会话成功，操作人：" + this.getLoginUser().getUserName());
		}
		j.setSuccess(true);
		return j;
	}

}
