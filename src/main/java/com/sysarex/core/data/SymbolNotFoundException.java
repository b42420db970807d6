/*
 * Checked exception that carries only a message, for when a requested symbol cannot be found.
 */
package com.sysarex.core.data;

public class SymbolNotFoundException extends Exception
{
	public SymbolNotFoundException(String s) {
		super(s);
	}
}
