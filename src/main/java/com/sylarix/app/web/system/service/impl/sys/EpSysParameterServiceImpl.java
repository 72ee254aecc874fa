/*
 * Reads configuration parameters stored as a tree in ep_sys_parameter. Given a key, it finds the
 * valid parent whose keys_ matches and returns that parent's child rows, each as a column-name
 * map, ordered by sort.
 */
package com.sylarix.app.web.system.service.impl.sys;

import com.sylarix.app.cache.annotation.Cache;
import com.sylarix.app.common.service.impl.AppCommonServiceImpl;
import com.sylarix.app.web.system.service.sys.EpSysParameterService;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service("epSysParameterService")
public class EpSysParameterServiceImpl extends AppCommonServiceImpl implements EpSysParameterService {



    /**
     * 根据参数键获取子级参数列表
     * @param key
     * @return
     */
    @Cache
    public List<Map<String,Object>> getChildsByKey(String key) {
        //查找子级
        String sql = "select * from ep_sys_parameter where parentKey=";
        // A row counts as valid when valide is null or 1. If no valid parent matches, parentKey is
        // compared with null, which matches nothing, and the result is an empty list.
        sql += "(select paramKey from ep_sys_parameter where (valide is null or valide=1) and keys_=?)";
        sql += " order by sort ";
        return jdbcTemplate.queryForList(sql, key);
    }
}
