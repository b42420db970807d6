/*
 * Writes XML export files holding settings, orders, a deposit order and per-symbol result blocks,
 * loads each with SQFileLoader and checks what the loaded group holds. A plain ResultData block
 * loads as one result keyed by the symbol; AdditionalDataResults blocks load as a portfolio. Times
 * in the file are seconds and come back as milliseconds, orders are renumbered from 1 while
 * keeping their tickets, and deposit orders go to the balance orders.
 */
package com.sysarex.lib.files;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.time.SQTime;
import com.sysarex.test.TestApp;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class SQFileLoaderTest {

	static final String SETTINGS = "<Settings><symbol>EURUSD,M15</symbol><timeframe>15</timeframe><dateFrom>1577836800</dateFrom>"
			+ "<dateTo>1580515200</dateTo><initialDeposit>5000</initialDeposit></Settings>";

	/** An order of the XML export: times in seconds, 2020-01-02 from 00:00 for an hour after each ticket's day. */
	static String order(int ticket, int type, double pl, int closeType) {
		// Ticket 5 opens at 1577923200 + 5 * 86400 = 1578355200 seconds, which the loader returns
		// as 1578355200000 ms; each order closes 3600 seconds after it opens.
		long open = 1577923200L + ticket * 86400L;
		return "<Order ticket=\"" + ticket + "\" type=\"" + type + "\" volume=\"1\" openPrice=\"1.1\" closePrice=\"1.2\" openTime=\"" + open
				+ "\" closeTime=\"" + (open + 3600) + "\" closeType=\"" + closeType + "\" pl=\"" + pl + "\"/>";
	}

	/**
	 * The file is named after the test case, and that name becomes the group's StrategyName.
	 */
	static SQResultsGroup load(String name, String resultsData) throws Exception {
		TestApp.register();
		Path file = Path.of(TestApp.DATA_PATH, "files", name + ".xml");
		Files.createDirectories(file.getParent());
		Files.writeString(file, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Export><ResultsData>" + resultsData + "</ResultsData></Export>");
		return new SQFileLoader("4.0.1").load(file.toString());
	}

	static List<String> orders(SQResult result) {
		return result.getOrders().stream().map(o -> o.Order + " " + o.Ticket + " " + o.Symbol + " " + o.PL).collect(Collectors.toList());
	}

	@Test
	void anXmlResultsFileLoadsAsOneResultOrAsAPortfolio() throws Exception {
		// Tickets 5 and 6 are renumbered as orders 1 and 2; "EURUSD,M15" in the settings gives the
		// result key EURUSD, and the DepositOrder becomes the balance order of 5000.
		SQResultsGroup single = load("Single", "<ResultData>" + SETTINGS + "<Orders>" + order(5, 1, 100, 3) + order(6, 2, -30, 2)
				+ "</Orders><DepositOrder ticket=\"1\" type=\"7\" closeType=\"10\" pl=\"5000\" openTime=\"1577923200\"/></ResultData>");

		assertEquals("Single", single.getString("StrategyName"));
		assertEquals(List.of("EURUSD"), single.getResultKeysList());
		SQResult result = single.getResult("EURUSD");
		assertEquals(List.of("1 5 EURUSD 100.0", "2 6 EURUSD -30.0"), orders(result));
		assertEquals(1578355200000L, result.getOrders().get(0).OpenTime);
		assertEquals(15, result.getSettings().getInt("Timeframe"));
		assertEquals(5000.0, result.getSettings().getDouble("InitialDeposit", 0));
		assertEquals(5000.0, single.getBalanceOrders().get(0).PL);
		assertTrue(single.getSymbolsTable().containsSymbol("EURUSD"));

		String balance = "<Balance><symbol>_balance_</symbol><Orders>" + order(1, 7, 5000, 10) + order(1, 7, 5000, 10) + "</Orders></Balance>";
		// Each R block becomes a result keyed by its symbol, followed by a Portfolio result; the
		// type 7 order in GBPUSD is left out of its trades.
		SQResultsGroup portfolio = load("Portfolio", "<ResultData>" + SETTINGS + "</ResultData><AdditionalDataResults><AdResults>"
				+ "<R><symbol>EURUSD</symbol><Orders>" + order(5, 1, 100, 3) + order(8, 1, 20, 3) + "</Orders></R>"
				+ "<R><symbol>GBPUSD</symbol><Orders>" + order(6, 2, -30, 2) + order(7, 7, 1000, 10) + "</Orders></R>"
				+ balance + "</AdResults></AdditionalDataResults>");

		assertEquals(List.of("EURUSD", "GBPUSD", "Portfolio"), portfolio.getResultKeysList());
		assertEquals(List.of("1 5 EURUSD 100.0", "2 8 EURUSD 20.0"), orders(portfolio.getResult("EURUSD")));
		assertEquals(List.of("1 6 GBPUSD -30.0"), orders(portfolio.getResult("GBPUSD")));
		// the deposit among GBPUSD's orders, then the balance block, whose repeated ticket is read once
		assertEquals(List.of(1000.0, 5000.0), portfolio.getBalanceOrders().stream().map(o -> o.PL).collect(Collectors.toList()));
		SQResult all = portfolio.getResult("Portfolio");
		// The Portfolio result has no order list of its own.
		assertNull(all.getOrders());
		// The dates come from the trades, not from the settings: DateFrom is ticket 5's open,
		// 1578355200 seconds, and DateTo is ticket 8's close, 1577923200 + 8 * 86400 + 3600 =
		// 1578618000 seconds.
		assertEquals(1578355200000L, ((SQTime) all.getSettings().get("DateFrom")).getMilis());
		assertEquals(1578618000000L, ((SQTime) all.getSettings().get("DateTo")).getMilis());

		// with one symbol the portfolio result is kept beside the symbol's, not over it
		SQResultsGroup oneSymbol = load("OneSymbol", "<ResultData>" + SETTINGS + "</ResultData><AdditionalDataResults><AdResults>"
				+ "<R><symbol>EURUSD</symbol><Orders>" + order(5, 1, 100, 3) + "</Orders></R></AdResults></AdditionalDataResults>");
		assertEquals(List.of("EURUSD", "Portfolio"), oneSymbol.getResultKeysList());
		assertEquals(List.of("1 5 EURUSD 100.0"), orders(oneSymbol.getResult("EURUSD")));
	}

	@Test
	void aResultWithoutTradesLoadsWithTheDatesOfTheFile() throws Exception {
		SQResultsGroup single = load("NoTrades", "<ResultData>" + SETTINGS + "<Orders></Orders></ResultData>");
		// Empty Orders give an empty list, not null.
		assertTrue(single.getResult("EURUSD").getOrders().isEmpty());

		SQResultsGroup portfolio = load("DepositOnly", "<ResultData>" + SETTINGS + "</ResultData><AdditionalDataResults><AdResults>"
				+ "<R><symbol>EURUSD</symbol><Orders>" + order(5, 1, 100, 3) + "</Orders></R>"
				+ "<R><symbol>GBPUSD</symbol><Orders>" + order(7, 7, 1000, 10) + "</Orders></R></AdResults></AdditionalDataResults>");
		SQResult deposits = portfolio.getResult("GBPUSD");
		assertTrue(deposits.getOrders().isEmpty());
		// GBPUSD holds only a deposit, so its DateFrom falls back to the file's dateFrom of
		// 1577836800 seconds, while the portfolio's comes from EURUSD's ticket 5.
		assertEquals(1577836800000L, ((SQTime) deposits.getSettings().get("DateFrom")).getMilis());
		assertEquals(1578355200000L, ((SQTime) portfolio.getResult("Portfolio").getSettings().get("DateFrom")).getMilis());
	}
}
