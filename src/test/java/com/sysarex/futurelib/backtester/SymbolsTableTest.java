/*
 * Tests how a symbol's point value and tick size are found. They come from the symbols file of the
 * test app, or, for a symbol not in it, from its orders. order sets only open and close price,
 * size and profit.
 */
package com.sysarex.futurelib.backtester;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;

import org.junit.jupiter.api.Test;

class SymbolsTableTest {

	static SQOrder order(double open, double close, double size, double pl) {
		SQOrder order = new SQOrder();
		order.OpenPrice = open;
		order.ClosePrice = close;
		order.Size = size;
		order.PL = pl;
		return order;
	}

	@Test
	void givesPointValueAndTickSizeFromTheSymbolsFileOrRecognisesThemFromOrders() throws Exception {
		BarFiles.symbols();
		SymbolsTable table = new SymbolsTable();
		SQOrderList orders = new SQOrderList();
		// 2 lots, 2.5 points, 250 in money: a point is worth 50, prices move by 0.25
		orders.add(order(550.25, 552.75, 2, 250));

		// GC is in the symbols file, so its values come from there and recognizedFromOrders stays
		// false.
		SymbolInfo gold = table.recognizeSymbolInfo("GC", orders);
		assertEquals(100, gold.pointValue);
		assertEquals(0.1, gold.tickSize);
		assertFalse(gold.recognizedFromOrders);

		// ZW takes the values worked out from its orders: 250 / (2 × 2.5) = 50.
		SymbolInfo wheat = table.recognizeSymbolInfo("ZW", orders);
		assertEquals(50, wheat.pointValue);
		assertEquals(0.25, wheat.tickSize);
		assertTrue(wheat.recognizedFromOrders);

		// 1.15 scaled by 100 must give 115, not 114, or the tick size falls to 0.01
		SQOrderList coffee = new SQOrderList();
		coffee.add(order(1.15, 1.45, 1, 11250));
		SymbolInfo kc = table.recognizeSymbolInfo("KC", coffee);
		// Worked: 11250 / (1 lot × 0.30 points) = 37500. In hundredths the prices are 115 and 145,
		// and 5 divides both, so the tick is 0.05.
		assertEquals(37500, kc.pointValue);
		assertEquals(0.05, kc.tickSize);
	}

	@Test
	void symbolsAreMatchedWithoutSeparatorsAndBadRowsOrAPortfolioGiveNoFileValues() throws Exception {
		BarFiles.symbols();
		PredefinedSymbolsTable table = PredefinedSymbolsTable.getInstance();

		// "eur/usd" must match the file's EURUSD row with the slash dropped and the lower case
		// letters still matching.
		SymbolInfo euro = table.recognizeSymbolInfo("eur/usd", new SQOrderList(), null);
		assertEquals(100000, euro.pointValue);
		assertEquals(0.0001, euro.tickSize);

		// A portfolio gets no symbol info at all.
		assertNull(table.recognizeSymbolInfo("Portfolio", new SQOrderList(), null));

		// the row with four fields is skipped; with no orders the report type gives the defaults
		SymbolInfo bad = table.recognizeSymbolInfo("BAD", new SQOrderList(), "MetaTrader 4");
		assertTrue(bad.recognizedFromOrders);
		assertEquals(100000, bad.pointValue);
		assertEquals(0.0001, bad.tickSize);
		// With neither orders nor a report type the values fall to 1 and 0.01.
		bad = table.recognizeSymbolInfo("BAD", new SQOrderList(), null);
		assertEquals(1, bad.pointValue);
		assertEquals(0.01, bad.tickSize);
	}
}
