package com.sylarix.app.web.system.service.sys;

import com.sylarix.app.common.service.AppCommonService;

import java.util.List;
import java.util.Map;

/**
 * 系统参数
 */
public interface EpSysParameterService extends AppCommonService {

	/** 参数键为 key 的参数的下级参数 */
	public List<Map<String, Object>> getChildsByKey(String key);
}
