/*
 * Stand-in for the framework's generic DAO (org.jeecgframework), written from this project's
 * callers: the Hibernate 4 session of the session factory, JdbcTemplate and
 * NamedParameterJdbcTemplate, and the entity operations the project calls.
 */
package org.jeecgframework.core.common.dao.impl;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.jeecgframework.core.common.dao.ICommonDao;
import org.jeecgframework.core.common.dao.jdbc.JdbcDao;
import org.jeecgframework.core.common.hibernate.qbc.CriteriaQuery;
import org.jeecgframework.core.common.model.json.DataGrid;
import org.jeecgframework.core.util.PasswordUtil;
import org.jeecgframework.web.system.pojo.base.TSUser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

public abstract class CommonDao implements ICommonDao {

	@Autowired
	protected SessionFactory sessionFactory;
	@Autowired
	protected JdbcTemplate jdbcTemplate;
	@Autowired
	protected NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	@Override
	public Session getSession() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public <T> Serializable save(T entity) {
		Serializable id = getSession().save(entity);
		getSession().flush();
		return id;
	}

	@Override
	public <T> void saveOrUpdate(T entity) {
		getSession().saveOrUpdate(entity);
		getSession().flush();
	}

	@Override
	public <T> void delete(T entity) {
		getSession().delete(entity);
		getSession().flush();
	}

	@Override
	public <T> void batchSave(List<T> entitys) {
		for (int i = 0; i < entitys.size(); i++) {
			getSession().save(entitys.get(i));
			if (i % 20 == 19) {
				getSession().flush();
				getSession().clear();
			}
		}
		getSession().flush();
		getSession().clear();
	}

	@Override
	public <T> T get(Class<T> entityClass, Serializable id) {
		// A null id gives null here without any lookup; Hibernate's Session.get throws
		// IllegalArgumentException for a null id.
		return id == null ? null : (T) getSession().get(entityClass, id);
	}

	@Override
	public <T> T getEntity(Class entityName, Serializable id) {
		return (T) get(entityName, id);
	}

	@Override
	public <T> List<T> findByProperty(Class<T> entityClass, String propertyName, Object value) {
		Criteria criteria = getSession().createCriteria(entityClass);
		int dot = propertyName.indexOf('.');
		if (dot > 0 && !propertyName.endsWith(".id")) {
			String alias = propertyName.substring(0, dot);
			criteria.createAlias(alias, alias);
		}
		return criteria.add(Restrictions.eq(propertyName, value)).list();
	}

	@Override
	public <T> List<T> getList(Class clazz) {
		return getSession().createCriteria(clazz).list();
	}

	@Override
	public <T> List<T> findListbySql(String sql) {
		return getSession().createSQLQuery(sql).list();
	}

	@Override
	public <T> List<T> findObjForJdbc(String sql, int page, int rows, Class<T> clazz) {
		return jdbcTemplate.query(JdbcDao.jeecgCreatePageSql(sql, page, rows), new BeanPropertyRowMapper<T>(clazz));
	}

	@Override
	public void getDataGridReturn(CriteriaQuery cq, boolean isOffset) {
		DataGrid dg = cq.getDataGrid();
		Criteria criteria = cq.getDetachedCriteria().getExecutableCriteria(getSession());
		Number total = (Number) criteria.setProjection(Projections.rowCount()).uniqueResult();
		criteria.setProjection(null).setResultTransformer(Criteria.ROOT_ENTITY);
		if (StringUtils.isNotEmpty(dg.getSort())) {
			cq.addOrder(dg.getSort(), "desc".equalsIgnoreCase(dg.getOrder()));
		}
		cq.applyOrders(criteria);
		if (isOffset && dg.getRows() > 0) {
			criteria.setFirstResult((Math.max(dg.getPage(), 1) - 1) * dg.getRows());
			criteria.setMaxResults(dg.getRows());
		}
		dg.setResults(criteria.list());
		dg.setTotal(total == null ? 0 : total.intValue());
	}

	@Override
	public String getUserRole(TSUser user) {
		List<String> codes = findListbySql("select r.rolecode from t_s_role r inner join t_s_role_user ru on r.ID=ru.roleid where ru.userid='"
				+ user.getId().replace("'", "''") + "'");
		return StringUtils.join(codes, ",");
	}

	@Override
	public TSUser getUserByUserIdAndUserNameExits(TSUser user) {
		String password = PasswordUtil.encrypt(user.getUserName(), user.getPassword(), PasswordUtil.getStaticSalt());
		List<TSUser> users = getSession().createQuery("from TSUser where userName=:userName and password=:password")
				.setParameter("userName", user.getUserName()).setParameter("password", password).list();
		return users.isEmpty() ? null : users.get(0);
	}
}
