/*
 * Holds a list of individuals passed along as one unit, stored and returned exactly as given.
 */
package com.sysarex.futurelib.evo;

import com.sysarex.futurelib.evo.population.Individual;

import java.util.List;

class ExchangeBatch {

	private List<Individual> individuals;

	public ExchangeBatch(List<Individual> individuals) {
		this.individuals = individuals;
	}

	public List<Individual> getIndividuals() {
		return individuals;
	}

}
