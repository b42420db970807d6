/*
 * Fans out watcher callbacks. The constructor copies the given watchers into a fixed array, and
 * each dispatch method calls the same method on every watcher in array order with unchanged
 * arguments.
 */
package com.sysarex.futurelib.evo.watchers;

import com.sysarex.futurelib.evo.population.Individual;
import com.sysarex.futurelib.evo.population.PopulationSnapshot;

import java.util.ArrayList;
import java.util.List;

/**
 * EvolutionWatchers is set of EvolutionWatcher instances and provides methods for
 * invoking methods of all registered watchers
 */
public class EvolutionWatchers {

	private EvolutionWatcher[] watchers;
	
	/**
	 * Only the list's current elements are copied, so later changes to the passed list are not
	 * seen here.
	 */
	public EvolutionWatchers(ArrayList<EvolutionWatcher> watchersAL) {
		watchers = new EvolutionWatcher[watchersAL.size()];
		for(int i=0;i<watchersAL.size(); i++)
			watchers[i] = watchersAL.get(i);
	}
	
	public void receiveImmigrants(PopulationSnapshot data, List<Individual> individuals) {
		for(int i=0; i<watchers.length; i++) {
			watchers[i].receiveImmigrants(data, individuals);
		}
	}

	public void populationUpdate(PopulationSnapshot data) {
		for(int i=0; i<watchers.length; i++) {
			watchers[i].populationUpdate(data);
		}		
	}
		
}
