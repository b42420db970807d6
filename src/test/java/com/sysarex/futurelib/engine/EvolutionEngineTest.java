/*
 * Tests the evolution engine of a build run from the outside, through the run controller and the
 * output databank. The engine helper registers a databank under the name the settings write to and
 * wires in a trading engine and a controller. The first test drives random generation with the run
 * and stop buttons and checks the controller's stats against the databank. The second shows that a
 * stop entry is refused before any work starts. The third runs a genetic evolution and checks
 * every generation a watcher reports.
 */
package com.sysarex.futurelib.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.futurelib.engine.trading.TradestationEngine;
import com.sysarex.futurelib.evo.block.action.EnterAtStop;
import com.sysarex.futurelib.evo.block.precomputed.PriceRangeCoef;
import com.sysarex.futurelib.evo.population.Individual;
import com.sysarex.futurelib.evo.population.PopulationSnapshot;
import com.sysarex.futurelib.evo.strategy.SlotConfiguration;
import com.sysarex.futurelib.evo.watchers.EvolutionWatcher;
import com.sysarex.lib.databank.Databank;
import com.sysarex.lib.databank.DatabanksRegistry;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.test.Gui;
import com.sysarex.test.Strategies;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingWorker;

import org.junit.jupiter.api.Test;

class EvolutionEngineTest {

	/** The engine of a run as the build screen makes it: output databank registered, controller and trading engine set. */
	static EvolutionEngine engine(SQSettings settings, String databank, RunController controller) {
		settings.setOutputDatabank(databank);
		// The databank is registered under the same name the settings point to, so the tests can
		// fetch it back with DatabanksRegistry.get.
		DatabanksRegistry.add(new Databank(databank));
		EvolutionEngine engine = new EvolutionEngine(settings);
		engine.setTradingEngine(new TradestationEngine());
		engine.setRunController(controller);
		return engine;
	}

	@Test
	void randomGenerationAddsStrategiesToTheOutputDatabankUntilStopped() throws Exception {
		SQSettings settings = Strategies.onHandMadeBars();
		// stop entries too, their price range from the slots
		settings.addActionBlock(new EnterAtStop(), 1);
		// Each slot gets a price range block, which the stop entry needs; the second test shows
		// that without one runRadomGeneration throws ConfigurationException.
		for (SlotConfiguration slot : settings.getSlotConfigurations()) {
			slot.addPrecomputedBlock(new PriceRangeCoef(), 1);
		}
		RunController controller = new RunController();
		EvolutionEngine engine = engine(settings, "Random", controller);
		// Clicking run calls the listener, which starts the generation. ConfigurationException is
		// checked, so it is wrapped to get out of the lambda.
		controller.addRunListener(e -> {
			try {
				engine.runRadomGeneration();
			} catch (ConfigurationException x) {
				throw new IllegalStateException(x);
			}
		});
		Databank databank = DatabanksRegistry.get("Random");

		// Buttons are clicked on the event thread. The run is stopped only once at least three
		// strategies are saved, and get then blocks for up to 60 seconds until the run ends.
		Gui.onEdt(() -> controller.getRunButton().doClick());
		Gui.waitFor(() -> databank.getNumberOfResults() >= 3, "three strategies");
		Gui.onEdt(() -> controller.getStopButton().doClick());
		engine.get(60, TimeUnit.SECONDS);

		RunStats stats = controller.getStats();
		// Every generated strategy reached the databank on the single island, and the last one is
		// named with the prefix of island and generation zero.
		assertEquals(databank.getNumberOfResults(), stats.systemsCount);
		assertEquals(stats.systemsCount, stats.systemsSaved);
		assertEquals(1, stats.islands);
		assertTrue(databank.get(stats.systemsCount - 1).getString("StrategyName").startsWith("Strategy_0.0."));
		// The run button is enabled again only once the controller has finished, so the test does
		// not end mid-run.
		Gui.waitFor(() -> controller.getRunButton().isEnabled(), "the run to finish");
	}

	@Test
	void aStopEntryWithoutAPriceRangeBlockIsRefusedBeforeTheRunStarts() throws Exception {
		SQSettings settings = Strategies.onHandMadeBars();
		settings.addActionBlock(new EnterAtStop(), 1);
		EvolutionEngine engine = engine(settings, "Refused", new RunController());

		assertThrows(ConfigurationException.class, engine::runRadomGeneration);
		// PENDING shows that the refusal came before the engine was ever executed.
		assertEquals(SwingWorker.StateValue.PENDING, engine.getState());
	}

	@Test
	void geneticEvolutionKeepsItsSizeAndBestFitnessEachGenerationUntilItsTerminationCondition() throws Exception {
		SQSettings settings = Strategies.onHandMadeBars();
		// This sets a population of 6 and stops once generation 4 is reached, so the watcher sees
		// generations 0 to 4, five snapshots in all.
		Strategies.evolution(settings, 6, snapshot -> snapshot.getGenerationNumber() >= 4);
		// The watcher is called from the engine's thread while the test thread reads, hence the
		// concurrent list.
		List<PopulationSnapshot> generations = new CopyOnWriteArrayList<>();
		settings.addWatcher(new EvolutionWatcher() {
			@Override
			public void populationUpdate(PopulationSnapshot data) {
				generations.add(data);
			}

			@Override
			public void receiveImmigrants(PopulationSnapshot data, List<Individual> individuals) {
				// With one island, no immigrants can arrive, so any non-empty list fails the run.
				assertTrue(individuals.isEmpty());
			}
		});
		RunController controller = new RunController();
		EvolutionEngine engine = engine(settings, "Evolved", controller);

		engine.runEvolution();
		engine.get(60, TimeUnit.SECONDS);

		assertEquals(List.of(0, 1, 2, 3, 4), generations.stream().map(PopulationSnapshot::getGenerationNumber).toList());
		for (int i = 0; i < generations.size(); i++) {
			PopulationSnapshot generation = generations.get(i);
			assertEquals(6, generation.getPopulation().size());
			// Individual 0 holds the best fitness, so the population is kept sorted best first;
			// the loop then checks that this best never drops from one generation to the next.
			assertEquals(generation.getPopulation().get(0).getFitness(), generation.getBestCandidateFitness());
			if (i > 0) {
				assertTrue(generation.getBestCandidateFitness() >= generations.get(i - 1).getBestCandidateFitness(), "generation " + i);
			}
		}
	}
}
