/*
 * A Spring component whose execute method writes the injected common service to the debug log and
 * does nothing more.
 */
package com.sylarix.app.task;

import com.sylarix.app.common.service.AppCommonService;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AppTestTask {

    private Logger log = Logger.getLogger(this.getClass());

    @Autowired
    private AppCommonService appCommonService;

    public void execute(){
        // The message string, including the service's toString, is built even when debug logging
        // is off.
        log.debug("当前服务："+appCommonService);
    }


}
