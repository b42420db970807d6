/*
 * Tests DataSource reading bars for a DataDefinition from the csv files that BarFiles writes, and
 * OhlcDataBinLoader reading the same bars from a binary file. DAX holds six daily bars from 6 to
 * 13 January 2020, with the weekend missing. Some ranges can therefore start on a day with no bar.
 */
package com.sysarex.futurelib.backtester;

import static com.sysarex.futurelib.backtester.BarFiles.day;
import static com.sysarex.futurelib.backtester.BarFiles.time;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.test.TestApp;

import java.io.DataOutputStream;
import java.io.FileOutputStream;

import org.junit.jupiter.api.Test;

class DataSourceTest {

	/**
	 * One "date,time,open,high,low,close,volume" line per bar.
	 */
	static final String[] DAX = {
			"2020.01.06,00:00,13100,13150,13050,13120,500",
			"2020.01.07,00:00,13120,13200,13100,13180,600",
			"2020.01.08,00:00,13180,13250,13000,13050,700",
			"2020.01.09,00:00,13050,13300,13040,13290,800",
			"2020.01.10,00:00,13290,13310,13200,13220,650",
			"2020.01.13,00:00,13220,13260,13150,13240,550" };

	@Test
	void givesTheBarsOfASymbolTimeframeAndDateRangeFromItsCsvOrItsBinaryFile() throws Exception {
		BarFiles.csv("DAX", "D1", DAX);
		// The binary form is, per bar, one long time and then five doubles taken from csv columns
		// 2 to 6: open, high, low, close, volume.
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(TestApp.DATA_PATH + "tests/data/DAX_D1.bin"))) {
			for (String line : DAX) {
				String[] c = line.split(",");
				out.writeLong(time(c[0] + " " + c[1]));
				for (int i = 2; i < 7; i++) {
					out.writeDouble(Double.parseDouble(c[i]));
				}
			}
		}
		// one reserve bar before the range; the range goes past the last bar
		DataDefinition dataDef = new DataDefinition("DAX", "D1", day("2020.01.07"), day("2020.01.31"), 1, 0, 0, 0);

		// The range starts on 7 Jan with one reserve bar, so the 6 Jan bar comes first and
		// fromIndex is 1. The range ends after the data, so all bars to 13 Jan follow, 6 in all.
		DataArrays bars = DataSource.getInstance().getData(dataDef);

		assertEquals(6, bars.length);
		assertEquals(1, bars.fromIndex);
		assertEquals(time("2020.01.06 00:00"), bars.time[0]);
		assertEquals(time("2020.01.07 00:00"), bars.time[bars.fromIndex]);
		assertEquals(time("2020.01.13 00:00"), bars.time[bars.length - 1]);
		// Index 5 is the last bar, 13 Jan, whose five values are checked one by one.
		assertEquals(13220, bars.data[DataArrays.OPEN][5]);
		assertEquals(13260, bars.data[DataArrays.HIGH][5]);
		assertEquals(13150, bars.data[DataArrays.LOW][5]);
		assertEquals(13240, bars.data[DataArrays.CLOSE][5]);
		assertEquals(550, bars.data[DataArrays.VOLUME][5]);

		// The binary loader is given a default SymbolInfo on the same definition.
		dataDef.SymbolInfo = new SymbolInfo();
		DataArrays fromBinary = new OhlcDataBinLoader(dataDef).loadData();

		assertEquals(6, fromBinary.length);
		assertEquals(1, fromBinary.fromIndex);
		assertArrayEquals(bars.time, fromBinary.time);
		// The first five series of both loads must match value for value.
		for (int i = 0; i < 5; i++) {
			assertArrayEquals(bars.data[i], fromBinary.data[i]);
		}
	}

	@Test
	void theRangeIsWholeDaysStartsOnThePreviousBarOfAMissingDayAndNeedsTheFile() throws Exception {
		BarFiles.csv("DAX", "D1", DAX);
		DataSource source = DataSource.getInstance();

		// Whole days: the end day 9 Jan includes its 00:00 bar, and with no reserve bars fromIndex
		// is 0.
		DataArrays bars = source.getData(new DataDefinition("DAX", "D1", day("2020.01.08"), day("2020.01.09"), 0, 0, 0, 0));
		assertEquals(2, bars.length);
		assertEquals(0, bars.fromIndex);
		assertEquals(time("2020.01.08 00:00"), bars.time[0]);
		assertEquals(time("2020.01.09 00:00"), bars.time[1]);

		// Saturday: the test starts on Friday's bar
		bars = source.getData(new DataDefinition("DAX", "D1", day("2020.01.11"), day("2020.01.13"), 0, 0, 0, 0));
		assertEquals(2, bars.length);
		assertEquals(time("2020.01.10 00:00"), bars.time[0]);
		assertEquals(time("2020.01.13 00:00"), bars.time[1]);

		// With no file for the symbol the load throws, and the message names the csv path it
		// looked for.
		Exception e = assertThrows(Exception.class, () -> source.getData(new DataDefinition("NODATA", "D1", day("2020.01.08"), day("2020.01.09"), 0, 0, 0, 0)));
		assertTrue(e.getMessage().contains("tests/data/NODATA_D1.csv"), e.getMessage());
	}
}
