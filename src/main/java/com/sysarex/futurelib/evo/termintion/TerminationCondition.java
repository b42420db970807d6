package com.sysarex.futurelib.evo.termintion;

import com.sysarex.futurelib.evo.population.PopulationSnapshot;

/**
 * Checked against a population snapshot to decide whether the run should end.
 */
public interface TerminationCondition {

	/**
	 * Checks whether evolution should be finished on any island
	 * @param populationSnapshot
	 * @return boolean true if all evolution should stop on any island
	 */
	boolean shouldTerminate(PopulationSnapshot populationSnapshot);
}
