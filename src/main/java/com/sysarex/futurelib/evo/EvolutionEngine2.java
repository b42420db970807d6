/*
 * Builds a set of evolution islands from the settings and runs each on its own thread until all
 * finish. evolve creates one FinishedOnAnotherIslandListener shared by every island, installs a
 * StrategyFactory into the settings, builds the islands, links them with IslandExchanger and then
 * blocks in evolveIslands. Each island gets its own random generator, seeded from the base seed
 * plus its index.
 */
package com.sysarex.futurelib.evo;

import com.sysarex.futurelib.evo.population.Individual;
import com.sysarex.futurelib.evo.random.RandomGenerator;
import com.sysarex.futurelib.evo.strategy.StrategyFactory;
import com.sysarex.futurelib.evo.termintion.FinishedOnAnotherIslandListener;
import com.sysarex.lib.settings.SQSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * EvolutionEngine builds the evolution islands from the settings and runs
 * them in parallel
 */
public class EvolutionEngine2 {

	private FinishedOnAnotherIslandListener evolutionFinishedOnAnotherIsland = null;
	
	private SQSettings params;

	public static final int DEFAULT_ISLANDS = 2;
	public static final int DEFAULT_MIGRATION_MODULO = 5;
	public static final double DEFAULT_MIGRATION_RATE = 0.30;

	private int numberOfIslands = DEFAULT_ISLANDS;
	private int migrationModulo = DEFAULT_MIGRATION_MODULO;
	private double migrationRate = DEFAULT_MIGRATION_RATE;

	public EvolutionEngine2(SQSettings params) {
		this.params = params;
		// Replaces DEFAULT_ISLANDS with the settings value; if that value is 0, no islands are
		// built and Executors.newFixedThreadPool(0) throws IllegalArgumentException.
		this.numberOfIslands = params.getNumberOfIslands();
	}
	
	public Individual evolve() throws Exception {
		evolutionFinishedOnAnotherIsland = new FinishedOnAnotherIslandListener();
		// the factory the islands create their individuals with
		params.setFactory(new StrategyFactory(params));

		// Islands are built only after setFactory above, because each EvolutionIsland constructor
		// reads the factory from params.
		List<EvolutionIsland> islands = new ArrayList<EvolutionIsland>();
		for (int x = 0; x < numberOfIslands; x++)
			islands.add(buildIsland(x, evolutionFinishedOnAnotherIsland));

		Individual individual = null;

		IslandExchanger.createExchangersForIslands(islands, migrationModulo, migrationRate);
		evolveIslands(islands);

		return individual;
	}

	private void evolveIslands(List<EvolutionIsland> islands) throws Exception {
		ExecutorService executor = Executors.newFixedThreadPool(islands.size());
		List<Future> results = new ArrayList<Future>(islands.size());

		for (int x = 0; x < islands.size(); x++)
			results.add(executor.submit(new IslandTask(islands.get(x))));

		// get blocks until that island's task ends and rethrows a task failure as
		// ExecutionException, so the pool is shut down only after every island has finished.
		for (Future<Individual> result : results) {
			result.get();
		}

		executor.shutdown();
		
		try {
			executor.awaitTermination(Integer.MAX_VALUE, TimeUnit.MINUTES);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
	

	private EvolutionIsland buildIsland(int islandIndex, FinishedOnAnotherIslandListener evolutionFinishedOnAnotherIsland) {
		RandomGenerator rng = createNewRng(islandIndex);
		return new EvolutionIsland(islandIndex, rng, params, null, null, evolutionFinishedOnAnotherIsland);
	}

	private RandomGenerator createNewRng(int islandIndex) {
		// Passes the base seed plus the island index, e.g. seed 1 gives 1 for island 0 and 2 for
		// island 1.
		return params.getRandomNumberGenerator().newInstance(params.getRandomSeed() + islandIndex);
	}


}
