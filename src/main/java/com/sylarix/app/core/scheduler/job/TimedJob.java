/*
 * Quartz job run for each scheduled user task. It takes the ServletContext from the scheduler
 * context under serContext, gets the Spring web context from it, and loads the TSTimeTaskEntity
 * whose id is the tid job data minus the job name prefix. A one-off task removes its own job, and
 * when messagePush is on, the record's description is sent as a message to the user id held in
 * recordId. Any exception is logged and not rethrown.
 */
package com.sylarix.app.core.scheduler.job;

import com.sylarix.app.core.scheduler.TimedConstants;
import com.sylarix.app.core.scheduler.TimedScheduler;
import com.sylarix.app.util.PropertiesUtil;
import com.sylarix.app.web.msg.MessageManager;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;
import org.jeecgframework.web.system.pojo.base.TSTimeTaskEntity;
import org.jeecgframework.web.system.service.TimeTaskServiceI;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 通用定时任务(从spring上下文获取Bean)
 * 
 */
public class TimedJob implements Job {
	private Logger log = Logger.getLogger(getClass());  
	
	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		try {
			// 获取spring配置目录上下文
			ServletContext serContext = (ServletContext) context.getScheduler().getContext().get("serContext");
			
			// For example, tid jobname_timed_42 gives the record id 42. replaceAll reads the
			// prefix as a regex, which holds no special characters.
			String timeTaskId = context.getJobDetail().getJobDataMap().getString("tid").replaceAll(TimedConstants.JOB_PREFIX_NAME, "");//用户任务ID
			WebApplicationContext webAppContext = WebApplicationContextUtils.getWebApplicationContext(serContext);//获取WEB上下文实体
			TimeTaskServiceI timeTaskService = (TimeTaskServiceI) webAppContext.getBean("timeTaskService");
			//判断定时器类型
			TSTimeTaskEntity record = timeTaskService.get(TSTimeTaskEntity.class, timeTaskId);
			if(null != record){
				if(record.getTimedType() == TimedConstants.TIMED_TYPE_ONCE){
					//非周期性任务，移除定时器
					TimedScheduler.removeJob(context.getJobDetail().getJobDataMap().getString("tid"), serContext);
				}
			}
			
			boolean isMessagePushOpen = PropertiesUtil.getBooleanValue("messagePush");
			if(isMessagePushOpen){
				MessageManager messageManager = (MessageManager) webAppContext.getBean("messageManager");
				messageManager.sendMessageToSingleByUserId(record.getRecordId(), record.getTimedDescription());
			}else{
				log.debug("<TimedJob,execute> - 消息推送已关闭");
			}
			
			
		} catch (Exception e) {
			// Catching here keeps every failure inside the job, so Quartz receives no
			// JobExecutionException.
			log.error("执行定时任务发现问题：" + e.getMessage(), e);
		}
	}
}
