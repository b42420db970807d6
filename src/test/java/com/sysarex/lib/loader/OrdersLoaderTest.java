/*
 * Exercises the OrdersLoader base class through a minimal CSV subclass. loadOrders reads the whole
 * file, runs recognizeDelimiter on its content, skips the header and passes each remaining line,
 * together with the column layout, to parseOrder. The first test checks how each column is mapped
 * into SQOrder fields; the second checks how the delimiter is chosen and how bad lines fail.
 */
package com.sysarex.lib.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.time.DateTimeParser;
import com.sysarex.test.TestApp;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class OrdersLoaderTest {

	/** A CSV order importer as one is written on this base: a header line, then one order a line. */
	static class CsvLoader extends OrdersLoader {
		/**
		 * Holds the role of each column by position; parseOrder uses it to map the split fields.
		 */
		final LoaderLineFormat format = new LoaderLineFormat();

		CsvLoader(String... columns) {
			format.addAll(List.of(columns));
		}

		@Override
		public SQOrderList loadOrders(File path, LoaderProgress loadProgress, LoadCache cache) throws Exception {
			String content = Files.readString(path.toPath());
			// recognizeDelimiter sets the delimiter field that parseOrder splits on, so it must
			// run before any line is parsed.
			recognizeDelimiter(content);
			SQOrderList orders = new SQOrderList();
			// The first line is the header and is skipped; String.lines() yields no empty entry
			// for the final newline.
			for (String line : content.lines().skip(1).toList()) {
				orders.add(parseOrder(line, format));
			}
			return orders;
		}
	}

	/**
	 * CommSwap is named twice, so the commission and swap columns both feed it: -2 and -0,5 add up
	 * to the -2.5 expected below.
	 */
	static final String[] COLUMNS = { "Ticket", "Symbol", "OpenTime", "CloseTime", "Action", "Size", "OpenPrice", "ClosePrice", "CommSwap", "CommSwap", "PL", "Comment" };

	static long time(String text) throws Exception {
		return new DateTimeParser().parse(text).getMilis();
	}

	@Test
	void orderLinesAreReadWithTheColumnLayoutOfTheFile() throws Exception {
		TestApp.register();
		File file = new File(TestApp.DATA_PATH, "files/orders.csv");
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), "Ticket;Symbol;Open time;Close time;Type;Lots;Open;Close;Commission;Swap;Profit;Comment\n"
				+ "1;EURUSD;2020.01.06 10:00;2020.01.06 12:00;buy;1.5k;1,1050;1,1100;-2;-0,5;75,5;\n"
				+ "2;EURUSD;2020.01.07 10:00;2020.01.07 11:00;sell limit;1;1,1200;1,1200;0;0;0;cancelled by user\n"
				+ "3;;2020.01.05 09:00;;Deposit;;;;;;10000;\n");

		// This subclass never uses the progress or cache arguments, so null is passed for both.
		SQOrderList orders = new CsvLoader(COLUMNS).loadOrders(file, null, null);

		SQOrder buy = orders.get(0);
		assertEquals(1, buy.Ticket);
		assertEquals("EURUSD", buy.Symbol);
		assertEquals(time("2020.01.06 10:00"), buy.OpenTime);
		assertEquals(time("2020.01.06 12:00"), buy.CloseTime);
		assertEquals(1, buy.Type);
		// A "k" suffix multiplies by a thousand: "1.5k" becomes 1500.0.
		assertEquals(1500.0, buy.Size);
		// With ';' as delimiter, the comma is read as the decimal sign: "1,1050" becomes 1.105.
		assertEquals(1.105, buy.OpenPrice, 1e-9);
		assertEquals(-2.5, buy.CommSwap, 1e-9);
		assertEquals(75.5, buy.PL, 1e-9);
		assertEquals(3, buy.CloseType);
		SQOrder pending = orders.get(1);
		assertEquals(5, pending.Type);
		// For the pending "sell limit" order (type 5), the open time is stored as
		// OpenStopLimitTime.
		assertEquals(time("2020.01.07 10:00"), pending.OpenStopLimitTime);
		assertEquals(6, pending.CloseType);
		SQOrder deposit = orders.get(2);
		// The Deposit line has an empty symbol, which becomes "Balance", and an empty close time,
		// which takes the open time.
		assertEquals("Balance", deposit.Symbol);
		assertEquals(7, deposit.Type);
		assertEquals(10, deposit.CloseType);
		assertEquals(10000.0, deposit.PL);
		assertEquals(deposit.OpenTime, deposit.CloseTime);
	}

	@Test
	void theDelimiterIsTheOneThatSplitsTheFirstLineMostAndShortLinesAreRefused() throws Exception {
		CsvLoader loader = new CsvLoader("Ticket", "Action", "PL");
		// Blank lines are passed over; the first line with text splits into three fields on tab,
		// so tab wins, and the later comma line plays no part.
		loader.recognizeDelimiter("\n  \nTicket\tType\tProfit\n1,2,3\n");
		assertEquals("\t", loader.delimiter);
		// ';' splits this line into three fields while ',' only gives two, so ';' is chosen.
		loader.recognizeDelimiter("Ticket;Type;Profit,Comment\n");
		assertEquals(";", loader.delimiter);
		loader.recognizeDelimiter("Ticket,Type,Profit\n");
		assertEquals(",", loader.delimiter);

		// Two fields against the three columns of this loader's layout is refused with the counts
		// in the message.
		OrdersLoaderException shortLine = assertThrows(OrdersLoaderException.class, () -> loader.parseOrder("1,buy", loader.format));
		assertEquals("Different columns count.Details: 2 < 3", shortLine.getMessage());
		// An action text with no known order type fails and quotes the text.
		Exception unknown = assertThrows(Exception.class, () -> loader.parseOrder("1,hold,5", loader.format));
		assertTrue(unknown.getMessage().startsWith("Failed to parse order. Reason: Unknown Order open type! Type=hold"), unknown.getMessage());
	}
}
