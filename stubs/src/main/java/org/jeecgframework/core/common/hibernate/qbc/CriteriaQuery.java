/*
 * Stand-in for the framework's CriteriaQuery (org.jeecgframework), written from this project's
 * callers: a Hibernate criteria on an entity class with the paging of a json DataGrid,
 * the restrictions that HqlGenerateUtil adds and the orders given.
 */
package org.jeecgframework.core.common.hibernate.qbc;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.jeecgframework.core.common.model.json.DataGrid;
import org.jeecgframework.tag.vo.datatable.SortDirection;

public class CriteriaQuery {

	private final DetachedCriteria detachedCriteria;
	private final DataGrid dataGrid;
	private final List<Criterion> criterions = new ArrayList<Criterion>();
	private final List<Order> orders = new ArrayList<Order>();

	public CriteriaQuery(Class entityClass, DataGrid dataGrid) {
		this.detachedCriteria = DetachedCriteria.forClass(entityClass);
		this.dataGrid = dataGrid;
	}

	/** collects a restriction; add() puts the collected ones on the criteria */
	public void add(Criterion criterion) {
		criterions.add(criterion);
	}

	public void add() {
		for (Criterion c : criterions) {
			detachedCriteria.add(c);
		}
		criterions.clear();
	}

	public void addOrder(String property, SortDirection direction) {
		addOrder(property, direction == SortDirection.desc);
	}

	public void addOrder(String property, boolean desc) {
		orders.add(desc ? Order.desc(property) : Order.asc(property));
	}

	public void applyOrders(Criteria criteria) {
		for (Order o : orders) {
			criteria.addOrder(o);
		}
	}

	public DetachedCriteria getDetachedCriteria() {
		return detachedCriteria;
	}

	public DataGrid getDataGrid() {
		return dataGrid;
	}
}
