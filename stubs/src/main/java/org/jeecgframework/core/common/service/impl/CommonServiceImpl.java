/*
 * Stand-in for the framework's generic service (org.jeecgframework), written from this
 * project's callers: hands the entity operations to the DAO and builds easyui trees from
 * entities by the property names of a model ("A_b" names property A.b).
 */
package org.jeecgframework.core.common.service.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jeecgframework.core.common.dao.ICommonDao;
import org.jeecgframework.core.common.hibernate.qbc.CriteriaQuery;
import org.jeecgframework.core.common.model.json.ComboTree;
import org.jeecgframework.core.common.model.json.TreeGrid;
import org.jeecgframework.core.common.service.CommonService;
import org.jeecgframework.tag.vo.easyui.ComboTreeModel;
import org.jeecgframework.tag.vo.easyui.TreeGridModel;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeansException;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public class CommonServiceImpl implements CommonService {

	@Autowired
	protected ICommonDao commonDao;

	@Override
	public <T> Serializable save(T entity) {
		return commonDao.save(entity);
	}

	@Override
	public <T> void saveOrUpdate(T entity) {
		commonDao.saveOrUpdate(entity);
	}

	@Override
	public <T> void delete(T entity) {
		commonDao.delete(entity);
	}

	@Override
	public <T> void batchSave(List<T> entitys) {
		commonDao.batchSave(entitys);
	}

	@Override
	public <T> T get(Class<T> entityClass, Serializable id) {
		return commonDao.get(entityClass, id);
	}

	@Override
	public <T> T getEntity(Class entityName, Serializable id) {
		return commonDao.getEntity(entityName, id);
	}

	@Override
	public <T> List<T> findByProperty(Class<T> entityClass, String propertyName, Object value) {
		return commonDao.findByProperty(entityClass, propertyName, value);
	}

	@Override
	public <T> List<T> getList(Class clazz) {
		return commonDao.getList(clazz);
	}

	@Override
	public <T> List<T> findListbySql(String sql) {
		return commonDao.findListbySql(sql);
	}

	@Override
	public void getDataGridReturn(CriteriaQuery cq, boolean isOffset) {
		commonDao.getDataGridReturn(cq, isOffset);
	}

	@Override
	public List<ComboTree> ComboTree(List all, ComboTreeModel model, List inList, boolean recursive) {
		List<ComboTree> trees = new ArrayList<ComboTree>();
		List<String> checkedIds = new ArrayList<String>();
		if (inList != null) {
			for (Object in : inList) {
				checkedIds.add(text(in, model.getIdField()));
			}
		}
		for (Object obj : all) {
			ComboTree tree = new ComboTree();
			tree.setId(text(obj, model.getIdField()));
			tree.setText(text(obj, model.getTextField()));
			tree.setChecked(checkedIds.contains(tree.getId()));
			Collection children = (Collection) value(obj, model.getChildField());
			if (children != null && !children.isEmpty()) {
				if (recursive) {
					tree.setChildren(ComboTree(new ArrayList(children), model, inList, true));
				} else {
					tree.setState("closed");
				}
			}
			trees.add(tree);
		}
		return trees;
	}

	@Override
	public List<TreeGrid> treegrid(List all, TreeGridModel model) {
		List<TreeGrid> grids = new ArrayList<TreeGrid>();
		for (Object obj : all) {
			TreeGrid tg = new TreeGrid();
			tg.setId(text(obj, model.getIdField()));
			tg.setText(text(obj, model.getTextField()));
			tg.setParentId(text(obj, model.getParentId()));
			tg.setParentText(text(obj, model.getParentText()));
			tg.setSrc(text(obj, model.getSrc()));
			tg.setOrder(text(obj, model.getOrder()));
			tg.setFunctionType(text(obj, model.getFunctionType()));
			tg.setIcon(text(obj, model.getIcon()));
			Collection children = (Collection) value(obj, model.getChildList());
			if (children != null && !children.isEmpty()) {
				tg.setState("closed");
			}
			grids.add(tg);
		}
		return grids;
	}

	/** the value of property path A_b (A.b), null where a part of the path is null */
	private static Object value(Object obj, String path) {
		if (obj == null || path == null) {
			return null;
		}
		BeanWrapper bw = PropertyAccessorFactory.forBeanPropertyAccess(obj);
		try {
			return bw.getPropertyValue(path.replace('_', '.'));
		} catch (BeansException e) {
			return null;
		}
	}

	private static String text(Object obj, String path) {
		Object v = value(obj, path);
		return v == null ? null : v.toString();
	}
}
