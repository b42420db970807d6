package com.sysarex.futurelib.evo.watchers;

import com.sysarex.futurelib.evo.population.Individual;
import com.sysarex.futurelib.evo.population.PopulationSnapshot;

import java.util.List;

/**
 * If object implements this interface, it can watch the status of population and controll it
 */
public interface EvolutionWatcher {


	/**
	 * Called with the snapshot and the individuals arriving from another island.
	 */
	void receiveImmigrants(PopulationSnapshot data, List<Individual> individuals);

	/**
	 * Called with each new snapshot of the population.
	 */
	void populationUpdate(PopulationSnapshot data);
	
}
