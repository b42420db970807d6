package com.sysarex.futurelib.evo.selection;

import com.sysarex.futurelib.evo.population.Individual;
import com.sysarex.futurelib.evo.population.Population;
import com.sysarex.futurelib.evo.random.RandomGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * Fitness-proportionate selection with replacement: each draw picks an individual with a
 * probability proportional to its fitness (to the inverse of it when a lower fitness is better).
 */
public class RouletteWheelSelection implements SelectionStrategy {

	@Override
	public List<Individual> select(Population population, boolean naturalFitness, int selectionSize, RandomGenerator rng) {
		// cumulative[i] is the sum of the weights from 0 to i, so weights of 2, 0, 3 give 2, 2, 5.
		double[] cumulative = new double[population.size()];
		double total = 0;
		for (int i = 0; i < population.size(); i++) {
			total += weight(population.get(i).getFitness(), naturalFitness);
			cumulative[i] = total;
		}

		List<Individual> selection = new ArrayList<Individual>(selectionSize);
		for (int i = 0; i < selectionSize; i++) {
			if (total == 0) {
				// no individual has a slice: all are equally likely
				selection.add(population.get(rng.nextInt(population.size())));
				continue;
			}
			// point lies in [0, total).
			double point = rng.nextDouble() * total;
			int index = 0;
			// Takes the first index whose running sum exceeds point. With 2, 2, 5, a point of 2.0
			// skips the zero-weight index 1 and picks 2; the scan never passes the last index.
			while (index < cumulative.length - 1 && cumulative[index] <= point) {
				index++;
			}
			selection.add(population.get(index));
		}
		return selection;
	}

	/**
	 * The slice of the wheel: the fitness itself, or its inverse for non-natural fitness; a
	 * fitness of zero or less gets no slice.
	 */
	private double weight(double fitness, boolean naturalFitness) {
		if (fitness <= 0) {
			return 0;
		}
		return naturalFitness ? fitness : 1 / fitness;
	}
}
