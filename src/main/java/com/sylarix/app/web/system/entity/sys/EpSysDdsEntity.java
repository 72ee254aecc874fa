/*
 * Holds one stored data-source definition: the connection fields (key, type, driver class, URL,
 * user, password) plus optional connection-pool settings, mapped to ep_sys_dds with the id
 * inherited from IdEntity. Every column is mapped on its getter. The six connection fields are
 * declared non-null, while the description, pool sizes, wait time, validation query and the three
 * test flags may be null. Pool numbers and flags are all kept as text, so whatever reads them has
 * to parse them itself.
 */
package com.sylarix.app.web.system.entity.sys;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.jeecgframework.core.common.entity.IdEntity;

/**
 * 动态数据源配置，含数据库连接池参数
 *
 */
@Entity
@Table(name = "ep_sys_dds", schema = "")
public class EpSysDdsEntity extends IdEntity implements Serializable {
	private static final long serialVersionUID = -4305922372755149418L;
	/** 数据库标识 */
	private String dbkey;
	/** 数据库类型 */
	private String dbtype;
	/** 驱动类 */
	private String driverclass;
	/** 连接地址URL */
	private String url;
	/** 用户名 */
	private String dbuser;
	/** 密码 */
	private String dbpassword;
	/** 描述 */
	private String description;
	/**数据库连接池初始大小 */
	private String initialsize;
	/**连接池数据库连接最小值*/
	private String minidle;
	/**连接池数据库连接最大值*/
	private String maxactive;
	/**连接池数据库连接等待时间*/
	private String maxwait;
	/**数据库连接验证sql语句*/
	private String validationquery;
	/**测试连接*/
	private String testonborrow;
	/**回收连接*/
	private String testonreturn;
	/**空闲测试*/
	private String testwhileidle;


	/**
	 * 方法: 取得String
	 * @return: String 数据库标识
	 */
	@Column(name ="DBKEY",nullable=false,length=50)
	public String getDbkey(){
		return this.dbkey;
	}

	/**
	 * 方法: 设置String
	 * @param: String 数据库标识
	 */
	public void setDbkey(String dbkey){
		this.dbkey = dbkey;
	}
	/**
	 * @return: String 数据库类型
	 */
	@Column(name ="DBTYPE",nullable=false,length=50)
	public String getDbtype() {
		return dbtype;
	}
	/**
	 * @param: String 数据库类型
	 */
	public void setDbtype(String dbtype) {
		this.dbtype = dbtype;
	}
	/**
	 * @return: String 驱动类
	 */
	@Column(name ="DRIVERCLASS",nullable=false,length=100)
	public String getDriverclass() {
		return driverclass;
	}
	/**
	 * @param: String 驱动类
	 */
	public void setDriverclass(String driverclass) {
		this.driverclass = driverclass;
	}
	/**
	 * @return: String 连接地址URL
	 */
	@Column(name ="URL",nullable=false,length=300)
	public String getUrl() {
		return url;
	}
	
	/**
	 * @param: String 连接地址URL
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * @return: String 用户名
	 */
	@Column(name ="DBUSER",nullable=false,length=50)
	public String getDbuser() {
		return dbuser;
	}
	/**
	 * @param: String 用户名
	 */
	public void setDbuser(String dbuser) {
		this.dbuser = dbuser;
	}
	/**
	 * @return: String 密码
	 */
	@Column(name ="DBPASSWORD",nullable=false,length=300)
	public String getDbpassword() {
		return dbpassword;
	}
	/**
	 * @param: String 密码
	 */
	public void setDbpassword(String dbpassword) {
		this.dbpassword = dbpassword;
	}
	/**
	 * @return: String 描述
	 */
	@Column(name ="DESCRIPTION",nullable=true,length=500)
	public String getDescription() {
		return description;
	}
	/**
	 * @param: String 描述
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * Pool settings from here on are optional strings of up to 50 characters. A null here means
	 * the column was left empty, and EpSysDdsServiceImpl.replaceVal turns such a null into the
	 * text "null" when it substitutes the value.
	 */
	@Column(name ="INITIALSIZE",nullable=true,length=50)
	public String getInitialsize() {
		return initialsize;
	}
	public void setInitialsize(String initialsize) {
		this.initialsize = initialsize;
	}
	@Column(name ="MINIDLE",nullable=true,length=50)
	public String getMinidle() {
		return minidle;
	}
	public void setMinidle(String minidle) {
		this.minidle = minidle;
	}
	/**
	 * MAXACTIVE and MINIDLE are independent text columns, and nothing in this class keeps the
	 * minimum at or below the maximum.
	 */
	@Column(name ="MAXACTIVE",nullable=true,length=50)
	public String getMaxactive() {
		return maxactive;
	}
	public void setMaxactive(String maxactive) {
		this.maxactive = maxactive;
	}
	/**
	 * The wait time carries no unit in this mapping; only the code that reads it gives the number
	 * a meaning.
	 */
	@Column(name ="MAXWAIT",nullable=true,length=50)
	public String getMaxwait() {
		return maxwait;
	}
	public void setMaxwait(String maxwait) {
		this.maxwait = maxwait;
	}
	/**
	 * The validation query is kept as raw SQL text of up to 300 characters.
	 */
	@Column(name ="VALIDATIONQUERY",nullable=true,length=300)
	public String getValidationquery() {
		return validationquery;
	}
	public void setValidationquery(String validationquery) {
		this.validationquery = validationquery;
	}
	/**
	 * The three test flags are limited to 10 characters each, and this class does not check what
	 * text they hold.
	 */
	@Column(name ="TESTONBORROW",nullable=true,length=10)
	public String getTestonborrow() {
		return testonborrow;
	}
	public void setTestonborrow(String testonborrow) {
		this.testonborrow = testonborrow;
	}
	@Column(name ="TESTONRETURN",nullable=true,length=10)
	public String getTestonreturn() {
		return testonreturn;
	}
	public void setTestonreturn(String testonreturn) {
		this.testonreturn = testonreturn;
	}
	@Column(name ="TESTWHILEIDLE",nullable=true,length=10)
	public String getTestwhileidle() {
		return testwhileidle;
	}
	public void setTestwhileidle(String testwhileidle) {
		this.testwhileidle = testwhileidle;
	}
}
