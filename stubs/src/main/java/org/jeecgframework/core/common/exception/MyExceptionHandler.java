/*
 * Stand-in for the framework's exception handler class (org.jeecgframework): this project only
 * names it as the category of its error logger.
 */
package org.jeecgframework.core.common.exception;

/**
 * Empty in this stub, unlike the framework's handler, which resolves exceptions thrown by
 * controllers.
 */
public class MyExceptionHandler {

}
