/*
 * Stand-in for the framework's base controller (org.jeecgframework), written from this
 * project's callers: the common superclass of the controllers; dates posted in forms bind
 * through the project's DatePropertyEditor.
 */
package org.jeecgframework.core.common.controller;

import com.sylarix.app.util.DatePropertyEditor;

import java.util.Date;

import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;

public class BaseController {

	@InitBinder
	public void initBinder(WebDataBinder binder) {
		binder.registerCustomEditor(Date.class, new DatePropertyEditor());
	}
}
