/*
 * Stand-in for the framework's ComboTreeModel (org.jeecgframework): the property names of the
 * id, the text and the child list that CommonService.ComboTree reads.
 */
package org.jeecgframework.tag.vo.easyui;

public class ComboTreeModel {

	private final String idField;
	private final String textField;
	private final String childField;

	public ComboTreeModel(String idField, String textField, String childField) {
		this.idField = idField;
		this.textField = textField;
		this.childField = childField;
	}

	public String getIdField() {
		return idField;
	}

	public String getTextField() {
		return textField;
	}

	public String getChildField() {
		return childField;
	}
}
