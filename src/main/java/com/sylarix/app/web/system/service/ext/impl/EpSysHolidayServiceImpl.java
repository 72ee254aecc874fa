/*
 * Keeps ep_sys_publicholiday as a list of exceptions to the normal week. saveOrUpdateHoliday
 * stores a row only when a date departs from its weekday or weekend default, and getHolidayList
 * reads back every such date in one month as epoch milliseconds.
 */
package com.sylarix.app.web.system.service.ext.impl;

import com.sylarix.app.common.service.impl.AppCommonServiceImpl;
import com.sylarix.app.util.DateUtil;
import com.sylarix.app.web.system.entity.ext.EpSysHolidayEntity;
import com.sylarix.app.web.system.service.ext.EpSysHolidayServiceI;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.springframework.jdbc.support.rowset.SqlRowSet;
import org.springframework.stereotype.Service;

@Service("epSysHolidayService")
public class EpSysHolidayServiceImpl extends AppCommonServiceImpl implements EpSysHolidayServiceI {
	@Override
	public List<Long> getHolidayList(Integer year, Integer month) {
		// The year falls back to the current one, but a missing or non-positive month yields an
		// empty list, so callers have to pass a month.
		if(year==null || year<1){
			year = DateUtil.getYear(new Date());
		}
		if(month==null || month<1){
			return new ArrayList<Long>();
		}
		// Both values are Integers, so only digits enter the SQL. Rows of both kinds (bRest 0 and
		// 1) match, so the list holds every adjusted date, not only rest days.
		String sql = "select dAjust from ep_sys_publicholiday where YEAR(dAjust)="+year;
		sql += " and MONTH(dAjust)="+month;
		List<Long> list = new ArrayList<Long>();
		SqlRowSet rs = jdbcTemplate.queryForRowSet(sql);
		if(rs != null){
			while (rs.next()) {
				list.add(rs.getDate("dAjust").getTime());
			}
			return list;
		}
		return list;
	}

	@Override
	public boolean saveOrUpdateHoliday(Date updateDate, boolean isWork) {
		// The day is compared with Calendar.SUNDAY and Calendar.SATURDAY, so getWeekOfDay has to
		// return Calendar's numbering. Deleting the row restores the date's default, which leaves
		// only overrides stored: a worked weekend gets bRest 0, and a rested weekday gets bRest 1.
		int week  = DateUtil.getWeekOfDay(updateDate);
		/**创建调休对象*/
		EpSysHolidayEntity he = new EpSysHolidayEntity();
		/**设置调休日期*/
		he.setdAjust(updateDate);
		/**判断是否周六周日*/
		if(week==Calendar.SUNDAY||week==Calendar.SATURDAY){
			/**判断当日是否上班*/
			if(isWork){
				/**设置数据为上班日*/
				he.setbRest(0);
				/**修改数据表*/
				appCommonDao.saveOrUpdate(he);
			}else{
				/**直接删除当日对应数据*/
				appCommonDao.delete(he);
			}
		}else{
			/**判断当日是否上班*/
			if(isWork){
				/**平日上班无需调休记录，直接删除*/
				appCommonDao.delete(he);
			}else{
				/**设置为休息日*/
				he.setbRest(1);
				/**修改数据表*/
				appCommonDao.saveOrUpdate(he);
			}
		}
		// Every path that returns gives true.
		return true;
	}
}
