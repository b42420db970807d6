package com.sysarex.lib.pmgen;

/**
 * A candidate portfolio of the portfolio generation, stamped with the generation in which it was
 * the best and with its fitness.
 */
public class PortfolioGenome {

	/**
	 * Both fields stay 0 until the setters stamp them.
	 */
	private int generation;
	private double fitness;

	public void setGeneration(int generation) {
		this.generation = generation;
	}

	public void setFitness(double fitness) {
		this.fitness = fitness;
	}
}
