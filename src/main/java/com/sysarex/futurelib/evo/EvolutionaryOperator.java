package com.sysarex.futurelib.evo;

import com.sysarex.futurelib.evo.population.Individual;
import com.sysarex.futurelib.evo.random.RandomGenerator;

import java.util.List;

/**
 * An evolution operator which transforms one or more chromosomes into one or
 * more new chromosomes. Specific functionality (like Mutation, Crossover, etc...)
 * is defined in implementations of this interface.
 */
public interface EvolutionaryOperator {
	/**
	 * Applies the evolution operation over the provided chromosomes. The
	 * collection of {@link Individual} returned by this method may contain the
	 * same references to chromosomes present in the original collection.
	 * Implementations should not modify the {@code original} chromosome.
	 * 
	 * @param original
	 *            The original chromosomes on which the {@code EvolutionOperator}
	 *            is applied.
	 * @param rng
	 *            the random number generator to use during operation
	 * @return The result of applying this {@code EvolutionOperator} to the
	 *         chromosomes.
	 */
	List<Individual> apply(List<Individual> original, RandomGenerator rng);
}
