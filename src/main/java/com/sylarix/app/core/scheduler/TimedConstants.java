/*
 * Shared names and codes for the scheduler: the ServletContext key, the Quartz job and trigger
 * group names, the job name prefix, and the timed-type codes that TimedJob compares against.
 */
package com.sylarix.app.core.scheduler;

/**
 * 定时器常量类
 * 
 */
public class TimedConstants {
	
	public static final String servletContext_Timer = "SchedulerTimer";// ServletContext中定时器键值
	public static final String JOB_GROUP_NAME = "group_timed";// 任务组
	public static final String TRIGGER_GROUP_NAME = "trigger_timed";// 触发器组
	/**
	 * TimedJob strips this prefix from the tid job data to get the task record id.
	 */
	public static final String JOB_PREFIX_NAME = "jobname_timed_";// 定时器用户任务名称开头
	public static final int TIMED_TYPE_REPEATING = 0;   		//0:根据新增时间规则有效
	public static final int TIMED_TYPE_ONCE = 1;		//1:非周期性有效
	public static final int TIMED_TYPE_OTHER = 2;			//2:其他
	
}
