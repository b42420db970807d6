/*
 * File compilation states: 0 uncompiled, 1 compiled, 2 error.
 */
package com.sysarex.core.compilation;

public class CompilationConst {

	public static final int FILE_STATUS_UNCOMPILED=0;
	public static final int FILE_STATUS_COMPILED=1;
	public static final int FILE_STATUS_ERROR=2;
	
}
