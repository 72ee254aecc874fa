/*
 * Serves a holiday calendar page and its data. The grid request lays one month out as
 * Monday-to-Sunday rows and marks days in red from the holiday dates the service returns. The save
 * request passes one date and a work flag to the service. Every request reads its parameters from
 * the shared request field inherited from AppBaseController.
 */
package com.sylarix.app.web.system.controller.ext;

import com.sylarix.app.common.controller.AppBaseController;
import com.sylarix.app.util.DateUtil;
import com.sylarix.app.vo.easyui.DataGrid;
import com.sylarix.app.web.system.service.ext.EpSysHolidayServiceI;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jeecgframework.core.common.model.json.AjaxJson;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/epSysHolidayController")
public class EpSysHolidayController extends AppBaseController{
	
	@Autowired
	private EpSysHolidayServiceI epSysHolidayService;
	
	@RequestMapping(params = "index")
	public String index(){
		request.setAttribute("nowYear", DateUtil.getNowYear());
		return "com/sylarix/app/web/system/ext/epSysHolidy-index";
	}
	
	@RequestMapping(params = "datagrid")
	@ResponseBody
	public DataGrid dataGrid(){
		String yearParam = request.getParameter("year");
		String monthParam = request.getParameter("month");
		// An empty or missing year falls back to the current year. Month has no fallback, so a
		// missing month makes Integer.valueOf throw NumberFormatException.
		Integer year = Integer.valueOf(yearParam==null||yearParam.length()<1?String.valueOf(DateUtil.getYear(new Date())):yearParam);
		Integer month = Integer.valueOf(monthParam);
		
		DataGrid dataGrid = new DataGrid();
		List list = new ArrayList();
		
		// Slot 0 is blank because Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday,
		// so the result indexes this array directly.
		String[] weeks = new String[]{"","sunday","monday","tuesday","wednesday","thursday","friday","saturday"};
		Calendar cal = Calendar.getInstance();
		// The dates come back as millisecond values, so a day matches only when getTime() of the
		// built date equals one of them exactly.
		List<Long> dateList = epSysHolidayService.getHolidayList(year, month);
		int days = DateUtil.getEndDayOfMonth(year, month);
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i=1;i<=days;i++) {
			Date _date = DateUtil.getDate(year, month, i);
			cal.setTime(_date);
			String key = weeks[cal.get(Calendar.DAY_OF_WEEK)];
			// Each Monday starts a new row map. Until the first Monday, days go into the map
			// created above.
			if("monday".equals(key)){
				map = new HashMap<String, Object>();
			}
			// The listed dates invert the default look. A weekend day is red unless it is listed,
			// and a weekday is red only when it is listed.
			if("saturday".equals(key) || "sunday".equals(key)){
				if(dateList.contains(_date.getTime()))
					map.put(key, i);
				else
					map.put(key, "<font color='red' style='font-weight: bold;'>" + i + "</font>");
			}else{
				if(dateList.contains(_date.getTime()))
					map.put(key, "<font color='red' style='font-weight: bold;'>" + i + "</font>");
				else
					map.put(key, i);
			}
			// A row is added on Saturday. The following Sunday is then written into the same map
			// object, which is already in the list, so a row runs Monday to Sunday. A month
			// starting on Sunday gets that day as a row of its own, and a last day that is not
			// Sunday closes the final partial row.
			if(("sunday".equals(key) && i == 1 )
					||"saturday".equals(key)
					|| (!"sunday".equals(key) && i == days ))
				list.add(map);
		}
		// The list is padded with empty rows up to six, the most Monday-start weeks a month can
		// cover, so the grid always has the same height.
		for (int i=list.size();i<6;i++) {
			list.add(new HashMap());
		}
		dataGrid.setRows(list);
		return dataGrid;
	}
	
	@RequestMapping(params = "saveOrUpdateHoliday")
	@ResponseBody
	public AjaxJson saveOrUpdateHoliday(){
		AjaxJson j = new AjaxJson();
		String year = request.getParameter("year");
		String month = request.getParameter("month");
		String day = request.getParameter("day");
		String work = request.getParameter("isWork");
		// Only the exact string "1" counts as a working day. Anything else, including null, is
		// false.
		boolean isWork = "1".equals(work)?true:false;
		try {
			boolean flag = epSysHolidayService.saveOrUpdateHoliday(DateUtil.getDate(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day)), isWork);
			j.setSuccess(flag);
		} catch (Exception e) {
			// Failures, including bad numbers in year, month or day, are caught here and returned
			// as an unsuccessful response carrying the exception message.
			log.error(e.getMessage());
			j.setSuccess(false);
			j.setMsg(e.getMessage());
		}
		return j;
	}
	
}
