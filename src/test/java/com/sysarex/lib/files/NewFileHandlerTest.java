/*
 * Builds a EURUSD result group with two trades, one original trade, a 10000 deposit and symbol
 * info, saves it through NewFileHandler and loads it back. The first test compares orders field by
 * field, settings, stat keys, symbol info, the strategy's XML and the recently saved files list.
 * The second saves a group without a name and reads it with SQFileLoader.loadOrders.
 */
package com.sysarex.lib.files;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sysarex.core.stats.StatsComputer;
import com.sysarex.core.utils.XmlExportConfig;
import com.sysarex.futurelib.backtester.SymbolInfo;
import com.sysarex.futurelib.backtester.SymbolsTable;
import com.sysarex.futurelib.evo.random.MersenneTwisterFastRng;
import com.sysarex.futurelib.evo.strategy.SQTreeStrategy;
import com.sysarex.futurelib.evo.strategy.StrategyFactory;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.test.Orders;
import com.sysarex.test.Stats;
import com.sysarex.test.Strategies;
import com.sysarex.test.TestApp;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jdom2.output.XMLOutputter;
import org.junit.jupiter.api.Test;

class NewFileHandlerTest {

	/** One EURUSD result with two trades and one original trade, a deposit, and a symbols table. */
	static SQResultsGroup group(String name) throws Exception {
		SQSettings settings = new SQSettings();
		settings.set("Symbol", "EURUSD");
		settings.set("Timeframe", 60);
		SQResult result = new SQResult(settings);
		// The loss carries a comment, so comments are checked on the way back; the other orders
		// have none.
		SQOrder loss = Orders.trade("EURUSD", 2, -40, 2020, 1, 7, (byte) 6);
		loss.Comment = "Stop loss";
		result.setOrders(Orders.list(Orders.trade("EURUSD", 1, 100, 2020, 1, 6, (byte) 6), loss));
		result.setOriginalOrders(Orders.list(Orders.trade("EURUSD", 1, 90, 2020, 1, 6, (byte) 6)));
		SymbolInfo info = new SymbolInfo();
		info.pointValue = 10;
		info.tickSize = 0.0001;
		SymbolsTable table = new SymbolsTable();
		table.addToSymbolInfo("EURUSD", info);
		SQResultsGroup group = new SQResultsGroup();
		group.setSymbolsTable(table);
		group.addResult("EURUSD", result);
		// The deposit uses type 7 and close type 10 with symbol "Balance", and is kept apart from
		// the trades as a balance order.
		SQOrder deposit = new SQOrder();
		deposit.Symbol = "Balance";
		deposit.Type = 7;
		deposit.CloseType = 10;
		deposit.PL = 10000;
		group.setBalanceOrders(Orders.list(deposit));
		// A null name leaves StrategyName unset.
		if (name != null) {
			group.set("StrategyName", name);
		}
		return group;
	}

	/** The fields of each order; a missing comment is saved as an empty one. */
	static List<String> orders(SQOrderList orders) {
		// Joins each order's fields into one string, so two lists compare by value.
		return orders.stream().map(o -> o.Order + " " + o.Ticket + " " + o.Type + " " + o.PL + " " + o.PipsPL + " " + o.OpenTime + " "
				+ o.CloseTime + " " + o.SamplePart + " " + o.CloseType + " " + o.Symbol + " " + (o.Comment == null ? "" : o.Comment)).collect(Collectors.toList());
	}

	static String xml(Object strategy) throws Exception {
		// Strategies are compared by their exported XML.
		return new XMLOutputter().outputString(((SQTreeStrategy) strategy).getXml(new XmlExportConfig()));
	}

	@Test
	void aSavedResultsFileLoadsBackAsTheSameGroupAndJoinsTheRecentlySavedFiles() throws Exception {
		StatsComputer sc = Stats.computer();
		SQSettings strategySettings = Strategies.settings("EURUSD", 0, 86400000L);
		SQResultsGroup group = group("Breakout");
		// A fixed seed, 3, gives the same random strategy on each run.
		group.setStrategy(new SQTreeStrategy(new StrategyFactory(strategySettings).generateRandomIndividual(0, new MersenneTwisterFastRng(3)), strategySettings));
		// Stats are computed before saving and again after loading, so both sides have stat keys
		// to compare.
		group.computeResultsStats(sc);
		// Cleared first, so after the save the list holds only this path.
		RecentFilesAndPaths.clearRecentlySavedFiles();
		String path = TestApp.DATA_PATH + "files/Breakout.str";

		NewFileHandler.getInstance().saveResultToFile(group, path);
		SQResultsGroup loaded = NewFileHandler.getInstance().loadResultFromFile(path);
		loaded.computeResultsStats(sc);

		assertEquals("Breakout", loaded.getString("StrategyName"));
		assertEquals(List.of("EURUSD"), loaded.getResultKeysList());
		SQResult result = group.getResult("EURUSD");
		SQResult back = loaded.getResult("EURUSD");
		assertEquals(orders(result.getOrders()), orders(back.getOrders()));
		assertEquals(orders(result.getOriginalOrders()), orders(back.getOriginalOrders()));
		assertEquals(orders(group.getBalanceOrders()), orders(loaded.getBalanceOrders()));
		assertEquals(60, back.getSettings().getInt("Timeframe"));
		assertEquals(Set.of(result.getStatKeys()), Set.of(back.getStatKeys()));
		// NetProfit is 100 - 40 = 60; the original order's 90 is not counted.
		assertEquals(60.0, back.getStats("All", "$", "All").getDouble("NetProfit"));
		assertEquals(10.0, loaded.getSymbolsTable().getSymbolInfoFor("EURUSD").pointValue);
		assertEquals(0.0001, loaded.getSymbolsTable().getSymbolInfoFor("EURUSD").tickSize);
		assertEquals(xml(group.getStrategy()), xml(loaded.getStrategy()));
		assertEquals(List.of(path), RecentFilesAndPaths.getRecentlySavedFiles());
	}

	@Test
	void aGroupWithoutANameIsSavedAndLoadingOnlyTheOrdersReadsTheWholeFile() throws Exception {
		TestApp.register();
		String path = TestApp.DATA_PATH + "files/Unnamed.str";

		NewFileHandler.getInstance().saveResultToFile(group(null), path, false);
		SQResultsGroup loaded = new SQFileLoader("4.0.1").loadOrders(path);

		// The group had no name, so the loaded one takes "Unnamed" from the file name.
		assertEquals("Unnamed", loaded.getString("StrategyName"));
		assertEquals(orders(group(null).getResult("EURUSD").getOrders()), orders(loaded.getResult("EURUSD").getOrders()));
		// No strategy was set, so none comes back.
		assertNull(loaded.getStrategy());
	}
}
