/*
 * Stand-in for the framework's generic service interface (org.jeecgframework), written from
 * this project's callers: only the members they call.
 */
package org.jeecgframework.core.common.service;

import java.io.Serializable;
import java.util.List;

import org.jeecgframework.core.common.hibernate.qbc.CriteriaQuery;
import org.jeecgframework.core.common.model.json.ComboTree;
import org.jeecgframework.core.common.model.json.TreeGrid;
import org.jeecgframework.tag.vo.easyui.ComboTreeModel;
import org.jeecgframework.tag.vo.easyui.TreeGridModel;

public interface CommonService {

	<T> Serializable save(T entity);

	<T> void saveOrUpdate(T entity);

	<T> void delete(T entity);

	<T> void batchSave(List<T> entitys);

	<T> T get(Class<T> entityClass, Serializable id);

	<T> T getEntity(Class entityName, Serializable id);

	<T> List<T> findByProperty(Class<T> entityClass, String propertyName, Object value);

	<T> List<T> getList(Class clazz);

	<T> List<T> findListbySql(String sql);

	void getDataGridReturn(CriteriaQuery cq, boolean isOffset);

	/** one node per entity; checked where it is in inList; recursive builds the child nodes too */
	List<ComboTree> ComboTree(List all, ComboTreeModel comboTreeModel, List inList, boolean recursive);

	List<TreeGrid> treegrid(List all, TreeGridModel treeGridModel);
}
