/*
 * Produces one result per selected candidate, in input order, by calling each individual's mutate
 * with the stored probability and strategy factory.
 */
package com.sysarex.futurelib.evo;

import com.sysarex.futurelib.evo.population.Individual;
import com.sysarex.futurelib.evo.random.RandomGenerator;
import com.sysarex.futurelib.evo.strategy.StrategyFactory;

import java.util.ArrayList;
import java.util.List;

public class TreeMutation implements EvolutionaryOperator {

	private final StrategyFactory factory;
	private final double mutationProbability;

	public TreeMutation(StrategyFactory factory, double mutationProbability) {
		this.factory = factory;
		this.mutationProbability = mutationProbability;
	}

	@Override
	public List<Individual> apply(List<Individual> selectedCandidates, RandomGenerator rng) {
		List<Individual> mutatedPopulation = new ArrayList<>(selectedCandidates.size());
		for (Individual sc : selectedCandidates) {
			// The list holds whatever mutate returns; this loop adds no copying of its own.
			mutatedPopulation.add(sc.mutate(rng, mutationProbability, factory));
		}
		return mutatedPopulation;
	}

}
