/*
 * Carries one pool configuration row as plain strings: a row mapper fills it from the data source
 * table, and its values are read when a pool bean is defined. Every field is a String, the numeric
 * and boolean settings included, so values reach the pool definition as text. Spring converts them
 * only when that bean is created.
 */
package com.sylarix.app.core.extend.datasource;

/**
 * Property names must match the table's column names for BeanPropertyRowMapper to fill them; a
 * field with no matching column stays null.
 */
public class DataSourceInfo{
	/**
	 * Used both as the map key and as the registered bean name, so rows sharing a dbkey collapse
	 * to whichever row is put into the map last.
	 */
	private String dbkey;
	private String dbtype;
	private String driverclass;
	private String url;	
	private String dbuser;
	private String dbpassword;
	/**
	 * Pool settings left null get defaults when the bean is built, for example a null maxactive
	 * becomes 20 and a null maxwait becomes 60000. An empty string is not null and is passed
	 * through unchanged.
	 */
	private String initialsize;
	private String minidle;
	private String maxactive;
	private String maxwait;
	private String validationquery;
	private String testonborrow;
	private String testonreturn;
	private String testwhileidle;
	
	public String getDbkey() {
		return dbkey;
	}
	public void setDbkey(String dbkey) {
		this.dbkey = dbkey;
	}
	public String getDbtype() {
		return dbtype;
	}
	public void setDbtype(String dbtype) {
		this.dbtype = dbtype;
	}
	public String getDriverclass() {
		return driverclass;
	}
	public void setDriverclass(String driverclass) {
		this.driverclass = driverclass;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	public String getDbuser() {
		return dbuser;
	}
	public void setDbuser(String dbuser) {
		this.dbuser = dbuser;
	}
	public String getDbpassword() {
		return dbpassword;
	}
	public void setDbpassword(String dbpassword) {
		this.dbpassword = dbpassword;
	}
	public String getInitialsize() {
		return initialsize;
	}
	public void setInitialsize(String initialsize) {
		this.initialsize = initialsize;
	}
	public String getMinidle() {
		return minidle;
	}
	public void setMinidle(String minidle) {
		this.minidle = minidle;
	}
	public String getMaxactive() {
		return maxactive;
	}
	public void setMaxactive(String maxactive) {
		this.maxactive = maxactive;
	}
	public String getMaxwait() {
		return maxwait;
	}
	public void setMaxwait(String maxwait) {
		this.maxwait = maxwait;
	}
	public String getValidationquery() {
		return validationquery;
	}
	public void setValidationquery(String validationquery) {
		this.validationquery = validationquery;
	}
	public String getTestonborrow() {
		return testonborrow;
	}
	public void setTestonborrow(String testonborrow) {
		this.testonborrow = testonborrow;
	}
	public String getTestonreturn() {
		return testonreturn;
	}
	public void setTestonreturn(String testonreturn) {
		this.testonreturn = testonreturn;
	}
	public String getTestwhileidle() {
		return testwhileidle;
	}
	public void setTestwhileidle(String testwhileidle) {
		this.testwhileidle = testwhileidle;
	}
	@Override
	public String toString() {
		return "DataSourceInfo [dbkey=" + dbkey + ", dbtype=" + dbtype + ", driverclass=" + driverclass + ", url="
				+ url + ", dbuser=" + dbuser + ", dbpassword=" + dbpassword + ", initialsize=" + initialsize
				+ ", minidle=" + minidle + ", maxactive=" + maxactive + ", maxwait=" + maxwait + ", validationquery="
				+ validationquery + ", testonborrow=" + testonborrow + ", testonreturn=" + testonreturn
				+ ", testwhileidle=" + testwhileidle + "]";
	}
	
}
