/*
 * Runs the group's stats computation over one result's orders and reads the stats per direction,
 * unit and sample. The StatsComputer comes from the test Stats helper. The second test registers a
 * stat value whose dependency is never computed, and expects the computation to throw. The third
 * checks that the sample flag parsed from an order's XML decides which sample filter the order
 * lands in.
 */
package com.sysarex.lib.results;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.core.stats.StatsComputer;
import com.sysarex.futurelib.backtester.SymbolsTable;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.time.SQTime;
import com.sysarex.test.Orders;
import com.sysarex.test.Stats;

import org.jdom2.Element;
import org.junit.jupiter.api.Test;

class SQResultsGroupStatsTest {

	/**
	 * Sample bytes given to Orders.trade: 6 for in-sample, 8 for out-of-sample 1.
	 */
	static final byte IS = 6, OOS1 = 8;

	@Test
	void computesTheStatsOfEachDirectionAndSampleFromTheOrders() throws Exception {
		StatsComputer sc = Stats.computer();
		SQSettings settings = new SQSettings();
		// Only the first out-of-sample range is set, so the OutOfSample2 stats are null below.
		settings.setOutOfSample1(new SQTime(0L), new SQTime(1L));
		SQResult result = new SQResult(settings);
		result.setOrders(Orders.list(
				Orders.trade("EURUSD", 1, 100, 2020, 1, 6, IS),
				Orders.trade("EURUSD", 2, -50, 2020, 1, 7, IS),
				Orders.trade("EURUSD", 2, -40, 2020, 1, 8, IS),
				Orders.trade("EURUSD", 1, 30, 2020, 1, 9, OOS1)));
		SQResultsGroup group = new SQResultsGroup();
		group.setSymbolsTable(new SymbolsTable());
		group.addResult("EURUSD", result);

		group.computeResultsStats(sc);

		SQStats all = result.getStats("All", "$", "All");
		// 100 - 50 - 40 + 30 = 40.
		assertEquals(40.0, all.getDouble("NetProfit"));
		assertEquals(4, all.getInt("NumberOfTrades"));
		// Equity peaks at 100, then falls to 10 after the two losses: a drawdown of 90.
		assertEquals(90.0, all.getDouble("MaxDD"));
		// Long trades give 100 + 30 = 130; short trades give -50 - 40 = -90.
		assertEquals(130.0, result.getStats("Long", "$", "All").getDouble("NetProfit"));
		assertEquals(-90.0, result.getStats("Short", "$", "All").getDouble("NetProfit"));
		// The three in-sample trades give 100 - 50 - 40 = 10.
		assertEquals(10.0, result.getStats("All", "$", "InSample").getDouble("NetProfit"), 1e-9);
		assertEquals(1, result.getStats("All", "$", "OutOfSample1").getInt("NumberOfTrades"));
		assertNull(result.getStats("All", "$", "OutOfSample2"));
		// The pips net profit is 400, ten times the money figure, because the Orders helper gives
		// each trade ten times its money P/L in pips.
		assertEquals(400.0, result.getStats("All", "pips", "All").getDouble("NetProfit"), 1e-9);
	}

	@Test
	void aStatValueWhoseDependencyIsNeverComputedStopsTheComputation() throws Exception {
		StatsComputer sc = Stats.computer();
		// This value's dependency, Sharpe, is never computed by this computer, so
		// computeResultsStats throws and names it.
		sc.registerStatValue(new StatValue() {
			public String dependsOn() {
				return "Sharpe";
			}

			public void initCompute(SQStats s, StatsTypeCombination c, SQOrderList l, SQSettings st, SQStats sl, SQStats ss) {
			}

			public void endCompute(SQStats s, StatsTypeCombination c, SQOrderList l, SQSettings st, SQStats sl, SQStats ss) {
			}
		});
		SQResult result = new SQResult(new SQSettings());
		result.setOrders(Orders.list(Orders.trade("EURUSD", 1, 100, 2020, 1, 6, IS)));
		SQResultsGroup group = new SQResultsGroup();
		group.setSymbolsTable(new SymbolsTable());
		group.addResult("EURUSD", result);

		Exception e = assertThrows(Exception.class, () -> group.computeResultsStats(sc));
		assertTrue(e.getMessage().contains("Sharpe"), e.getMessage());
	}

	@Test
	void anInSampleOrderReadFromXmlCountsInTheInSampleStats() throws Exception {
		SQOrder inSample = new SQOrder();
		// An order without an outOfSample attribute is read as in-sample.
		inSample.parse(new Element("Order").setAttribute("ticket", "1").setAttribute("pl", "10"), "2.0");
		SQOrder outOfSample = new SQOrder();
		// outOfSample="true" puts the order in OutOfSample1.
		outOfSample.parse(new Element("Order").setAttribute("ticket", "2").setAttribute("outOfSample", "true"), "2.0");
		SQOrderList orders = Orders.list(inSample, outOfSample);

		assertEquals(1, orders.filterBySample("InSample").get(0).Ticket);
		assertEquals(1, orders.filterBySample("InSample").size());
		assertEquals(2, orders.filterBySample("OutOfSample1").get(0).Ticket);
	}
}
