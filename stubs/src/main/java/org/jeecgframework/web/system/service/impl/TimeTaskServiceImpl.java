/*
 * Stand-in for the framework's bean timeTaskService (org.jeecgframework): the generic service
 * over the timed tasks (t_s_timetask).
 */
package org.jeecgframework.web.system.service.impl;

import org.jeecgframework.core.common.service.impl.CommonServiceImpl;
import org.jeecgframework.web.system.service.TimeTaskServiceI;
import org.springframework.stereotype.Service;

@Service("timeTaskService")
public class TimeTaskServiceImpl extends CommonServiceImpl implements TimeTaskServiceI {
}
