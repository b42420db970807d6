/*
 * Builds one-result strategies with a deposit and checks that createPortfolio keeps each
 * strategy's result under its name, adds a "Portfolio" result of all orders sorted by close time
 * and renumbered, and sums deposits and stats. It also checks that SQPortfolioComputer turns a
 * portfolio back into a single strategy. The stats computer is prepared once before all tests
 * because the portfolio's stats are read after it is built.
 */
package com.sysarex.lib.computers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.sysarex.futurelib.backtester.SymbolsTable;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.test.Orders;
import com.sysarex.test.Stats;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PortfolioComputerTest {

	@BeforeAll
	static void stats() throws Exception {
		Stats.computer();
	}

	/**
	 * The single result is keyed by the strategy name, and that key is kept in the portfolio.
	 */
	static SQResultsGroup strategy(String name, double deposit, SQOrder... orders) throws Exception {
		SQSettings settings = new SQSettings();
		settings.set("InitialDeposit", deposit);
		SQResult result = new SQResult(settings);
		result.setOrders(Orders.list(orders));
		SQResultsGroup group = new SQResultsGroup();
		group.setSymbolsTable(new SymbolsTable());
		group.set("StrategyName", name);
		group.addResult(name, result);
		return group;
	}

	@Test
	void aPortfolioHoldsEachStrategyAndAllTheirOrdersByCloseTime() throws Exception {
		SQResultsGroup a = strategy("A", 5000, Orders.trade("EURUSD", 1, 100, 2020, 1, 6, (byte) 6), Orders.trade("EURUSD", 2, -20, 2020, 1, 9, (byte) 6));
		SQResultsGroup b = strategy("B", 3000, Orders.trade("GBPUSD", 1, 50, 2020, 1, 7, (byte) 6));

		// A closes trades on days 6 and 9 and B on day 7, so by close time the PLs run 100, 50,
		// -20 and are renumbered 1, 2, 3, while A's own orders keep 1, 2.
		SQResultsGroup portfolio = new PortfolioComputer().createPortfolio(List.of(a, b), "AB");

		assertEquals(List.of("A", "B", "Portfolio"), portfolio.getResultKeysList());
		SQOrderList orders = portfolio.getOrdersForResultKey("Portfolio");
		assertEquals(List.of(100.0, 50.0, -20.0), orders.stream().map(o -> o.PL).toList());
		assertEquals(List.of(1, 2, 3), orders.stream().map(o -> o.Order).toList());
		assertEquals(List.of(1, 2), a.getResult("A").getOrders().stream().map(o -> o.Order).toList());
		// Deposits add up, 5000 + 3000 = 8000; NetProfit is 100 + 50 - 20 = 130 for the portfolio
		// and 100 - 20 = 80 for A.
		assertEquals(8000.0, portfolio.getResult("Portfolio").getSettings().getDouble("InitialDeposit"));
		assertEquals(130.0, portfolio.getResult("Portfolio").getStats("All", "$", "All").getDouble("NetProfit"));
		assertEquals(80.0, portfolio.getResult("A").getStats("All", "$", "All").getDouble("NetProfit"));

		// Only the Portfolio result is kept, with all three orders; a group that is not a
		// portfolio comes back as the same object.
		SQResultsGroup single = new SQPortfolioComputer().createSingleStrategyFromPortfolio(portfolio);
		assertEquals(List.of("Portfolio"), single.getResultKeysList());
		assertEquals(3, single.getResult("Portfolio").getOrders().size());
		assertSame(a, new SQPortfolioComputer().createSingleStrategyFromPortfolio(a));
	}

	@Test
	void aPortfolioOfOneStrategyKeepsThatStrategysOrders() throws Exception {
		SQResultsGroup a = strategy("A", 0, Orders.trade("EURUSD", 1, 100, 2020, 1, 6, (byte) 6));

		SQResultsGroup portfolio = new PortfolioComputer().createPortfolio(List.of(a), "Solo");

		assertEquals(1, portfolio.getResult("A").getOrders().size());
		assertEquals(100.0, portfolio.getResult("Portfolio").getStats("All", "$", "All").getDouble("NetProfit"));
		// With a deposit of 0 the portfolio's InitialDeposit comes out as 10000, not the sum.
		assertEquals(10000.0, portfolio.getResult("Portfolio").getSettings().getDouble("InitialDeposit"));
	}
}
