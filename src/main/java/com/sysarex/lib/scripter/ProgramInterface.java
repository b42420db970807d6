/*
 * Dispatches a call by method name with untyped data and result.
 */
package com.sysarex.lib.scripter;

public interface ProgramInterface {
	public Object call(String strMethod, Object objData) throws Exception;
}
