/*
 * DrawdownComputer.computeDrawdown fills DD, PctDD and PipsDD for each order from the starting
 * capital. It uses a default algorithm unless a user snippet of the Functions category is loaded,
 * and it picks that snippet when the RELOAD_CUSTOM_CLASSES event arrives. The tests clear
 * Functions before and after, so the default runs elsewhere.
 */
package com.sysarex.lib.snippets;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sysarex.lib.plugins.SQGlobalEventMsg;
import com.sysarex.lib.plugins.SQGlobalEvents;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.test.Orders;
import com.sysarex.test.TestApp;
import com.sysarex.test.UserClasses;

import org.junit.jupiter.api.Test;

class DrawdownComputerTest {

	/** Money P/L +100, -200, +50; pips P/L ten times that. */
	static SQOrderList orders() {
		return Orders.list(
				Orders.trade("EURUSD", 1, 100, 2020, 1, 6, (byte) 6),
				Orders.trade("EURUSD", 2, -200, 2020, 1, 7, (byte) 6),
				Orders.trade("EURUSD", 1, 50, 2020, 1, 8, (byte) 6));
	}

	/**
	 * Each generated snippet sets every order's DD to one constant, so the value shows which
	 * snippet ran.
	 */
	static String snippet(String name, double dd) {
		return "import com.sysarex.lib.snippets.DrawdownComputerInterface; import com.sysarex.lib.results.*;"
				+ "public class " + name + " implements DrawdownComputerInterface {"
				+ " public void computeDrawdown(double c, SQOrderList l) { for (SQOrder o : l) o.DD = " + dd + "; } }";
	}

	static void assertDefaultDrawdown(SQOrderList orders) {
		// With capital 1000, the +100 trade sets a peak of 1100 and a drawdown of 0. The -200
		// trade drops the balance to 900: DD -200, PctDD -200/1100*100 = -200/11, pips -2000. The
		// +50 trade reaches 950: DD -150.
		double[][] expected = { { 0, 0, 0 }, { -200, -200 / 11.0, -2000 }, { -150, -150 / 11.0, -1500 } };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i][0], orders.get(i).DD, 1e-9);
			assertEquals(expected[i][1], orders.get(i).PctDD, 1e-9);
			assertEquals(expected[i][2], orders.get(i).PipsDD, 1e-9);
		}
	}

	@Test
	void withoutASnippetTheDefaultAlgorithmFillsTheDrawdownsOfEachOrder() throws Exception {
		TestApp.register();
		UserClasses.clear("Functions");
		SQOrderList orders = orders();

		DrawdownComputer.computeDrawdown(1000, orders);

		assertDefaultDrawdown(orders);

		// no money peak above zero: the percentage drawdown is -1
		SQOrderList fromZero = Orders.list(Orders.trade("EURUSD", 2, -100, 2020, 1, 6, (byte) 6));
		// The capital is 0 and the only trade loses.
		DrawdownComputer.computeDrawdown(0, fromZero);
		assertEquals(-100, fromZero.get(0).DD, 1e-9);
		assertEquals(-1, fromZero.get(0).PctDD, 1e-9);
	}

	@Test
	void aReloadOfTheUserClassesPicksTheFirstSnippetByNameThenFallsBackToTheDefault() throws Exception {
		TestApp.register();
		UserClasses.clear("Functions");
		// Runs once before the snippets exist, so any later switch must come from the reload
		// event.
		DrawdownComputer.computeDrawdown(1000, orders());
		try {
			// Compiled as Zulu, Alpha, Mike; Alpha comes first by name, so its -1 is the expected
			// DD.
			UserClasses.compile("Functions", "Zulu", snippet("Zulu", -2), "Alpha", snippet("Alpha", -1), "Mike", snippet("Mike", -3));
			SQGlobalEvents.getInstance().callChangeEvent(SQGlobalEventMsg.RELOAD_CUSTOM_CLASSES);

			SQOrderList orders = orders();
			DrawdownComputer.computeDrawdown(1000, orders);
			assertEquals(-1, orders.get(0).DD);
		} finally {
			// The snippets are cleared and the reload event is sent again, so the checks below and
			// other tests get the default algorithm.
			UserClasses.clear("Functions");
			SQGlobalEvents.getInstance().callChangeEvent(SQGlobalEventMsg.RELOAD_CUSTOM_CLASSES);
		}

		SQOrderList orders = orders();
		DrawdownComputer.computeDrawdown(1000, orders);
		assertDefaultDrawdown(orders);
	}
}
