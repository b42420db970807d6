package com.sysarex.futurelib.backtester;

import com.sysarex.lib.time.SQTime;
import com.sysarex.test.TestApp;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

/**
 * Hand-made data files of the backtester tests, where the program keeps them under its data
 * folder: bars in tests/data/<symbol>_<tf>.csv and the symbols in settings/PredefinedSymbols.csv.
 */
public class BarFiles {

	/** Registers the test application, whose data folder holds the symbols file. */
	public static void symbols() throws Exception {
		TestApp.register();
	}

	/** Writes the bars of a symbol and timeframe, one "yyyy.MM.dd,HH:mm,o,h,l,c,v" line each. */
	public static File csv(String symbol, String tf, String... lines) throws Exception {
		// Registering first lets a test write bars without calling symbols() itself.
		symbols();
		File file = new File(TestApp.DATA_PATH + "tests/data/" + symbol + "_" + tf + ".csv");
		file.getParentFile().mkdirs();
		// The trailing newline also ends the last bar line.
		Files.writeString(file.toPath(), String.join("\n", lines) + "\n");
		return file;
	}

	/** Time of "yyyy.MM.dd HH:mm" as the loaders read it. */
	public static long time(String dateMinute) throws Exception {
		// Parses in the JVM's default time zone, so expected times match the loaders only if they
		// parse in it too.
		return new SimpleDateFormat("yyyy.MM.dd HH:mm").parse(dateMinute).getTime();
	}

	/**
	 * Midnight at the start of the date.
	 */
	public static SQTime day(String date) throws Exception {
		return new SQTime(time(date + " 00:00"));
	}
}
