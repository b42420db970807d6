/*
 * Checked exception for a missing program, naming it in the message.
 */
package com.sysarex.lib.scripter;

public class ProgramDoesntExistException extends Exception {
	public ProgramDoesntExistException(String strProgramName) {
		super("Program '"+strProgramName+"' doesn't exist");
	}
}
