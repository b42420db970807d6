/*
 * A lazily created singleton registry of MCValueComputer classes loaded from the MonteCarloValues
 * directory; MonteCarloSimulator.computeResultStats takes its available classes as the statistics
 * to compute.
 */
package com.sysarex.lib.snippets.MonteCarloSim;

import com.sysarex.core.customClasses.CustomClasses;

public class MonteCarloValues extends CustomClasses<MCValueComputer> {

	private static MonteCarloValues instance;
	
	public static MonteCarloValues getInstance()
	{
		if(instance == null)
			instance = new MonteCarloValues();
		
		return instance;
	}
	
	private MonteCarloValues()
	{
		setDirName("MonteCarloValues");
		loadAvailableClasses();
	}
}
