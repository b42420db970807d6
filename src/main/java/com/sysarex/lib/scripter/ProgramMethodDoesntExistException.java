/*
 * Checked exception whose message names a program method that cannot be found.
 */
package com.sysarex.lib.scripter;

public class ProgramMethodDoesntExistException extends Exception {
	public ProgramMethodDoesntExistException(String strMethodName) {
		super("Program method '"+strMethodName+"' doesn't exist");
	}
}
