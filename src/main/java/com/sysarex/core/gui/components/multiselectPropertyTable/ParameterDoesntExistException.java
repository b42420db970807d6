/*
 * Checked exception whose message names a parameter that does not exist.
 */
package com.sysarex.core.gui.components.multiselectPropertyTable;

public class ParameterDoesntExistException extends Exception
{
	public ParameterDoesntExistException(String parameter)
	{
		super("Parameter '" + parameter + "' doesn't exist");
	}
}
