/*
 * Checks the filters of SQOrderList on one list of five orders built with the test Orders helper:
 * by direction, by sample and by symbol. It also checks filterAndRemoveBalanceOrders, which moves
 * the balance orders out of the list.
 */
package com.sysarex.lib.results;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sysarex.test.Orders;

import java.util.List;

import org.junit.jupiter.api.Test;

class SQOrderListTest {

	static List<Integer> tickets(SQOrderList list) {
		return list.stream().map(o -> o.Ticket).toList();
	}

	@Test
	void filtersByDirectionSampleAndSymbolAndTakesOutTheBalanceOrders() {
		SQOrder deposit = Orders.trade("Balance", 7, 10000, 2020, 1, 1, (byte) 6);
		deposit.CloseType = 10;
		SQOrder exitBuy = Orders.trade("EURUSD", 9, 5, 2020, 1, 5, (byte) 6);
		SQOrderList list = Orders.list(deposit,
				Orders.trade("EURUSD", 1, 10, 2020, 1, 2, (byte) 6),
				Orders.trade("GBPUSD", 2, 20, 2020, 1, 3, (byte) 8),
				Orders.trade("eurusd", 2, 30, 2020, 1, 4, (byte) 4),
				exitBuy);

		// Only the type 1 order counts as Long; types 2 and 9 count as Short; the balance order
		// (type 7) is in neither; an unknown direction gives an empty list.
		assertEquals(List.of(2), tickets(list.filterByDirection("Long")));
		assertEquals(List.of(3, 4, 5), tickets(list.filterByDirection("Short")));
		assertEquals(5, list.filterByDirection("All").size());
		assertEquals(0, list.filterByDirection("Up").size());
		// Sample bytes 6 and 4 both count as in-sample, and byte 8 as OutOfSample1.
		assertEquals(List.of(1, 2, 4, 5), tickets(list.filterBySample("InSample")));
		assertEquals(List.of(3), tickets(list.filterBySample("OutOfSample1")));
		// The symbol match ignores case, so "eurusd" is included, while the Balance order is not.
		assertEquals(List.of(2, 4, 5), tickets(list.filterBySymbol("EURUSD")));
		// "Portfolio" with false gives null rather than a list.
		assertNull(list.filterBySymbol("Portfolio", false));

		// The removed balance orders are returned and no longer in the list; a second call with
		// none left returns null.
		assertEquals(List.of(1), tickets(list.filterAndRemoveBalanceOrders()));
		assertEquals(List.of(2, 3, 4, 5), tickets(list));
		assertNull(list.filterAndRemoveBalanceOrders());
	}
}
