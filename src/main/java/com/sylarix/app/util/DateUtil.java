/*
 * Static date helpers built on a Calendar in the default zone and SimpleDateFormat.
 */
package com.sylarix.app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

	/**
	 * 按格式输出日期，如 format(new Date(), "yyyy-MM-dd")；date 为 null 时返回 ""
	 */
	public static String format(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		// SimpleDateFormat is not thread-safe, so a new one per call keeps concurrent callers
		// apart.
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 取得指定日期（当天 0 点），month 从 1 开始
	 */
	public static Date getDate(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		// clear zeroes every field, so the time is midnight rather than the current time; month -
		// 1 converts to Calendar's zero-based months, so month 1 becomes 0.
		cal.clear();
		cal.set(year, month - 1, day);
		return cal.getTime();
	}

	/**
	 * 取得某月的天数（即最后一天），month 从 1 开始
	 */
	public static int getEndDayOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// Day 1 exists in every month; getActualMaximum then gives that month's length, for
		// example 28 or 29 for month 2, depending on the year.
		cal.set(year, month - 1, 1);
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 取得日期的年份
	 */
	public static int getYear(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.YEAR);
	}

	/**
	 * 取得当前年份
	 */
	public static int getNowYear() {
		return getYear(new Date());
	}

	/**
	 * 取得日期是星期几：1 星期日，2 星期一 …… 7 星期六（同 Calendar.DAY_OF_WEEK）
	 */
	public static int getWeekOfDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.DAY_OF_WEEK);
	}
}
