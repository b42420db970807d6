/*
 * Compiles stat value snippets into MonteCarloValues, then checks MonteCarloSimulator on a few
 * orders. The orders are turned into percentage P/L and back into money at another starting
 * balance. computeResultStats must then evaluate the values so that each runs after the ones it
 * depends on. The second test checks that values whose dependencies are never computed make
 * computeResultStats throw, with those names in the message.
 */
package com.sysarex.lib.snippets.MonteCarloSim;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.test.Orders;
import com.sysarex.test.TestApp;
import com.sysarex.test.UserClasses;

import java.util.List;

import org.junit.jupiter.api.Test;

class MonteCarloSimulatorTest {

	/** A stats value snippet: its name, what it depends on and the expression it computes. */
	static String value(String name, String dependsOn, String expression) {
		// Generates an MCValueComputer subclass. Its compute receives the stats computed so far,
		// the account, the P/L array and the months, and has the sum of the P/L array ready for
		// the expression.
		return "public class " + name + " extends com.sysarex.lib.snippets.MonteCarloSim.MCValueComputer {"
				+ " public " + name + "() { super(\"" + name + "\", 1); }"
				+ " public String dependsOn() { return " + (dependsOn == null ? "null" : "\"" + dependsOn + "\"") + "; }"
				+ " protected double compute(com.sysarex.lib.snippets.MonteCarloSim.MonteCarloStatValues s, double account, double[] pls, double months) {"
				+ " double sum = 0; for (double pl : pls) sum += pl; return " + expression + "; }"
				+ " public String formatValue(double v) { return String.valueOf(v); } }";
	}

	static void values(String... namesAndSources) throws Exception {
		TestApp.register();
		UserClasses.clear("MonteCarloValues");
		UserClasses.compile("MonteCarloValues", namesAndSources);
		MonteCarloValues.getInstance().loadAvailableClasses();
	}

	@Test
	void transformsTheOrdersToPercentAndBackToMoneyAndComputesTheStatsInDependencyOrder() throws Exception {
		// MonthlyReturn is listed before the values it depends on, so the order of evaluation has
		// to come from dependsOn.
		values("MonthlyReturn", value("MonthlyReturn", "ReturnPct, NetProfit", "s.getDouble(\"ReturnPct\") / months"),
				"ReturnPct", value("ReturnPct", "NetProfit", "s.getDouble(\"NetProfit\") / account * 100"),
				"NetProfit", value("NetProfit", null, "sum"));
		SQOrder deposit = Orders.trade("EURUSD", 1, -50, 2020, 1, 7, (byte) 6);
		// This order (CloseType 6, preset percentage 5) stays out of every list and balance below.
		deposit.CloseType = 6;
		deposit.MonteCarloPctPL = 5;
		SQOrderList orders = Orders.list(Orders.trade("EURUSD", 1, 200, 2020, 1, 6, (byte) 6), deposit,
				Orders.trade("EURUSD", 2, 102, 2020, 1, 8, (byte) 6));
		MonteCarloSimulator simulator = new MonteCarloSimulator();

		// With false, both percentages are taken against 10000: 200 gives 2.0 and 102 gives 1.02.
		assertEquals(List.of(2.0, 1.02), simulator.transformToPercentageOrders(orders, 10000, false));
		// The round trip at 20000 gives 400 and 204, twice the money P/L at 10000.
		assertEquals(List.of(400.0, 204.0), simulator.transformToMoneyOrders(simulator.transformToPercentageOrders(orders, 10000, true), 20000, true));

		simulator.computeMonteCarloPercentagePL(orders, 10000);
		assertEquals(2.0, orders.get(0).MonteCarloPctPL);
		// 102 of the balance 10200 after the first order is 1.0; the -50 order is not counted, or
		// the balance would be 10150.
		assertEquals(1.0, orders.get(2).MonteCarloPctPL);
		// 2% of 20000 is 400; 1% of the new balance 20400 is 204. The CloseType 6 order gives no
		// entry.
		double[] money = simulator.transformToMoneyOrders(orders, 20000);
		assertArrayEquals(new double[] { 400, 204 }, money);

		// 400 + 204 = 604; 604 / 20000 * 100 = 3.02; 3.02 / 2 months = 1.51.
		MonteCarloStatValues stats = MonteCarloSimulator.computeResultStats(20000, money, 2);
		assertEquals(604, stats.getDouble("NetProfit"), 1e-9);
		assertEquals(3.02, stats.getDouble("ReturnPct"), 1e-9);
		assertEquals(1.51, stats.getDouble("MonthlyReturn"), 1e-9);
	}

	@Test
	void valuesWhoseDependenciesAreNeverComputedStopTheStats() throws Exception {
		// Ruin depends on Missing, which no snippet provides, and Ping and Pong depend on each
		// other.
		values("NetProfit", value("NetProfit", null, "sum"),
				"Ruin", value("Ruin", "NetProfit,Missing", "0"),
				"Ping", value("Ping", "Pong", "1"),
				"Pong", value("Pong", "Ping", "2"));

		Exception e = assertThrows(Exception.class, () -> MonteCarloSimulator.computeResultStats(1000, new double[] { 10 }, 1));
		// The message lists the uncomputed names one per line, and NetProfit, which is computed,
		// is not among them.
		assertTrue(e.getMessage().contains("Missing\n"), e.getMessage());
		assertTrue(e.getMessage().contains("Ping\n") && e.getMessage().contains("Pong\n"), e.getMessage());
		assertTrue(!e.getMessage().contains("NetProfit\n"), e.getMessage());
	}
}
