package com.sysarex.futurelib.evo;

import com.sysarex.futurelib.evo.population.Individual;
import com.sysarex.futurelib.evo.population.Population;

/**
 * A fitness evaluator is capable of assigning a fitness score to candidate
 * solutions.
 *
 */
public interface FitnessEvaluator {
	/**
	 * Gets the fitness for the given candidate solution.
	 * 
	 * @param candidate
	 *            The candidate solution to test.
	 * @param population
	 *            The full population in the current generation.
	 * @return The fitness score for the specified genome.
	 */
	double getFitness(Individual candidate, Population population);

	/**
	 * Indicates whether this fitness evaluator encodes natural fitness or
	 * non-natural fitness.
	 * 
	 * @return True if this evaluator represents natural fitness, or false if
	 *         the evaluator represents non-natural fitness.
	 */
	boolean isNatural();
}
