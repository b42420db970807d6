package com.sysarex.lib.snippets.MonteCarloSim;

import com.sysarex.lib.utils.FlexibleSettings;

/**
 * A settings map that also carries a money P/L array, null until assigned.
 */
public class MonteCarloSimulation extends FlexibleSettings {

	public double[] moneyOrders = null; 
	
}
