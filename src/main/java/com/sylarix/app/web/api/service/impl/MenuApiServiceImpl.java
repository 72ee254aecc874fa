/*
 * Builds the logged-in user's menu from the functions granted to each of that user's roles. Both
 * methods follow the user's role links and load each role's function grants. For each function
 * they translate the name through the multi-language utility and apply any per-role override row
 * for order and icon path. Results from several roles are merged through a HashSet, so duplicate
 * removal relies on TSFunction's equals and hashCode, and are then re-sorted with
 * NumberComparator. getAll can filter by parent or id, or nest the list into a tree through
 * MenuUtil, while getAllTop returns only level-0 functions with their children cleared.
 */
package com.sylarix.app.web.api.service.impl;

import com.sylarix.app.common.service.impl.AppCommonServiceImpl;
import com.sylarix.app.web.api.service.MenuApiService;
import com.sylarix.app.web.api.util.MenuUtil;
import com.sylarix.app.web.system.entity.sys.EpSysRoleFunctionEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.jeecgframework.core.util.MutiLangUtil;
import org.jeecgframework.core.util.NumberComparator;
import org.jeecgframework.core.util.ResourceUtil;
import org.jeecgframework.web.system.pojo.base.TSFunction;
import org.jeecgframework.web.system.pojo.base.TSRoleFunction;
import org.jeecgframework.web.system.pojo.base.TSRoleUser;
import org.springframework.stereotype.Service;

@Service("menuApiService")
public class MenuApiServiceImpl extends AppCommonServiceImpl implements MenuApiService {

    /**
     * 根据角色获取菜单
     *
     * @param parentfunctionid 父菜单ID
     * @param id               菜单ID
     * @param isSimple         是否只返回平铺列表
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<TSFunction> getAll(String parentfunctionid, String id, boolean isSimple) {
        List<TSFunction> fList = new ArrayList<TSFunction>();
		// Roles are found by the login user's id, so ResourceUtil.getLoginUser() must return a
		// user here or the id read fails.
		List<TSRoleUser> ruList = appCommonDao.findByProperty(TSRoleUser.class, "TSUser.id", ResourceUtil.getLoginUser().getId());
		for(int i=0;i<ruList.size();i++){
			TSRoleUser ru = ruList.get(i);
			// The query's functionOrder ordering does not survive, because the later HashSet pass
			// drops order and the list is sorted again.
			List<TSRoleFunction> rfList = appCommonDao.find("from TSRoleFunction where 1=1 and TSRole.id='"+ru.getTSRole().getId()+"' order by TSFunction.functionOrder ");
			for(int j=0;j<rfList.size();j++){
				TSRoleFunction rf = rfList.get(j);
				TSFunction f = rf.getTSFunction();
				//多语言
				f.setFunctionName(MutiLangUtil.getMutiLangInstance().getLang(f.getFunctionName()));
				
				//查询每个角色对应菜单的序号
				String hql = "from EpSysRoleFunctionEntity where 1=1 and roleid='"+ru.getTSRole().getId()+"' and functionid='"+f.getId()+"' ";
				// When an override row exists for this role and function, its functionorder
				// replaces the function's order, and its functionicon replaces the icon path only
				// if the function has an icon.
				EpSysRoleFunctionEntity erf = appCommonDao.fetch(hql);
				if(erf != null){
					f.setFunctionOrder(erf.getFunctionorder());
					if(f.getTSIcon() != null){
						f.getTSIcon().setIconPath(erf.getFunctionicon());
					}
				}
		    	
		    	// With neither filter set, every granted function is kept. A function that matches
		    	// both the parent filter and the id filter is added twice, and the HashSet below
		    	// removes the second copy.
		    	if(parentfunctionid==null&&id==null){
		    		fList.add(f);
		    	}else{
		    		if (parentfunctionid!=null&&f.getTSFunction()!=null&&parentfunctionid.equals(f.getTSFunction().getId())) {
						fList.add(f);
					}
			    	if (id!=null&&id.equals(f.getId())) {
			    		fList.add(f);
					}
		    	}
			}
		}
        // Two roles granting the same menu produce two entries here; the set keeps one, and the
        // sort restores a stable order by functionOrder.
        HashSet<TSFunction> h = new HashSet<TSFunction>(fList);
        fList.clear();
        fList.addAll(h);
        Collections.sort(fList, new NumberComparator());
        
        // A tree is built only for an unfiltered call with isSimple false. The null pid starts
        // from functions that have no parent.
        if(parentfunctionid==null&&id==null&&!isSimple){
            fList = MenuUtil.buildTSFunctionList(fList, null);
        }
        return fList;
    }

	@Override
	@SuppressWarnings("unchecked")
	public List<TSFunction> getAllTop() {
        List<TSFunction> fList = new ArrayList<TSFunction>();
		List<TSRoleUser> ruList = appCommonDao.findByProperty(TSRoleUser.class, "TSUser.id", ResourceUtil.getLoginUser().getId());
		for(int i=0;i<ruList.size();i++){
			TSRoleUser ru = ruList.get(i);
			// Unlike getAll, the query keeps only functionLevel 0 grants, so no filtering is
			// needed after the loop.
			List<TSRoleFunction> rfList = appCommonDao.find("from TSRoleFunction where 1=1 and TSFunction.functionLevel=0 and TSRole.id='"+ru.getTSRole().getId()+"' order by TSFunction.functionOrder ");
			for(int j=0;j<rfList.size();j++){
				TSRoleFunction rf = rfList.get(j);
				TSFunction f = rf.getTSFunction();
				//多语言
				f.setFunctionName(MutiLangUtil.getMutiLangInstance().getLang(f.getFunctionName()));
				
				//桌面没有设置图标时，加载菜单图标
				if(f.getTSIconDesk() == null){
					// When no desktop icon is set, the menu icon is reused so every top entry has
					// one.
					f.setTSIconDesk(f.getTSIcon());
				}
				// Children are cleared so the top-level entries are returned without any subtree.
				f.setTSFunctions(null);
				
				//查询每个角色对应菜单的序号
				String hql = "from EpSysRoleFunctionEntity where 1=1 and roleid='"+ru.getTSRole().getId()+"' and functionid='"+f.getId()+"' ";
				EpSysRoleFunctionEntity erf = appCommonDao.fetch(hql);
				if(erf != null){
					f.setFunctionOrder(erf.getFunctionorder());
					if(f.getTSIcon() != null){
						f.getTSIcon().setIconPath(erf.getFunctionicon());
					}
				}

				fList.add(f);
			}
		}
        HashSet<TSFunction> h = new HashSet<TSFunction>(fList);
        fList.clear();
        fList.addAll(h);
        Collections.sort(fList, new NumberComparator());
		return fList;
	}


}
