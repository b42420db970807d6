/*
 * Recombines candidates in pairs. apply shuffles a copy of the selection with the generator's
 * underlying Random and walks it two at a time. With the configured probability, each pair is
 * replaced by the two offspring of mate; otherwise the pair passes through unchanged. An odd last
 * candidate passes through as is, so the result always has the same size as the input.
 */
package com.sysarex.futurelib.evo;

import com.sysarex.futurelib.evo.population.Individual;
import com.sysarex.futurelib.evo.random.RandomGenerator;
import com.sysarex.lib.utils.SQUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TreeCrossover implements EvolutionaryOperator {

	private final int crossoverPoints;
	private final double crossoverProbability;

	public TreeCrossover(int crossoverPoints, double crossoverProbability) {
		this.crossoverPoints = crossoverPoints;
		this.crossoverProbability = crossoverProbability;
	}

	@Override
	public List<Individual> apply(List<Individual> selectedCandidates, RandomGenerator rng) {

		// Shuffling a copy leaves the caller's list order untouched while still pairing candidates
		// at random.
		List<Individual> selectionClone = new ArrayList<>(
				selectedCandidates);
		Collections.shuffle(selectionClone, rng.getRealRandom());
		List<Individual> result = new ArrayList<>(
				selectedCandidates.size());
		Iterator<Individual> iterator = selectionClone.iterator();
		while (iterator.hasNext()) {
			Individual parent1 = iterator.next();
			if (iterator.hasNext()) {
				Individual parent2 = iterator.next();
				// Either all configured crossover points or none; a crossoverPoints of 0 disables
				// crossover even when the probability test passes.
				int randomCrossoverPoints = rng.probability(crossoverProbability) ? crossoverPoints : 0;
				if (randomCrossoverPoints > 0) {
					result.addAll(mate(parent1, parent2, randomCrossoverPoints, rng));
				} else // No crossover.
				{
					result.add(parent1);
					result.add(parent2);
				}
			} else // Odd number in list, so no crossover.
			{
				result.add(parent1);
			}
		}
		return result;
	}

	/**
	 * Two offspring, copies of the parents that swap a subtree of a slot's program once per
	 * crossover point; the parents are left as they are.
	 */
	protected List<Individual> mate(Individual parent1, Individual parent2, int numberOfCrossoverPoints,
			RandomGenerator rng) {
		// Deep clones make the crossover calls below change only the copies, never the selected
		// individuals.
		Individual offspring1 = SQUtils.deepClone(parent1);
		Individual offspring2 = SQUtils.deepClone(parent2);
		for (int i = 0; i < numberOfCrossoverPoints; i++) {
			// Each call works on the same two offspring, so later points act on the results of
			// earlier swaps.
			offspring1.crossover(offspring2, rng);
		}
		List<Individual> offspring = new ArrayList<>(2);
		offspring.add(offspring1);
		offspring.add(offspring2);
		return offspring;
	}

}
