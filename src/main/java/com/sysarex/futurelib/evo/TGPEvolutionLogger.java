/*
 * Watches population snapshots and prints a line whenever one reports a best fitness of exactly
 * zero, which it counts as a found solution. The counters are static, so every logger instance
 * adds to the same totals across runs and islands.
 */
package com.sysarex.futurelib.evo;

import com.sysarex.futurelib.evo.population.Individual;
import com.sysarex.futurelib.evo.population.PopulationSnapshot;
import com.sysarex.futurelib.evo.watchers.EvolutionWatcher;

import java.util.List;

public class TGPEvolutionLogger implements EvolutionWatcher {

	private double lastBestCandidateFitness = 10_000_000_000_000.0;

	private static volatile int totalGenerations = 0;
	private static volatile int totalRuns = 0;
	private static volatile int foundSolutions = 0;
	private static volatile int totalHits = 0;

	@Override
	public void populationUpdate(PopulationSnapshot data) {
		totalHits++;

		// A snapshot at generation 0 marks the start of a run, so each such snapshot counts one
		// run.
		if (data.getGenerationNumber() == 0)
			totalRuns++;

		if (data.getBestCandidateFitness() == 0.0) {

			// Sums the generation at which each solution was found, for the average below.
			totalGenerations += data.getGenerationNumber();
			foundSolutions++;

			lastBestCandidateFitness = data.getBestCandidateFitness();

			// Integer division gives the average generations per run, e.g. 150 over 4 runs prints
			// 37; it relies on a generation-0 snapshot having been counted first.
			int avgGenerations = totalGenerations / totalRuns;

			System.out.println("TGP final Generation " + data.getGenerationNumber()
					+ ", Avg: generations: " + avgGenerations + ", Found solutions: "
					+ foundSolutions + " ISLAND: " + data.getIslandIndex() + ": "
					+ data.getBestCandidateFitness() + "  : " + totalHits);
		}

	}

	@Override
	public void receiveImmigrants(PopulationSnapshot data,
			List<Individual> immigrants) {
		// Only the island index is printed; the immigrants themselves are not inspected.
		String st = "RECEIVING immigants for Island: " + data.getIslandIndex();
		System.out.println(st);
	}

}
