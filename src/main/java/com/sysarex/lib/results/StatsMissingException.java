/*
 * Checked exception with no message or cause, since only a no-argument constructor exists.
 */
package com.sysarex.lib.results;

public class StatsMissingException extends Exception 
{
	public StatsMissingException()
	{
	}
}
