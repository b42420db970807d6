/*
 * Holds a single registry of StatValue classes, built on the first getInstance call. The
 * constructor sets the directory name "StatValues" before it loads the available classes.
 */
package com.sysarex.lib.results;

import com.sysarex.core.customClasses.CustomClasses;

public class StatValues extends CustomClasses<StatValue>
{
	private static StatValues instance = null;
	
	public static StatValues getInstance()
	{
		if (instance == null)
		{
			instance = new StatValues();
		}
		
		return instance;
	}
	
	private StatValues()
	{
		setDirName("StatValues");
		loadAvailableClasses();
	}		
}
