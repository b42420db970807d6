package com.sysarex.lib.app;

import com.sysarex.core.app.MainAppIface;
import com.sysarex.core.db.BaseDb;
import com.sysarex.core.gui.panels.SQSplashScreen;
import com.sysarex.core.gui.panels.SQStatusBar;

import java.awt.Color;

import javax.swing.JFrame;

/**
 * Static access to the running application: the program registers its MainAppIface with add(),
 * starts it with start(), and every static getter forwards to the matching _getX() of it.
 */
public abstract class MainApp {

	/** Light blue background of panels. */
	public static final Color COLOR_BLUISH = new Color(233, 239, 248);

	/**
	 * Null until add() is called. Before that, every method here except is32BitVersion throws a
	 * NullPointerException.
	 */
	private static MainAppIface app = null;

	public static void add(MainAppIface application) {
		// A second call replaces the first application for every later call.
		app = application;
	}

	public static void start() {
		app.startApp();
	}

	public static boolean isRelease() {
		return app._isRelease();
	}

	public static String getMode() {
		return app._getMode();
	}

	public static String getDataPath() {
		return app._getDataPath();
	}

	public static int getAppVersion() {
		return app._getAppVersion();
	}

	public static JFrame getFrame() {
		return app._getFrame();
	}

	public static String getProduct() {
		return app._getProduct();
	}

	public static BaseDb getDb() {
		return app._getDb();
	}

	public static String getLicenseCode() {
		return app._getLicenseCode();
	}

	public static String getHardwareID() {
		return app._getHardwareID();
	}

	public static String getDiskSN() {
		return app._getDiskSN();
	}

	public static String getUniqID() {
		return app._getUniqID();
	}

	public static long getDateID() {
		return app._getDateID();
	}

	public static String getMACaddress() {
		return app._getMACaddress();
	}

	public static boolean isItFreeVersion() {
		return app._isItFreeVersion();
	}

	/**
	 * True when this JVM is a 32-bit one.
	 */
	public static boolean is32BitVersion() {
		// The constant comes first, so a JVM that does not set this property gives false instead
		// of throwing.
		return "32".equals(System.getProperty("sun.arch.data.model"));
	}

	/**
	 * Shows the step of the start on the splash screen, when the application has one.
	 */
	public static void drawSplashProgress(String text) {
		// A null splash screen is skipped, so this may be called whether or not one is showing.
		SQSplashScreen splash = app._getSplashScreen();
		if (splash != null) {
			splash.drawProgress(text);
		}
	}

	/**
	 * Shows the value under its key in the status bar, when the application has one.
	 */
	public static void printStatusBarValue(String key, String value) {
		// A null status bar is skipped, so callers need not check for one.
		SQStatusBar statusBar = app._getAppStatusBar();
		if (statusBar != null) {
			statusBar.printValue(key, value);
		}
	}
}
