/*
 * Stand-in for the framework's HqlGenerateUtil (org.jeecgframework), written from this
 * project's callers: turns the filled simple properties of a search object, or else the
 * request parameters of the same names, into restrictions of a CriteriaQuery (text with * is
 * matched with like, other values are equal).
 */
package org.jeecgframework.core.extend.hqlsearch;

import java.beans.PropertyDescriptor;
import java.util.Date;
import java.util.Map;

import org.hibernate.criterion.Restrictions;
import org.jeecgframework.core.common.hibernate.qbc.CriteriaQuery;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.beans.SimpleTypeConverter;

public class HqlGenerateUtil {

	public static void installHql(CriteriaQuery cq, Object searchObj, Map<String, String[]> parameterMap) {
		BeanWrapper bean = PropertyAccessorFactory.forBeanPropertyAccess(searchObj);
		SimpleTypeConverter converter = new SimpleTypeConverter();
		for (PropertyDescriptor pd : bean.getPropertyDescriptors()) {
			Class<?> type = pd.getPropertyType();
			if (pd.getReadMethod() == null || !(BeanUtils.isSimpleValueType(type) || Date.class.equals(type))
					|| Class.class.equals(type)) {
				continue;
			}
			Object value = bean.getPropertyValue(pd.getName());
			// Only the parameter of the property's own name is read in this stub, unlike the
			// framework's, which also reads name_begin and name_end range parameters.
			String[] param = parameterMap == null ? null : parameterMap.get(pd.getName());
			if ((value == null || "".equals(value)) && param != null && param.length > 0 && param[0].length() > 0) {
				value = String.class.equals(type) ? param[0] : converter.convertIfNecessary(param[0], type);
			}
			if (value == null || "".equals(value)) {
				continue;
			}
			if (value instanceof String && ((String) value).contains("*")) {
				cq.add(Restrictions.like(pd.getName(), ((String) value).replace('*', '%')));
			} else {
				cq.add(Restrictions.eq(pd.getName(), value));
			}
		}
	}
}
