/*
 * A checked exception thrown by DatabanksRegistry.get; its message quotes the name exactly as the
 * caller passed it.
 */
package com.sysarex.lib.databank;

public class NonexistingDatabankException extends Exception {

	public NonexistingDatabankException(String databankName) {
		super("Databank with name '"+databankName+"' doesn't exist!");
	}
	
}
