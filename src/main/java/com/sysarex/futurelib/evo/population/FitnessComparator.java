/*
 * Orders individuals by fitness for sorting: ascending when naturalFitness is false and descending
 * when it is true. Equal fitness, or any comparison involving NaN, gives 0.
 */
package com.sysarex.futurelib.evo.population;

import java.util.Comparator;

/**
 * This comparator compares two individuals using their fitness.
 */
class FitnessComparator implements Comparator<Individual> {

	private boolean naturalFitness;

	public FitnessComparator(boolean naturalFitness) {
		this.naturalFitness = naturalFitness;
	}

	@Override
	public int compare(Individual i1, Individual i2) {
		if (!naturalFitness) {
			if (i1.getFitness() < i2.getFitness()) {
				return -1;
			} else if (i1.getFitness() > i2.getFitness()) {
				return 1;
			}
		} else {
			// Signs are reversed here: fitness 5.0 against 2.0 returns -1, so the higher fitness
			// sorts first.
			if (i1.getFitness() < i2.getFitness()) {
				return 1;
			} else if (i1.getFitness() > i2.getFitness()) {
				return -1;
			}
		}
		return 0;
	}

}
