/*
 * Stand-in for the framework's TimeTaskServiceI (org.jeecgframework): the generic service over
 * the timed tasks (t_s_timetask).
 */
package org.jeecgframework.web.system.service;

import org.jeecgframework.core.common.service.CommonService;

public interface TimeTaskServiceI extends CommonService {
}
