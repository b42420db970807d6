/*
 * Lazily created singleton of plugin settings, loaded from tdd.ini under the data path or from a
 * path set with setConfigFilePath. The static getters and setters forward to that one instance.
 * Key constants and key builders name the entries for export options and for per-symbol download
 * ranges. The date helpers convert between "dd.MM.yyyy" text and whole seconds since the epoch at
 * local midnight.
 */
package com.sysarex.lib.snippets;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.plugins.SQPluginSettings;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TDDSettings extends SQPluginSettings {

	public static final Logger Log = LoggerFactory.getLogger("TDDSettings");
	/**
	 * This path is used whenever configFilePath is null, both when loading and when saving.
	 */
	private static final String SETTINGS_FILE_PATH = MainApp.getDataPath() + "/settings/tdd/tdd.ini";
	private static TDDSettings instance = null;
	/**
	 * Shared by printDate and parseDate, so text from printDate parses back to the same day.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	/**
	 * The constructor reads this only once, so it must be set before the first getInstance call to
	 * affect loading; saveToFile reads it on every call.
	 */
	private static String configFilePath = null;

	public static String printDate(Date date) {
		return dateFormat.format(date);
	}

	public static int parseDate(String strDate) throws Exception {
		Date date = dateFormat.parse(strDate);
		// Rebuilds the date at 00:00:00 local time and drops any time part. getYear returns years
		// since 1900, which is the same form this constructor expects.
		date = new Date(date.getYear(), date.getMonth(), date.getDate(), 0, 0, 0);

		// Milliseconds are divided down to whole seconds and narrowed to int.
		return (int) (date.getTime() / 1000);
	}

	public static TDDSettings getInstance() {
		if (instance == null)
			instance = new TDDSettings();

		return instance;
	}

	private TDDSettings() {
		try {
			// Load failures are logged rather than thrown, so getInstance still returns an
			// instance.
			loadFromFile(new File(configFilePath == null ? SETTINGS_FILE_PATH : configFilePath));
		} catch (Exception ex) {
			Log.error("Exc.", ex);
		}
	}

	public static String DEFAULT_OUTPUT_DIRECTORY_PATH = MainApp.getDataPath() + "tickdata";

	public static final String CONST_VALUE_TRUE = "true";
	public static final String CONST_VALUE_FALSE = "false";
	public static final String CONST_VALUE_ALL = "all";
	public static final String CONST_VALUE_NONE = "none";
	public static final String CONST_VALUE_AUTO = "auto";
	
	
	// export section
	public static final String OUTPUT_DIRECTORY_PATH = "OutputDirectory.Path";
	public static final String EXPORT_DATERANGE_FROM = "Export.DateRange.From";
	public static final String EXPORT_DATERANGE_TO = "Export.DateRange.To";
	public static final String EXPORT_TIMEZONE = "Export.Timezone";
	public static final String EXPORT_REMOVE_WEEKEND_DATA = "Export.RemoveWeekendData";
	public static final String EXPORT_AUTO_EXPORT_TO_CSV = "Export.AutomaticExportToCSV";
	public static final String EXPORT_HT_M1 = "Export.HigherTimeframe.M1";
	public static final String EXPORT_HT_M5 = "Export.HigherTimeframe.M5";
	public static final String EXPORT_HT_M15 = "Export.HigherTimeframe.M15";
	public static final String EXPORT_HT_M30 = "Export.HigherTimeframe.M30";
	public static final String EXPORT_HT_H1 = "Export.HigherTimeframe.H1";
	public static final String EXPORT_HT_H4 = "Export.HigherTimeframe.H4";
	public static final String EXPORT_HT_D1 = "Export.HigherTimeframe.D1";
	public static final String EXPORT_FILES_POSTFIX = "Export.Files.Postfix";

	public static final String getKeyDownloadSymbol(String symbol) {
		// A symbol EURUSD gives the key "Download.Symbol.EURUSD.Use"; the From and To builders
		// follow the same pattern.
		return "Download.Symbol." + symbol + ".Use";
	}

	public static final String getKeyDownloadSymbolFrom(String symbol) {
		return "Download.Symbol." + symbol + ".DateRange.From";
	}

	public static final String getKeyDownloadSymbolTo(String symbol) {
		return "Download.Symbol." + symbol + ".DateRange.To";
	}

	public static void setValue(String key, String value) {
		getInstance().set(key, value);
	}

	public static String getValue(String key) {
		return getInstance().getString(key);
	}

	public static String getValue(String key, String defaultValue) {
		return getInstance().getString(key, defaultValue);
	}

	public static boolean isEnabled(String key, boolean defaultValue) {
		String value = getInstance().getString(key);
		if (value == null)
			return defaultValue;

		// Boolean.valueOf is true only for "true" in any letter case. Other stored text such as
		// "yes" reads as false, and only a missing key gives the default.
		return Boolean.valueOf(value);
	}

	public static boolean isHigherTFselected() {
		boolean m1 = isEnabled(EXPORT_HT_M1, false);
		boolean m5 = isEnabled(EXPORT_HT_M5, false);
		boolean m15 = isEnabled(EXPORT_HT_M15, false);
		boolean m30 = isEnabled(EXPORT_HT_M30, false);
		boolean h1 = isEnabled(EXPORT_HT_H1, false);
		boolean h4 = isEnabled(EXPORT_HT_H4, false);
		boolean d1 = isEnabled(EXPORT_HT_D1, false);

		// Returns true when at least one of the seven higher-timeframe keys is enabled; missing
		// keys count as disabled.
		if (!m1 && !m5 && !m15 && !m30 && !h1 && !h4 && !d1) {
			return false;
		}
		return true;
	}

	/**
	 * Writes to configFilePath if it was set, and otherwise to the default path.
	 */
	public static void saveToFile() {
		try {
			// Write failures are logged, not passed on to the caller.
			getInstance().saveToFile(new File(configFilePath == null ? SETTINGS_FILE_PATH : configFilePath));
		} catch (Exception ex) {
			Log.error("Exc.", ex);
		}
	}

	public static void setConfigFilePath(String configFilePath) {
		TDDSettings.configFilePath = configFilePath;
	}
}
