/*
 * Stand-in for the framework's generic DAO interface (org.jeecgframework), written from this
 * project's callers: only the members they call.
 */
package org.jeecgframework.core.common.dao;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Session;
import org.jeecgframework.core.common.hibernate.qbc.CriteriaQuery;
import org.jeecgframework.web.system.pojo.base.TSUser;

public interface ICommonDao {

	Session getSession();

	<T> Serializable save(T entity);

	<T> void saveOrUpdate(T entity);

	<T> void delete(T entity);

	<T> void batchSave(List<T> entitys);

	<T> T get(Class<T> entityClass, Serializable id);

	<T> T getEntity(Class entityName, Serializable id);

	<T> List<T> findByProperty(Class<T> entityClass, String propertyName, Object value);

	<T> List<T> getList(Class clazz);

	<T> List<T> findListbySql(String sql);

	<T> List<T> findObjForJdbc(String sql, int page, int rows, Class<T> clazz);

	void getDataGridReturn(CriteriaQuery cq, boolean isOffset);

	String getUserRole(TSUser user);

	TSUser getUserByUserIdAndUserNameExits(TSUser user);
}
