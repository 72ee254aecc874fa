/*
 * Service for data-source records. delete, save and saveOrUpdate first run the inherited
 * persistence and then call the matching hook (doDelSql, doAddSql, doUpdateSql), and these hooks
 * only return true. replaceVal fills #{field} placeholders in an SQL text from an entity's values.
 * The class-level @Transactional runs each public method called through the Spring proxy in one
 * transaction.
 */
package com.sylarix.app.web.system.service.impl.sys;

import com.sylarix.app.common.service.impl.AppCommonServiceImpl;
import com.sylarix.app.web.system.entity.sys.EpSysDdsEntity;
import com.sylarix.app.web.system.service.sys.EpSysDdsServiceI;

import java.io.Serializable;
import java.util.UUID;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 不同数据库连接池参数化
 *
 */
@Service("epSysDdsService")
@Transactional
public class EpSysDdsServiceImpl extends AppCommonServiceImpl implements EpSysDdsServiceI {


 	public <T> void delete(T entity) {
 		// The hook runs after the inherited delete. The cast needs an EpSysDdsEntity; any other
 		// type throws ClassCastException, which under Spring's default rules rolls the transaction
 		// back.
 		super.delete(entity);
 		//执行删除操作配置的sql增强
 		this.doDelSql((EpSysDdsEntity)entity);
 	}
 	
 	public <T> Serializable save(T entity) {
 		Serializable t = super.save(entity);
 		//执行新增操作配置的sql增强
 		this.doAddSql((EpSysDdsEntity)entity);
 		return t;
 	}
 	
 	public <T> void saveOrUpdate(T entity) {
 		super.saveOrUpdate(entity);
 		//执行更新操作配置的sql增强
 		this.doUpdateSql((EpSysDdsEntity)entity);
 	}
 	
 	/**
 	 * 默认按钮-sql增强-新增操作
 	 * @param t
 	 * @return
 	 */
 	public boolean doAddSql(EpSysDdsEntity t){
 		return true;
 	}
 	
 	/**
 	 * 默认按钮-sql增强-更新操作
 	 * @param t
 	 * @return
 	 */
 	public boolean doUpdateSql(EpSysDdsEntity t){
 		return true;
 	}
 	
 	/**
 	 * 默认按钮-sql增强-删除操作
 	 * @param t
 	 * @return
 	 */
 	public boolean doDelSql(EpSysDdsEntity t){
 		return true;
 	}

 	/**
 	 * 替换sql中的变量
 	 * @param sql
 	 * @return
 	 */
 	public String replaceVal(String sql,EpSysDdsEntity t){
 		// Each placeholder is replaced everywhere it appears. String.valueOf turns a null field
 		// into the text "null"; for example, a missing description turns "#{description}" into
 		// null in the SQL.
 		sql  = sql.replace("#{id}",String.valueOf(t.getId()));
 		sql  = sql.replace("#{dbkey}",String.valueOf(t.getDbkey()));
 		sql  = sql.replace("#{dbtype}",String.valueOf(t.getDbtype()));
 		sql  = sql.replace("#{driverclass}",String.valueOf(t.getDriverclass()));
 		sql  = sql.replace("#{url}",String.valueOf(t.getUrl()));
 		sql  = sql.replace("#{dbuser}",String.valueOf(t.getDbuser()));
 		sql  = sql.replace("#{dbpassword}",String.valueOf(t.getDbpassword()));
 		sql  = sql.replace("#{description}",String.valueOf(t.getDescription()));
 		sql  = sql.replace("#{initialsize}",String.valueOf(t.getInitialsize()));
 		sql  = sql.replace("#{minidle}",String.valueOf(t.getMinidle()));
 		sql  = sql.replace("#{maxactive}",String.valueOf(t.getMaxactive()));
 		sql  = sql.replace("#{maxwait}",String.valueOf(t.getMaxwait()));
 		sql  = sql.replace("#{validationquery}",String.valueOf(t.getValidationquery()));
 		sql  = sql.replace("#{testonborrow}",String.valueOf(t.getTestonborrow()));
 		sql  = sql.replace("#{testonreturn}",String.valueOf(t.getTestonreturn()));
 		sql  = sql.replace("#{testwhileidle}",String.valueOf(t.getTestwhileidle()));
 		// One UUID is drawn per call, so every #{UUID} in the same text receives the same value.
 		sql  = sql.replace("#{UUID}",UUID.randomUUID().toString());
 		return sql;
 	}


}
