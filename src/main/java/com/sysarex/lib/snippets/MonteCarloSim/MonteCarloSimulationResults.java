package com.sysarex.lib.snippets.MonteCarloSim;

import com.sysarex.lib.utils.FlexibleSettings;

import java.util.ArrayList;

/**
 * Settings map that groups one original simulation, created empty, with a list of further
 * simulations appended through add, plus a settings field left null until set.
 */
public class MonteCarloSimulationResults extends FlexibleSettings {

	public MonteCarloSimulation originalSimulation = new MonteCarloSimulation();
	public ArrayList<MonteCarloSimulation> simulationsList = new ArrayList<MonteCarloSimulation>();
	
	public FlexibleSettings settings = null;

	
	public void add(MonteCarloSimulation results)
	{
		simulationsList.add(results);
	}

}
