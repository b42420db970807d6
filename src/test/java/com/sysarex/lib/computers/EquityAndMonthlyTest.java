/*
 * Feeds three EURUSD trades, two closing on one day for 100 and 20 and one three days later for
 * -50, to the daily equity, monthly performance and monthly ending balance computers and checks
 * the arrays and points they build.
 */
package com.sysarex.lib.computers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sysarex.gui.charts.equitychart.ChartData;
import com.sysarex.lib.openBalances.MonthlyEndingOpenBalance;
import com.sysarex.lib.openBalances.OpenBalance;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.time.SQTime;
import com.sysarex.test.Orders;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class EquityAndMonthlyTest {

	static final SQOrderList ORDERS = Orders.list(
			Orders.trade("EURUSD", 1, 100, 2020, 1, 30, (byte) 6),
			Orders.trade("EURUSD", 1, 20, 2020, 1, 30, (byte) 6),
			Orders.trade("EURUSD", 2, -50, 2020, 2, 2, (byte) 6));

	@Test
	void dailyEquityHasOnePointPerDayWithTheRunningTotal() {
		// One point per calendar day from the first to the last close: 100 + 20 = 120 is carried
		// over the two days without trades, then 120 - 50 = 70.
		ArrayList<ChartData> points = DailyEquityComputer.computeDailyEquity(ORDERS, "$", "closeTime");

		assertEquals(List.of("2020.01.30", "2020.01.31", "2020.02.01", "2020.02.02"),
				points.stream().map(p -> SQTime.toDateString(p.xValue)).toList());
		assertEquals(List.of(120.0, 120.0, 120.0, 70.0), points.stream().map(p -> p.yValue).toList());
	}

	@Test
	void monthlyTablesSumTheMonthsAndKeepTheEndingBalances() {
		// Index 0 is January; the % values are a hundredth of the dollar sums here, 120 to 1.2 and
		// -50 to -0.5, months without trades are 0.0, and index 12 holds the year's total, 1.2 -
		// 0.5 = 0.7.
		Double[] months = MonthlyPerformanceComputer.compute(ORDERS, "%").get(2020);
		assertEquals(1.2, months[0], 1e-9);
		assertEquals(-0.5, months[1], 1e-9);
		assertEquals(0.0, months[2]);
		assertEquals(0.7, months[12], 1e-9);

		// A trade is built only to get the OpenTime of that day as the balance's timestamp.
		OpenBalance january = new OpenBalance(Orders.trade("X", 1, 0, 2020, 1, 31, (byte) 6).OpenTime);
		january.openBalance = 10100;
		OpenBalance december = new OpenBalance(Orders.trade("X", 1, 0, 2020, 12, 31, (byte) 6).OpenTime);
		december.openBalance = 9900;
		// Months without a balance read 0.0, and index 12 holds the last month's balance, here
		// December's 9900.
		Double[] balances = MonthlyEndingOpenBalance.compute(new ArrayList<>(List.of(january, december))).get(2020);
		assertEquals(10100.0, balances[0]);
		assertEquals(0.0, balances[5]);
		assertEquals(9900.0, balances[11]);
		assertEquals(9900.0, balances[12]);
	}
}
