package com.sysarex.test;

import com.sysarex.core.app.MainAppIface;
import com.sysarex.core.db.BaseDb;
import com.sysarex.core.gui.panels.SQSplashScreen;
import com.sysarex.core.gui.panels.SQStatusBar;
import com.sysarex.core.gui.panels.TaskFrame;
import com.sysarex.core.pluginsJarBuilder.Db;
import com.sysarex.lib.app.MainApp;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * The application the tests register with MainApp, as the larger program registers itself: its
 * data folder is the working directory of the tests, and its settings store is a BaseDb there.
 */
public class TestApp implements MainAppIface {

	/**
	 * The working directory, ending in a slash, also returned by _getDataPath().
	 */
	public static final String DATA_PATH = new File("").getAbsolutePath() + "/";

	/**
	 * Public and not final, so a test can change it. _getProduct() reads it on every call.
	 */
	public static String product = "SQ";

	/**
	 * The symbols file of the data folder, settings/PredefinedSymbols.csv: a header, two symbols
	 * and a row with a missing field. The symbols table reads it once, whichever test is first.
	 */
	public static final String SYMBOLS = "Symbol;Description;PointValue;TickSize;Currency\n"
			+ "EURUSD;Euro vs US Dollar;100000;0.0001;USD\n"
			+ "GC;Gold;100;0.1;USD\n"
			+ "BAD;Row without currency;10;0.5\n";

	public static void register() {
		MainApp.add(new TestApp());
		// The Db is initialised only once, however often register() is called.
		if (Db.getDb() == null) {
			Db.init();
		}
		try {
			// The symbols file is written again on every call, replacing whatever is there.
			Path symbols = Path.of(DATA_PATH, "settings", "PredefinedSymbols.csv");
			Files.createDirectories(symbols.getParent());
			Files.writeString(symbols, SYMBOLS);
		} catch (IOException e) {
			// Wrapped so that register() needs no throws clause.
			throw new UncheckedIOException(e);
		}
	}

	@Override public boolean _isRelease() { return false; }
	@Override public String _getMode() { return "test"; }
	@Override public String _getDataPath() { return DATA_PATH; }
	@Override public void startApp() { }
	@Override public int _getAppVersion() { return 100; }
	@Override public JFrame _getFrame() { return null; }
	@Override public String _getHelpFile() { return null; }
	@Override public String _getProduct() { return product; }
	@Override public ImageIcon _getHelpIcon() { return null; }
	@Override public ImageIcon _getSmallHelpIcon() { return null; }
	@Override public SQSplashScreen _getSplashScreen() { return null; }
	@Override public TaskFrame _getTaskFrame() { return null; }
	@Override public SQStatusBar _getAppStatusBar() { return null; }
	@Override public BaseDb _getDb() { return Db.getDb(); }
	@Override public void _openAboutDialog(boolean showSupportMsg) { }
	@Override public int _getLicenseType() { return 0; }
	@Override public String _getLicenseOwner() { return null; }
	@Override public String _getLicenseCode() { return null; }
	@Override public String _getHardwareID() { return "test"; }
	@Override public String _getDiskSN() { return "test"; }
	@Override public String _getUniqID() { return "test"; }
	@Override public long _getDateID() { return 0; }
	@Override public String _getMACaddress() { return "test"; }
	@Override public boolean _isItFreeVersion() { return true; }
	@Override public boolean _runInConsole() { return false; }
}
