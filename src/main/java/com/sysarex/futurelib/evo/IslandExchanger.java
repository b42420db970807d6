package com.sysarex.futurelib.evo;

import com.sysarex.futurelib.evo.population.Individual;
import com.sysarex.futurelib.evo.population.Population;
import com.sysarex.lib.utils.SQUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Migration between islands connected in a ring: every migrationModulo generations an island
 * sends the best migrationRate part of its population to the next island, which takes the latest
 * batch in at the start of its next generation.
 */
public class IslandExchanger {

	private final int migrationModulo;
	private final double migrationRate;
	private IslandExchanger next;
	/**
	 * Only the latest batch is kept, so a batch not taken before the next one arrives is replaced.
	 */
	private ExchangeBatch received = null;

	private IslandExchanger(int migrationModulo, double migrationRate) {
		this.migrationModulo = migrationModulo;
		this.migrationRate = migrationRate;
	}

	public static void createExchangersForIslands(List<EvolutionIsland> islands, int migrationModulo, double migrationRate) {
		List<IslandExchanger> exchangers = new ArrayList<IslandExchanger>();
		for (EvolutionIsland island : islands) {
			IslandExchanger exchanger = new IslandExchanger(migrationModulo, migrationRate);
			exchangers.add(exchanger);
			island.setExchanger(exchanger);
		}
		for (int i = 0; i < exchangers.size(); i++) {
			// This closes the ring: the last island sends to the first, and a single island points
			// to itself.
			exchangers.get(i).next = exchangers.get((i + 1) % exchangers.size());
		}
	}

	/**
	 * Sends copies of the first (best, the population being sorted) individuals to the next island
	 * on the generations of migration, as the islands evaluate their individuals in parallel; an
	 * island alone sends nothing.
	 */
	public void migrateIndividuals(Population population, int generation) {
		// migrationModulo must not be 0. Generation 0 also migrates.
		if (next == this || generation % migrationModulo != 0) {
			return;
		}
		// At most size - 1 individuals are sent. For example, 50 individuals at rate 0.1 send 5,
		// and at rate 1 they send 49.
		int count = Math.min((int) Math.round(population.size() * migrationRate), population.size() - 1);
		List<Individual> migrants = new ArrayList<Individual>(count);
		for (int i = 0; i < count; i++) {
			// Deep copies keep the two islands from sharing individuals.
			migrants.add(SQUtils.deepClone(population.get(i)));
		}
		next.receive(new ExchangeBatch(migrants));
	}

	/**
	 * Synchronized with receiveIndividuals, because a batch arrives from the sending island's
	 * thread.
	 */
	private synchronized void receive(ExchangeBatch batch) {
		received = batch;
	}

	/**
	 * The individuals sent here since the last call; none when nothing came.
	 */
	public synchronized List<Individual> receiveIndividuals() {
		List<Individual> individuals = received == null ? new ArrayList<Individual>() : received.getIndividuals();
		received = null;
		return individuals;
	}
}
