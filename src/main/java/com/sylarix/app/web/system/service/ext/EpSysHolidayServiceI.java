package com.sylarix.app.web.system.service.ext;

import com.sylarix.app.common.service.AppCommonService;

import java.util.Date;
import java.util.List;

/**
 * Holiday rows record only exceptions to the usual weekday and weekend pattern. Dates are returned
 * as epoch milliseconds.
 */
public interface EpSysHolidayServiceI extends AppCommonService {
	/**
	 * 方法：根据年、月查找调休日期列表
	 * @param year	年 为空或小于1默认当前年
	 * @param month	月 为空或小于1时返回空列表
	 * @return		调休日期列表（毫秒时间戳）
	 */
	public List<Long> getHolidayList(Integer year , Integer month);
	
	/**
	 * 更新公共假日表
	 * @param updateDate 日期
	 * @param isWork 是否上班
	 * @return
	 */
	public boolean saveOrUpdateHoliday( Date updateDate , boolean isWork ) ;
	
}
