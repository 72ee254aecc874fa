/*
 * Stand-in for the framework's AjaxJson (org.jeecgframework): the JSON answer of the Ajax
 * handlers; success defaults to true.
 */
package org.jeecgframework.core.common.model.json;

public class AjaxJson {

	private boolean success = true;
	private String msg = "操作成功";
	private Object obj;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
