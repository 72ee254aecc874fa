/*
 * Provides a data-tool page and two endpoints that run SQL taken from the "sql" request parameter.
 * Each endpoint is gated by a key derived from the login user name and the current date. index
 * computes that key and puts it in the request as realKey for the page. executeUpdate runs a
 * statement through appCommonService and reports the outcome in an AjaxJson. executeQuery returns
 * rows as a DataGrid, either from a named Druid data-source bean or through appCommonService.
 * Because the date is part of the input, a key stays valid only for one calendar day.
 */
package com.sylarix.app.web.dbe.controller;

import com.alibaba.druid.pool.DruidDataSource;
import com.sylarix.app.common.controller.AppBaseController;
import com.sylarix.app.util.DateUtil;
import com.sylarix.app.vo.easyui.DataGrid;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jeecgframework.core.common.model.json.AjaxJson;
import org.jeecgframework.core.util.ApplicationContextUtil;
import org.jeecgframework.core.util.PasswordUtil;
import org.jeecgframework.web.system.pojo.base.TSUser;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 数据工具controller
 */
@Controller
@RequestMapping("/appDbeIndexController")
public class AppDbeIndexController extends AppBaseController {
    /**
     * 执行新增、更新或删除操作
     */
    @RequestMapping(params = "executeUpdate")
    @ResponseBody
    public AjaxJson executeUpdate() {
        AjaxJson j = new AjaxJson();
        
        // 校验KEY
        TSUser u = this.getLoginUser();
        // With a wrong key the method returns a failure message without reading the sql parameter.
        if (!this.validateKey(u)) {
        	j.setMsg("请输入正确的KEY");
        	j.setSuccess(false);
        	return j;
        }

        // 获取sql语句
        String sql = this.getPara("sql");
        // The sql parameter must be non-null, or trim throws before the try block can turn the
        // error into a message.
        sql = sql.trim();

        // 执行更新
        try {
            // Any exception from executeSql is caught and returned in the response; message is a
            // field this method assigns.
            appCommonService.executeSql(sql);
            message = "执行新增、更新或删除操作成功";
            log.info(message);
            j.setSuccess(true);
            j.setMsg(message);
        }
        catch (Exception e) {
            message = "执行新增、更新或删除操作发现问题：" + e.getMessage();
            log.error(message, e);
            j.setSuccess(false);
            j.setMsg(message);
        }
        return j;
    }

    @RequestMapping(params = "executeQuery")
    @ResponseBody
    public DataGrid executeQuery() {
        // 校验KEY
        TSUser u = this.getLoginUser();
        if (!this.validateKey(u)) {
        	// A failed key check returns null instead of an empty grid.
        	return null;
        }

        DataGrid dg = new DataGrid();
        // 获取sql语句
        String sql = this.getPara("sql").trim();
        String dbkey = this.getPara("dbkey");

        // Only the exact empty string selects appCommonService. Any other value is looked up as a
        // Spring bean name and must be a DruidDataSource, or the cast fails.
        if (!"".equals(dbkey)) {
            // 获取数据源
            DruidDataSource dse = (DruidDataSource) ApplicationContextUtil.getContext().getBean(dbkey);
            // A new JdbcTemplate wraps the chosen data source for each request. The total is
            // simply the number of rows returned, with no paging.
            JdbcTemplate jt = new JdbcTemplate();
            jt.setDataSource(dse);
            List<Map<String, Object>> rows = jt.queryForList(sql);

            dg.setTotal(Long.valueOf(rows.size()));
            dg.setRows(rows);
            log.info("用户[" + u.getUserName() + "]使用动态数据源[" + dbkey + "]执行查询成功：" + sql);
        }
        else {
            // 按动态sql查询
            dg = this.appCommonService.getDataGrid(sql);
            log.info("用户[" + u.getUserName() + "]执行查询成功：" + sql);
        }
        return dg;
    }

    /**
     * 验证KEY规则
     * @param u
     * @return
     */
    private boolean validateKey(TSUser u) {
        String key = this.getPara("key");
        if ("".equals(key))
            return false;

        if (u == null || u.getUserName() == null) {
            return false;
        }

        // The key is the user name encrypted with a fixed prefix plus today's date in yyyyMMdd
        // form and the static salt. index uses the same formula, so the two must stay identical or
        // the key shown on the page will stop validating.
        String str = "examplecorp-" + DateUtil.format(new Date(), "yyyyMMdd");
        String realKey = PasswordUtil.encrypt(u.getUserName(), str, PasswordUtil.getStaticSalt());

        if (!key.equals(realKey))
            return false;

        return true;
    }

    @RequestMapping(params="index")
    public String index(HttpServletRequest request, HttpServletResponse response) {
    	TSUser u = this.getLoginUser();
    	// Recomputes the key exactly as validateKey does, so the page receives the key that is
    	// valid today.
    	String str = "examplecorp-" + DateUtil.format(new Date(), "yyyyMMdd");
        String realKey = PasswordUtil.encrypt(u.getUserName(), str, PasswordUtil.getStaticSalt());
    	request.setAttribute("realKey", realKey);
    	return "com/sylarix/app/web/dbe/appDbeIndex-index";
    }
}
