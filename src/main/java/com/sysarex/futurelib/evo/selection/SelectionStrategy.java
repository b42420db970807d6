package com.sysarex.futurelib.evo.selection;

import com.sysarex.futurelib.evo.population.Individual;
import com.sysarex.futurelib.evo.population.Population;
import com.sysarex.futurelib.evo.random.RandomGenerator;

import java.util.List;

/**
 * Chooses the individuals of a population that breed the next generation.
 */
public interface SelectionStrategy {

	/**
	 * @param naturalFitness true when a higher fitness is better
	 * @param selectionSize how many individuals to choose; one may be chosen more than once
	 */
	List<Individual> select(Population population, boolean naturalFitness, int selectionSize, RandomGenerator rng);
}
