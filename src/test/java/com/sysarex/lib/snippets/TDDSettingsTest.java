/*
 * Tests the static TDD settings store against an ini file written by hand under the test data
 * folder. The test reads the values back through the key builders, the boolean reads and the date
 * parser. It then changes two settings, saves them and compares the whole file. The file is
 * written before the first getter call, and nothing in the test loads it explicitly.
 */
package com.sysarex.lib.snippets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.test.TestApp;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;

class TDDSettingsTest {

	@Test
	void loadsItsIniFileWithItsDatesAndSavesTheChangedSettingsBack() throws Exception {
		TestApp.register();
		Path ini = Path.of(TestApp.DATA_PATH, "settings", "tdd", "tdd.ini");
		Files.createDirectories(ini.getParent());
		// The From line has spaces around "=" and a trailing "// first day". The saved file
		// checked below shows it as "From=01.02.2020", so both the spacing and the comment must be
		// dropped on read.
		Files.writeString(ini, "Download.Symbol.EURUSD.Use=true\n"
				+ "Download.Symbol.EURUSD.DateRange.From = 01.02.2020 // first day\n"
				+ "Export.HigherTimeframe.H1=false\n");

		String from = TDDSettings.getKeyDownloadSymbolFrom("EURUSD");
		assertTrue(TDDSettings.isEnabled(TDDSettings.getKeyDownloadSymbol("EURUSD"), false));
		// GBPUSD has no Use key in the file, so the default passed in (true) is what comes back.
		assertTrue(TDDSettings.isEnabled(TDDSettings.getKeyDownloadSymbol("GBPUSD"), true));
		// Only H1 is present and it is false, so nothing counts as selected yet; setting D1 to
		// true below flips this.
		assertFalse(TDDSettings.isHigherTFselected());
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2020, Calendar.FEBRUARY, 1);
		// The cleared Calendar gives local midnight of 1 February 2020 in milliseconds; dividing
		// by 1000 matches parseDate, which returns seconds.
		assertEquals(c.getTimeInMillis() / 1000, TDDSettings.parseDate(TDDSettings.getValue(from)));
		// Only the dd.MM.yyyy form is accepted, so an ISO date must throw ParseException.
		assertThrows(ParseException.class, () -> TDDSettings.parseDate("2020-02-01"));

		TDDSettings.setValue(TDDSettings.EXPORT_HT_D1, TDDSettings.CONST_VALUE_TRUE);
		// The seconds from parseDate are turned back into milliseconds for Date, and printDate
		// must give "31.12.2020" again for the To key.
		TDDSettings.setValue(TDDSettings.getKeyDownloadSymbolTo("EURUSD"), TDDSettings.printDate(new Date(TDDSettings.parseDate("31.12.2020") * 1000L)));
		assertTrue(TDDSettings.isHigherTFselected());
		TDDSettings.saveToFile();

		// The saved file is sorted by key, holds the two new keys, and rewrites every line as
		// key=value with no comment.
		assertEquals("Download.Symbol.EURUSD.DateRange.From=01.02.2020\n"
				+ "Download.Symbol.EURUSD.DateRange.To=31.12.2020\n"
				+ "Download.Symbol.EURUSD.Use=true\n"
				+ "Export.HigherTimeframe.D1=true\n"
				+ "Export.HigherTimeframe.H1=false\n", Files.readString(ini));
	}
}
