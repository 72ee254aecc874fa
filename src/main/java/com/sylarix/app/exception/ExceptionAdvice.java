/*
 * Spring controller advice that turns exceptions thrown by handler methods into responses. An
 * AjaxException becomes a JSON body, and any other exception becomes an error page. Both handlers
 * log the full exception text first.
 */
package com.sylarix.app.exception;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.jeecgframework.core.common.exception.MyExceptionHandler;
import org.jeecgframework.core.common.model.json.AjaxJson;
import org.jeecgframework.core.util.ExceptionUtil;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@ControllerAdvice
public class ExceptionAdvice {

	/**
	 * The logger is created for MyExceptionHandler, so entries from this class appear under that
	 * logger's name.
	 */
	private static final Logger log = Logger.getLogger(MyExceptionHandler.class);

	/**
	 * Spring prefers the closest matching exception type, so AjaxException reaches this handler
	 * instead of the generic one. The body puts the detailed text in obj, the exception's own
	 * message in msg, and false in success.
	 */
	@ExceptionHandler(AjaxException.class)
	@ResponseBody
	public AjaxJson jsonErrorHandler(HttpServletRequest req, AjaxException e) throws Exception {
		AjaxJson r = new AjaxJson();
		String exceptionMessage = ExceptionUtil
				.getExceptionMessage(e);
		log.error(exceptionMessage, e);
		r.setObj(exceptionMessage);
		r.setMsg(e.getMessage());
		r.setSuccess(false);
		return r;
	}

	/**
	 * Every other exception renders the common/error view, which receives the detailed text, the
	 * exception itself and the request URL.
	 */
	@ExceptionHandler(Exception.class)
	public ModelAndView defaultErrorHandler(HttpServletRequest req,
			HttpServletResponse resp, Exception e) throws Exception {
		String exceptionMessage = ExceptionUtil
				.getExceptionMessage(e);
		log.error(exceptionMessage, e);
		ModelAndView mav = new ModelAndView();
		mav.addObject("exceptionMessage", exceptionMessage);
		mav.addObject("ex", e);
		mav.addObject("url", req.getRequestURL());
		mav.setViewName("common/error");
		return mav;
	}
}
