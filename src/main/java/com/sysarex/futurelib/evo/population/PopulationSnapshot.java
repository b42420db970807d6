package com.sysarex.futurelib.evo.population;

/**
 * This class is used to get information of the evolution process using callback mechanism.
 * 
 */
public class PopulationSnapshot {
	
	/**
	 * Read-only view of one generation of an island, handed to callbacks.
	 */
	private double bestCandidateFitness;
	private int generationNumber;
	/**
	 * Never assigned, so getEventType always returns 0.
	 */
	private int eventType;
	private int islandIndex;
	private long startTime;
	private Individual bestCandidate;
	
	/**
	 * The current population. 
	 */
	private Population population;
	
	/**
	 * Creates a new snapshot using the supplied information.
	 * @param islandIndex Index of the island.
	 * @param generationNumber Current generation.
	 * @param startTime Start time of the evolution.
	 * @param bestCandidate The best individual in population.
	 * @param bestCandidateFitness Fitness of the best individual in the current generation.
	 * @param population The current population; a copy of it is stored.
	 */
	public PopulationSnapshot(int islandIndex, int generationNumber, long startTime, 
	    Individual bestCandidate, double bestCandidateFitness, Population population) {
		this.islandIndex = islandIndex;
		this.generationNumber = generationNumber;
		this.startTime = startTime;
		this.bestCandidate = bestCandidate;
		this.bestCandidateFitness = bestCandidateFitness;
		// The population is copied, so later sorting or replacement in the live population does
		// not reorder this snapshot. The individuals are still shared, so changes to their fitness
		// are seen here.
		this.population = population.copy();
	}

	/**
	 * @return Generation number of this package.
	 */
	public int getGenerationNumber() {
		return generationNumber;
	}
	
	/**
	 * @return Returns the fitness of the best candidate in current generation.
	 */
	public double getBestCandidateFitness() {
		return bestCandidateFitness;
	}
	
	/**
	 * @return Returns the type of the event for which this package was sent.
	 */
	public int getEventType() {
		return eventType;
	}

	/**
	 * @return Returns the island index.
	 */
	public int getIslandIndex() {
		return islandIndex;
	}

	public Population getPopulation() {
		return population;
	}
	
}
