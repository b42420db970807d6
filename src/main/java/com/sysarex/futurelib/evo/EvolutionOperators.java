package com.sysarex.futurelib.evo;

import com.sysarex.futurelib.evo.population.Individual;
import com.sysarex.futurelib.evo.random.RandomGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to store array of Evolution Operators
 * Additionally it can call apply method during the evolution
 */
public class EvolutionOperators extends ArrayList<EvolutionaryOperator> {

	/**
	 * Operators run in insertion order, each taking the output of the one before; with no
	 * operators the input list comes back unchanged.
	 */
	public List<Individual> apply(List<Individual> population, RandomGenerator rng) {
		List<Individual> newPopulation = population;

		for(EvolutionaryOperator operator: this) {
			newPopulation = operator.apply(newPopulation, rng);
		}
		
		return newPopulation;
	}
}
