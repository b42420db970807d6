/*
 * Compiles a FixedSize money management snippet into the MoneyManagementTypes registry.
 * parseSimulations reads flat settings keys of the form Simulations.<n>.<class>.Use and
 * .Parameters.<name>, and the test checks which entries become simulations and what sizes they
 * give. It then checks that OriginalMM keeps each order's own size. sizes() drives a type the way
 * a simulation run does.
 */
package com.sysarex.lib.snippets.MoneyManagementSim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.futurelib.backtester.SymbolsTable;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.utils.FlexibleSettings;
import com.sysarex.test.Orders;
import com.sysarex.test.TestApp;
import com.sysarex.test.UserClasses;

import java.util.ArrayList;
import java.util.Comparator;

import org.junit.jupiter.api.Test;

class MoneyManagementTypesTest {

	/**
	 * FixedSize always returns its Size parameter, whatever the order and equity; the default is
	 * 1.0.
	 */
	static final String FIXED_SIZE = "import com.sysarex.lib.snippets.MoneyManagementSim.MoneyManagementType;"
			+ " import com.sysarex.futurelib.backtester.SymbolsTable; import com.sysarex.lib.results.*;"
			+ "public class FixedSize extends MoneyManagementType {"
			+ " public FixedSize() { setName(\"Fixed size\"); addDoubleParameter(\"Size\", \"Size\", 1.0, 0.01, 100, 0.01); }"
			+ " public void init(SQOrderList orders, SymbolsTable symbols) { }"
			+ " public double computeTradeSize(SQOrder o, double tickSize, double pointValue) throws Exception { return getDoubleParameterValue(\"Size\"); } }";

	/** Sizes of the orders as the simulation run computes them, at the equity after each order. */
	static double[] sizes(MoneyManagementType mm, SQOrderList orders) throws Exception {
		// History lists are set and init is called before any size is computed.
		mm.initOrdersHistory(2, new SQOrderList(), new SQOrderList());
		mm.init(orders, new SymbolsTable());
		double equity = 10000;
		double[] sizes = new double[orders.size()];
		for (int i = 0; i < orders.size(); i++) {
			// Equity is set before each order and then raised by that order's P/L: 10000 for the
			// first, 10100 for the second.
			mm.setEquity(equity);
			sizes[i] = mm.computeTradeSize(orders.get(i), 0.0001, 100000);
			equity += orders.get(i).PL;
		}
		return sizes;
	}

	@Test
	void parsesTheSimulationsOfTheSettingsAndTheOriginalOneKeepsTheOrderSizes() throws Exception {
		TestApp.register();
		UserClasses.clear("MoneyManagementTypes");
		UserClasses.compile("MoneyManagementTypes", "FixedSize", FIXED_SIZE);
		MoneyManagementTypes types = MoneyManagementTypes.getInstance();
		types.loadAvailableClasses();
		FlexibleSettings settings = new FlexibleSettings();
		settings.set("Simulations.1.OriginalMM.Use", true);
		settings.set("Simulations.2.FixedSize.Use", true);
		settings.set("Simulations.2.FixedSize.Parameters.Size", 0.5);
		settings.set("Simulations.3.FixedSize.Use", false);
		settings.set("Simulations.3.FixedSize.Parameters.Size", 2.0);
		settings.set("Simulations.4.Unknown.Use", true);
		// A non-numeric index.
		settings.set("Simulations.x.FixedSize.Use", true);
		settings.set("Simulations.5", true);
		SQOrder first = Orders.trade("EURUSD", 1, 100, 2020, 1, 6, (byte) 6);
		first.Size = 0.1;
		SQOrder second = Orders.trade("EURUSD", 2, -40, 2020, 1, 7, (byte) 6);
		second.Size = 0.3;
		SQOrderList orders = Orders.list(first, second);

		ArrayList<MoneyManagementType> simulations = types.parseSimulations(settings);

		// Only the two FixedSize entries with a numeric index become simulations. The used one
		// gives size 0.5, and the unused one, parsed with its Size of 2.0, gives 2.0. The "x",
		// Unknown, bare and OriginalMM entries do not count.
		assertEquals(2, simulations.size());
		// Sorted with the used simulation first, so the assertions do not depend on parse order.
		simulations.sort(Comparator.comparing(MoneyManagementType::isUsed).reversed());
		// Each simulation is a new instance, not the registry's own FixedSize object.
		assertNotSame(types.findClassByName("FixedSize"), simulations.get(0));
		assertTrue(simulations.get(0).isUsed());
		assertEquals(0.5, sizes(simulations.get(0), orders)[1]);
		assertFalse(simulations.get(1).isUsed());
		assertEquals(2.0, sizes(simulations.get(1), orders)[0]);

		OriginalMM original = new OriginalMM();
		double[] sizes = sizes(original, orders);
		// OriginalMM returns each order's Size: 0.1 and 0.3.
		assertEquals(0.1, sizes[0]);
		assertEquals(0.3, sizes[1]);
	}
}
