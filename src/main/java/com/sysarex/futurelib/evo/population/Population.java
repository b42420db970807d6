package com.sysarex.futurelib.evo.population;

import java.util.Arrays;
import java.util.List;

/**
 * A collection of <code>Individual</code>s.
 */
public class Population {

  /**
   * The collection of individuals.
   */
	private Individual[] individuals;
	/**
	 * Created lazily in sort and rebuilt only when the requested direction changes.
	 */
	private FitnessComparator fitnessComparator; 
	private boolean naturalFitness = false;

	/**
	 * Constructs a new population using the supplied array of individuals. 
	 * @param individuals An array of individuals from which this population should
	 *                    be constructed.
	 */
	public Population(Individual[] individuals) {
		// The array is used as given, not copied, so sort and replace change the caller's array as
		// well.
		this.individuals = individuals;
	}
	
	/**
	 * Constructs a new population using the supplied <code>List</code> of <code>Individual</code>s.
	 * @param populationList List from which this population should be constructed.
	 */
	public Population(List<Individual> populationList) {

		this.individuals = new Individual[populationList.size()];
		// The list must not hold more elements than it did at sizing time. If it does, toArray
		// returns a new array that is not kept, and the fields stay null.
		populationList.toArray(this.individuals);
	}
	
	/**
	 * @return Returns the number of individuals in a this population.
	 */
	public int size() {
		return individuals.length;
	}
	
	/**
	 * Returns a <code>Individual</code> at a given index.
	 * @param index Index of the <code>Individual</code> that is requested.
	 * @return A <code>Individual</code> at the specified index.
	 */
	public Individual get(int index) {
		return individuals[index];
	}
	
	public void replace(int toBeDiscardedIndex, Individual individual) {
		individuals[toBeDiscardedIndex] = individual;
	}
	
	/**
	 * @return A shallow copy of this population; the individuals are shared.
	 */
	public Population copy() {
		// Cloning the array means a later sort or replace does not change the copy, but the
		// Individual objects themselves are shared.
		return new Population(individuals.clone());
	}
	
	/**
	 * Sorts individuals in this population by fitness; ascending unless
	 * <code>naturalFitness</code> is set, then descending.
	 */
	public void sort(boolean naturalFitness) {
		// The comparator is rebuilt only on the first call or when the sort direction changes from
		// the last call.
		if (this.naturalFitness != naturalFitness || this.fitnessComparator == null) {
			this.fitnessComparator = new FitnessComparator(naturalFitness); 
			this.naturalFitness = naturalFitness;
		}
		Arrays.sort(this.individuals, this.fitnessComparator);			
	}
	
	public void print(String title) {
		System.out.println("------------- "+title+" -----------------");
		for (Individual candidate: individuals) {
			System.out.println(candidate.getName());
		}
	}	
}
