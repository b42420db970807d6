/*
 * Runs a two-island genetic evolution and checks migration between the islands. The termination
 * check doubles as a barrier, so both islands finish each generation together. A watcher records
 * every snapshot and every non-empty batch of immigrants, keyed by island and generation. Each
 * batch is then compared with the other island's population at the same generation number.
 */
package com.sysarex.futurelib.evo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import com.sysarex.futurelib.engine.EvolutionEngine;
import com.sysarex.futurelib.evo.population.Individual;
import com.sysarex.futurelib.evo.population.PopulationSnapshot;
import com.sysarex.futurelib.evo.watchers.EvolutionWatcher;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.test.Strategies;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class EvolutionEngine2Test {

	@Test
	void twoIslandsSendEachOtherCopiesOfTheirBestEveryMigrationPeriod() throws Exception {
		SQSettings settings = Strategies.onHandMadeBars();
		settings.setEvolutionType(EvolutionEngine.TYPE_GENETIC_EVOLUTION);
		settings.setIslands(2);
		// the islands end each generation together, so what one sends the other receives next
		CyclicBarrier inStep = new CyclicBarrier(2);
		// Each island waits on the barrier whenever it checks for termination and stops at
		// generation 11. That gives generations 0 to 11, 12 per island and 24 in total.
		Strategies.evolution(settings, 6, snapshot -> {
			try {
				inStep.await(30, TimeUnit.SECONDS);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			return snapshot.getGenerationNumber() >= 11;
		});
		// Keys read "island:generation", for example "1:5". The maps are concurrent because both
		// island threads write to them.
		Map<String, PopulationSnapshot> generations = new ConcurrentHashMap<>();
		Map<String, List<Individual>> immigrants = new ConcurrentHashMap<>();
		settings.addWatcher(new EvolutionWatcher() {
			@Override
			public void populationUpdate(PopulationSnapshot data) {
				generations.put(data.getIslandIndex() + ":" + data.getGenerationNumber(), data);
			}

			@Override
			public void receiveImmigrants(PopulationSnapshot data, List<Individual> individuals) {
				if (!individuals.isEmpty()) {
					immigrants.put(data.getIslandIndex() + ":" + data.getGenerationNumber(), individuals);
				}
			}
		});

		new EvolutionEngine2(settings).evolve();

		assertEquals(24, generations.size());
		// sent after generations 5 and 10 (30% of 6), received before the next one
		assertEquals(List.of("0:10", "0:5", "1:10", "1:5"), List.copyOf(new TreeMap<>(immigrants).keySet()));
		immigrants.forEach((key, received) -> {
			String[] islandAndGeneration = key.split(":");
			// The sender is the other island, 1 minus the receiver's index, at the same generation
			// number.
			PopulationSnapshot sender = generations.get((1 - Integer.parseInt(islandAndGeneration[0])) + ":" + islandAndGeneration[1]);
			assertEquals(2, received.size());
			for (int i = 0; i < 2; i++) {
				// Each immigrant prints the same as the sender's individual at the same position
				// but is a different object, so islands exchange copies and not shared instances.
				assertEquals(sender.getPopulation().get(i).print(), received.get(i).print());
				assertNotSame(sender.getPopulation().get(i), received.get(i));
			}
		});
	}
}
