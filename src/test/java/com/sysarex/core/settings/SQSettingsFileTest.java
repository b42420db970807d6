/*
 * Tests SQSettingsFile writing SQSettings to XML and reading them back. The first test is a full
 * round trip of a build configuration. The second is a plugin tab's last-settings flow, in which
 * settings are asked from the tab and handed back through SQGlobalEvents. filledSettings builds
 * the settings both tests use: two slot configurations, out-of-sample ranges 1 and 3 but not 2,
 * and a trading option.
 */
package com.sysarex.core.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.futurelib.backtester.DataDefinition;
import com.sysarex.futurelib.evo.block.Block;
import com.sysarex.futurelib.evo.block.BlockDef;
import com.sysarex.futurelib.evo.block.action.EnterAtStop;
import com.sysarex.futurelib.evo.block.exit.StopLossInTicks;
import com.sysarex.futurelib.evo.block.precomputed.PriceRangeCoef;
import com.sysarex.futurelib.evo.population.Individual;
import com.sysarex.futurelib.evo.random.MersenneTwisterFastRng;
import com.sysarex.futurelib.evo.strategy.SlotConfiguration;
import com.sysarex.futurelib.evo.strategy.StrategyFactory;
import com.sysarex.lib.plugin.SQChangeListener;
import com.sysarex.lib.plugins.SQGlobalEventMsg;
import com.sysarex.lib.plugins.SQGlobalEvents;
import com.sysarex.lib.settings.SQConst;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.time.SQTime;
import com.sysarex.test.Strategies;
import com.sysarex.test.TestApp;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SQSettingsFileTest {

	@TempDir
	Path dir;

	/**
	 * Starts from the helper's EURUSD settings for 946684800000 to 978220800000 ms. It then sets
	 * one value of each kind the file must carry: string, double, the stop-loss flag, time ranges,
	 * a trading option and the second slot's usable data.
	 */
	static SQSettings filledSettings() throws Exception {
		SQSettings settings = Strategies.settings("EURUSD", 946684800000L, 978220800000L);
		settings.set("OutputName", "Results");
		settings.set("InitialCapital", 10000.0);
		settings.setSLRequired(true);
		settings.setOutOfSample1(new SQTime(950000000000L), new SQTime(960000000000L));
		settings.setOutOfSample3(new SQTime(970000000000L), new SQTime(975000000000L));
		settings.setTradingOption("WaitForExit", false);
		settings.getSlotConfigurations().get(1).setUsableData(new int[] { 0, 1 });
		return settings;
	}

	@Test
	void savedSettingsLoadBackTheSame() throws Exception {
		String file = dir.resolve("build.xml").toString();
		SQSettingsFile.save(file, filledSettings());

		SQSettings loaded = SQSettingsFile.load(file, "Builder");

		assertEquals("Results", loaded.getString("OutputName"));
		assertEquals(10000.0, loaded.get("InitialCapital"));
		assertTrue(loaded.isSLRequired());
		assertEquals(2, loaded.getSlotConfigurations().size());
		SlotConfiguration slot = loaded.getSlotConfigurations().get(1);
		// Usable data is compared in its joined string form "0,1".
		assertEquals("0,1", SQConst.intArrayToString(slot.getUsableData()));
		// prepareBuildingBlocks is called before counting. The loaded slot must then hold 2
		// boolean precomputed blocks and 3 program blocks of type 256.
		slot.prepareBuildingBlocks();
		assertEquals(2, slot.getPrecomputedBlocks(Block.TYPE_BOOLEAN).size());
		assertEquals(3, slot.getProgramBlocks(256).size());
		assertEquals(3, loaded.getExitBlocks().size());
		BlockDef stopLoss = loaded.getExitBlocks().get(0);
		// The first exit block must come back as a StopLossInTicks that is still marked required.
		assertTrue(stopLoss.getBlock() instanceof StopLossInTicks && stopLoss.required);
		assertEquals(1, loaded.getActionBlocks().size());
		DataDefinition data = loaded.getCharts().get(0).getDefinition(0);
		assertEquals("EURUSD", data.symbol);
		assertEquals("H1", data.tf);
		assertEquals(946684800000L, data.getDateFrom().getMilis());
		// The hash is only checked to start with symbol and timeframe joined by underscores.
		assertTrue(data.getHash().startsWith("EURUSD_H1_"), data.getHash());
		assertEquals(960000000000L, loaded.getOutOfSample1()[1].getMilis());
		// Range 2 was never set, so it must load as null.
		assertNull(loaded.getOutOfSample2());
		assertEquals(970000000000L, loaded.getOutOfSample3()[0].getMilis());
		assertEquals(false, loaded.getTradingOptionBoolean("WaitForExit", true));

		// the slot count follows the loaded slots, so a stop entry can pick one of them
		assertEquals(2, loaded.getSlotsCount());
		loaded.getActionBlocks().clear();
		loaded.addActionBlock(new EnterAtStop(), 1);
		for (SlotConfiguration loadedSlot : loaded.getSlotConfigurations()) {
			loadedSlot.addPrecomputedBlock(new PriceRangeCoef(), 1);
		}
		// With seed 3, the random individual built from the loaded settings must take the only
		// action block, EnterAtStop, as its long entry. Each slot also gets a PriceRangeCoef
		// precomputed block before generation.
		Individual individual = new StrategyFactory(loaded).generateRandomIndividual(0, new MersenneTwisterFastRng(3));
		assertTrue(individual.getLongAction() instanceof EnterAtStop);
	}

	/**
	 * saveLastSettings gets the tab's settings through its prefixed LoadTabSettings event and
	 * writes <tab>LastSettings.xml under the data folder's settings folder. applyLastSettings
	 * reads that file and sends the result through the prefixed ApplyTabSettings event.
	 */
	@Test
	void lastSettingsOfAPluginTabAreSavedAndAppliedThroughItsEvents() throws Exception {
		TestApp.register();
		// The settings folder under the test data path is made here before anything is saved into
		// it.
		Files.createDirectories(Path.of(TestApp.DATA_PATH, "settings"));
		// Lets the anonymous listener hand the applied settings out to the test.
		Object[] applied = new Object[1];
		// One listener serves both tabs; it registers for four prefixed event names joined by
		// commas.
		SQGlobalEvents.getInstance().addChangeListener(new SQChangeListener() {
			public String registerForChangeEvents() {
				return SQGlobalEventMsg.addPrefix("LoadTabSettings", "Builder") + "," + SQGlobalEventMsg.addPrefix("ApplyTabSettings", "Builder") + ","
						+ SQGlobalEventMsg.addPrefix("LoadTabSettings", "Analyzer") + "," + SQGlobalEventMsg.addPrefix("ApplyTabSettings", "Analyzer");
			}

			public void changeEvent(String eventName, Object value) {
				SQSettings settings = (SQSettings) value;
				// The Analyzer load is tested first because the endsWith test of the next branch
				// matches the load event of either tab.
				if (eventName.equals(SQGlobalEventMsg.addPrefix("LoadTabSettings", "Analyzer"))) {
					// an analysis tab has no slots
					settings.set("OutputName", "Retest");
				} else if (eventName.endsWith("LoadTabSettings")) {
					// the tab fills the settings it is asked for
					try {
						SQSettings tab = filledSettings();
						settings.setSlotConfigurations(tab.getSlotConfigurations());
						settings.setCharts(tab.getCharts());
						settings.set("OutputName", "Last run");
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				} else {
					applied[0] = settings;
				}
			}
		});

		SQSettingsFile.saveLastSettings("Builder");
		SQSettingsFile.applyLastSettings("Builder");

		assertTrue(Files.exists(Path.of(TestApp.DATA_PATH, "settings", "BuilderLastSettings.xml")));
		assertEquals("Last run", ((SQSettings) applied[0]).getString("OutputName"));
		assertEquals(2, ((SQSettings) applied[0]).getSlotConfigurations().size());

		// settings that hold no slots are saved without them
		SQSettingsFile.saveLastSettings("Analyzer");
		SQSettingsFile.applyLastSettings("Analyzer");
		assertEquals("Retest", ((SQSettings) applied[0]).getString("OutputName"));
		// The Analyzer settings were filled with no slot configurations, and they must come back
		// as null, not as an empty list.
		assertNull(((SQSettings) applied[0]).getSlotConfigurations());
	}
}
