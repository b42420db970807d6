/*
 * Compiles three snippets into their user class folders and loads each through its registry: an
 * equity control, a what-if filter and a trade analysis pane. Each then gets flat settings and
 * runs on small data. EquityControls and WhatIfs are local CustomClasses registries bound to a
 * folder name. TradeAnalysisPanes is a singleton, so it is reloaded after compiling.
 */
package com.sysarex.lib.snippets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.core.customClasses.CustomClasses;
import com.sysarex.futurelib.backtester.SymbolsTable;
import com.sysarex.lib.results.SQData;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.snippets.EquityControlSim.EquityControl;
import com.sysarex.lib.utils.FlexibleSettings;
import com.sysarex.test.Orders;
import com.sysarex.test.TestApp;
import com.sysarex.test.UserClasses;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class SimulationSnippetsTest {

	/** The registries of the larger program that load the equity control and what-if snippets. */
	static class EquityControls extends CustomClasses<EquityControl> {
		EquityControls() {
			// The folder name matches the category the snippets are compiled into and is set
			// before the load that follows.
			setDirName("EquityControl");
			loadAvailableClasses();
		}
	}

	static class WhatIfs extends CustomClasses<WhatIf> {
		WhatIfs() {
			setDirName("WhatIf");
			loadAvailableClasses();
		}
	}

	/** Trades opened below the mean balance of the previous Period trades get size 0. */
	static final String BELOW_AVERAGE = "import com.sysarex.lib.snippets.EquityControlSim.EquityControl; import com.sysarex.lib.snippets.Trade;"
			+ "public class BelowAverage extends EquityControl {"
			+ " public BelowAverage() { setName(\"Below average\"); addIntParameter(\"Period\", \"Period\", 3, 1, 100, 1); }"
			+ " public double[] computeBalanceControlLine(Trade[] t) throws Exception { int p = getIntParameterValue(\"Period\");"
			+ "  double[] line = new double[t.length];"
			+ "  for (int i = 0; i < t.length; i++) { line[i] = VALUE_UNDEFINED; if (i < p) continue;"
			+ "   double sum = 0; for (int j = i - p; j < i; j++) sum += t[j].balanceOnOpen; line[i] = sum / p; }"
			+ "  return line; }"
			+ " public void computeNewTradeSizes(Trade[] t, double[] line) {"
			+ "  for (int i = 0; i < t.length; i++) if (line[i] != VALUE_UNDEFINED && t[i].balanceOnOpen < line[i]) t[i].size = 0; } }";

	/** Leaves out the trades that lost more than Loss. */
	static final String MAX_LOSS = "import com.sysarex.lib.snippets.WhatIf; import com.sysarex.lib.results.SQOrderList;"
			+ "public class MaxLoss extends WhatIf {"
			+ " public MaxLoss() { setName(\"Max loss\"); addDoubleParameter(\"Loss\", \"Loss\", 100, 0, 10000, 1); }"
			+ " public void filter(SQOrderList l) throws Exception { double max = getDoubleParameterValue(\"Loss\"); l.removeIf(o -> o.PL < -max); } }";

	/** Shows the number and the sum of the filtered trades. */
	static final String TRADES_PANE = "import com.sysarex.lib.snippets.TradeAnalysisPane; import com.sysarex.lib.results.*; import javax.swing.*;"
			+ "public class TradesPane extends TradeAnalysisPane {"
			+ " public TradesPane() { name = \"Trades\"; }"
			+ " public JComponent draw(SQResultsGroup g, SQData p) { SQOrderList l = filterOrders(g, p); double sum = 0;"
			+ "  for (SQOrder o : l) sum += o.PL; return new JLabel(l.size() + \" trades, \" + sum); } }";

	@Test
	void theRegistriesLoadTheSnippetsWhichRunOnTheirSettings() throws Exception {
		TestApp.register();
		for (String category : new String[] { "EquityControl", "WhatIf", "TradeAnalysisPanes" }) {
			UserClasses.clear(category);
		}
		UserClasses.compile("EquityControl", "BelowAverage", BELOW_AVERAGE);
		UserClasses.compile("WhatIf", "MaxLoss", MAX_LOSS);
		UserClasses.compile("TradeAnalysisPanes", "TradesPane", TRADES_PANE);
		// The singleton registry is reloaded so it sees the pane compiled just above.
		TradeAnalysisPanes.getInstance().loadAvailableClasses();

		// equity control: its settings live under Types.<class name>
		EquityControl control = new EquityControls().createNew("BelowAverage");
		FlexibleSettings settings = new FlexibleSettings();
		settings.set("Types.BelowAverage.Parameters.Period", 2);
		control.applySettings(settings);
		// Balances on open are 1000, 1100, 1050 and 900, and every size starts at 1.
		Trade[] trades = { new Trade(1, 100, 1000, 1), new Trade(2, -50, 1100, 1), new Trade(3, -150, 1050, 1), new Trade(4, 20, 900, 1) };
		double[] line = control.computeBalanceControlLine(trades);
		control.computeNewTradeSizes(trades, line);
		// With Period 2, the first two trades have no line value.
		assertEquals(EquityControl.VALUE_UNDEFINED, line[1]);
		// (1100 + 1050) / 2 = 1075; the fourth trade opens at 900, below that, so its size becomes
		// 0.
		assertEquals(1075.0, line[3]);
		// The third trade's line is (1000 + 1100) / 2 = 1050; its balance of 1050 is not below
		// that, so its size stays 1.
		assertEquals(1.0, trades[2].size);
		assertEquals(0.0, trades[3].size);
		FlexibleSettings saved = new FlexibleSettings();
		// loadSettings writes the parameter back under the same Types key.
		control.loadSettings(saved);
		assertEquals(2, saved.getInt("Types.BelowAverage.Parameters.Period"));

		// what-if: its settings live under Rules.<class name>
		WhatIf whatIf = new WhatIfs().createNew("MaxLoss");
		settings = new FlexibleSettings();
		settings.set("Rules.MaxLoss.Use", true);
		settings.set("Rules.MaxLoss.Parameters.Loss", 40.0);
		settings.set("Types.MaxLoss.Parameters.Loss", 1000.0);
		// The Rules key wins: with the Types value of 1000, no trade would be dropped.
		whatIf.applySettings(settings);
		assertTrue(whatIf.isUsed());
		SQOrderList orders = Orders.list(Orders.trade("EURUSD", 1, 100, 2020, 1, 6, (byte) 6),
				Orders.trade("EURUSD", 2, -50, 2020, 1, 7, (byte) 6),
				Orders.trade("EURUSD", 1, -30, 2020, 1, 8, (byte) 6));
		whatIf.filter(orders);
		// -50 is below -40 and is dropped; -30 stays.
		assertEquals(2, orders.size());
		assertEquals(-30.0, orders.get(1).PL);

		// trade analysis pane: draws the trades of the year and direction it is given
		SQResult result = new SQResult(new SQSettings());
		result.setOrders(Orders.list(Orders.trade("EURUSD", 1, 100, 2020, 3, 2, (byte) 6),
				Orders.trade("EURUSD", 2, -50, 2020, 4, 1, (byte) 6),
				Orders.trade("EURUSD", 1, 30, 2021, 1, 5, (byte) 6),
				Orders.trade("EURUSD", 1, 10, 2020, 6, 1, (byte) 6)));
		SQResultsGroup group = new SQResultsGroup();
		group.setSymbolsTable(new SymbolsTable());
		group.addResult("EURUSD", result);
		SQData parameters = new SQData();
		parameters.set("year", 2020);
		parameters.set("direction", "Long");
		TradeAnalysisPane pane = TradeAnalysisPanes.getInstance().findClassByName("TradesPane");
		assertEquals("Trades", pane.toString());
		// Only the 2020 type 1 trades pass: 100 + 10 = 110; the short trade and the 2021 trade are
		// left out.
		assertEquals("2 trades, 110.0", ((JLabel) pane.draw(group, parameters)).getText());
	}
}
