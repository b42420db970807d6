/*
 * Checked exception whose message names a custom class that doesn't exist.
 */
package com.sysarex.core.customClasses;

public class NonexistingCustomClassException extends Exception {
	public NonexistingCustomClassException(String className){
		super("Class with name '"+className+"' doesn't exist!");
	}
}
