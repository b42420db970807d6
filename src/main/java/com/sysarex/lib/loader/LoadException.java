/*
 * Checked exception for load failures, with or without a wrapped cause.
 */
package com.sysarex.lib.loader;

public class LoadException extends Exception {


	public LoadException(String msg, Exception e) {
		super(msg, e);
	}
	
	public LoadException(String msg) {
		super(msg);
	}

}
