/*
 * Stand-in for the framework's constants (org.jeecgframework) that this project names: the
 * session key of the signed-in user, the hidden-menu marker and the operation-log types and level.
 */
package org.jeecgframework.core.constant;

public final class Globals {

	public static final String USER_SESSION = "LOCAL_CLINET_USER";
	/** name of a function that only guards rights and is kept out of the menu */
	public static final String AUTH_HIDEMENU = "authHideMenu";
	public static final Short Log_Type_INSERT = 3;
	public static final Short Log_Type_UPDATE = 5;
	public static final Short Log_Type_DEL = 4;
	public static final Short Log_Leavel_INFO = 1;

	private Globals() {
	}
}
