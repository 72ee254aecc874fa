/*
 * Attaches a DWRScriptSessionListener when constructed, so script sessions tracked by this manager
 * are reported to that listener.
 */
package com.sylarix.app.core.extend.dwr;

import org.apache.log4j.Logger;
import org.directwebremoting.impl.DefaultScriptSessionManager;

/**
 * DWR ScriptSession管理器，创建时注册ScriptSession监听器
 *
 */
public class DWRScriptSessionManager extends DefaultScriptSessionManager{
	private Logger log=Logger.getLogger(this.getClass());
	
	public DWRScriptSessionManager(){
		super();
		// One listener instance serves every session of this manager.
		DWRScriptSessionListener listener = new DWRScriptSessionListener();
		addScriptSessionListener(listener);
		log.debug("DWRScriptSessionManager initialization complete[OK]");
	}
}
