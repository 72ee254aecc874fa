/*
 * Starts one Quartz scheduler and registers a cron-triggered TimedJob for each time task row. The
 * servlet context and the scheduler refer to each other. The context is placed in the scheduler
 * context, where jobs can read it. The scheduler is stored as a servlet context attribute, where
 * removeJob later finds it, so run must complete before removeJob is called.
 */
package com.sylarix.app.core.scheduler;

import com.sylarix.app.core.scheduler.job.TimedJob;

import java.util.List;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;
import org.jeecgframework.web.system.pojo.base.TSTimeTaskEntity;
import org.jeecgframework.web.system.service.TimeTaskServiceI;
import org.quartz.CronScheduleBuilder;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 定时器：每个定时任务(t_s_timetask)一个TimedJob
 * 
 */
public class TimedScheduler {
	private static Logger log = Logger.getLogger(TimedScheduler.class);

	/**
	 * 启动定时器，放入ServletContext，并加载全部定时任务
	 * 
	 * @param serContext
	 */
	public void run(ServletContext serContext) {
		try {
			Scheduler sched = new StdSchedulerFactory().getScheduler();
			sched.getContext().put("serContext", serContext);
			serContext.setAttribute(TimedConstants.servletContext_Timer, sched);

			TimeTaskServiceI timeTaskService = (TimeTaskServiceI) WebApplicationContextUtils
					.getWebApplicationContext(serContext).getBean("timeTaskService");
			List<TSTimeTaskEntity> list = timeTaskService.getList(TSTimeTaskEntity.class);
			for (TSTimeTaskEntity task : list) {
				// Job and trigger share this name in separate groups, and the job data tid carries
				// it too. For a task with id 5, all three are JOB_PREFIX_NAME followed by 5.
				String name = TimedConstants.JOB_PREFIX_NAME + task.getId();
				JobDetail job = JobBuilder.newJob(TimedJob.class).withIdentity(name, TimedConstants.JOB_GROUP_NAME)
						.usingJobData("tid", name).build();
				Trigger trigger = TriggerBuilder.newTrigger().withIdentity(name, TimedConstants.TRIGGER_GROUP_NAME)
						.withSchedule(CronScheduleBuilder.cronSchedule(task.getCronExpression())).build();
				sched.scheduleJob(job, trigger);
			}
			// Triggers fire only after start, which runs once every job is registered; a
			// SchedulerException during registration skips start and is only logged.
			sched.start();
			log.debug("TimedScheduler已启动，定时任务" + list.size() + "个");
		} catch (SchedulerException e) {
			log.error("启动定时器发现问题：" + e.getMessage(), e);
		}
	}

	/**
	 * 移除定时任务
	 * 
	 * @param jobName 任务名称
	 * @param serContext
	 */
	public static void removeJob(String jobName, ServletContext serContext) {
		try {
			Scheduler sched = (Scheduler) serContext.getAttribute(TimedConstants.servletContext_Timer);
			// The trigger is found by name in the trigger group; when it is a non-durable job's
			// only trigger, Quartz also deletes that job.
			sched.unscheduleJob(TriggerKey.triggerKey(jobName, TimedConstants.TRIGGER_GROUP_NAME));
			log.debug("定时任务[" + jobName + "]已移除");
		} catch (SchedulerException e) {
			log.error("移除定时任务发现问题：" + e.getMessage(), e);
		}
	}
}
