/*
 * Stand-in for the framework's multi-language helper (org.jeecgframework). The program ships no
 * language resources, so a text translates to itself; setMutiTree passes each tree node's text
 * through that translation.
 */
package org.jeecgframework.core.util;

import java.util.List;

import org.jeecgframework.core.common.model.json.ComboTree;
import org.jeecgframework.core.common.model.json.TreeGrid;

public class MutiLangUtil {

	private static final MutiLangUtil INSTANCE = new MutiLangUtil();

	public static MutiLangUtil getMutiLangInstance() {
		return INSTANCE;
	}

	public String getLang(String langKey) {
		return langKey;
	}

	public static String doMutiLang(String langKey, String langArg) {
		// langArg is ignored in this stub, unlike the framework's, which puts these arguments into
		// the translated text's placeholders.
		return INSTANCE.getLang(langKey);
	}

	public static void setMutiTree(List<?> treeList) {
		for (Object node : treeList) {
			if (node instanceof ComboTree) {
				ComboTree c = (ComboTree) node;
				c.setText(INSTANCE.getLang(c.getText()));
				if (c.getChildren() != null) {
					setMutiTree(c.getChildren());
				}
			} else if (node instanceof TreeGrid) {
				((TreeGrid) node).setText(INSTANCE.getLang(((TreeGrid) node).getText()));
			}
		}
	}
}
