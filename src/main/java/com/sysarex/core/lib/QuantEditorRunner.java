package com.sysarex.core.lib;

import com.sun.jna.platform.win32.WinUser;
import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.utils.SQUtils;
import com.sun.jna.platform.win32.User32;
import com.sun.jna.platform.win32.WinDef;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts QuantEditor, or brings its running window to the front.
 */
public class QuantEditorRunner {

	public static final Logger Log = LoggerFactory.getLogger("QuantEditor");

	/**
	 * check if qe is started - if not, start it, otherwise activate its main
	 * window
	 */
	public static void run() {

		// The database's unique-instance check decides whether QuantEditor counts as running.
		if (!MainApp.getDb().uniqueQEInstanceExists()) {
			startQEInstance();
		} else if (!isWindows()) {
			// its window can be found and raised only through the Windows API
			Log.info("QuantEditor is already running");
		} else {
			if (QEWindow.activate()) {
				Log.info("QuantEditor Window found, switching");
			} else {
				// no qe handle exists, but qe lock exists -> probably old lock
				// is still here, because qe was closed abruptly
				// lets try to delete old lock file
				Log.info("No QuantEditor HWND found");

				try {
					Log.info("Trying to delete QE lock file");

					File f = new File(MainApp.getDataPath() + "db/qel.lock.db");

					if (f.exists()) {
						Log.info("QE lock file exists");
						f.delete();
						Log.info("QE lock delete successful");
					}

					// small delay before attempting to start QE again
					try {
						Thread.sleep(600);
					} catch (InterruptedException ex) {
						// This restores the interrupt flag so code further up can still see it.
						Thread.currentThread().interrupt();
					}

					// This re-checks after the lock file is removed. If the instance check still
					// holds, no second process is launched.
					if (!MainApp.getDb().uniqueQEInstanceExists()) {
						startQEInstance();
					} else
						Log.info("Second attempt failed - QE is probably still running");

				} catch (Exception e) {
					Log.error("Unable to delete QE lock file.", e);
				}
			}
		}
	}

	/**
	 * start QE instance, must be sure that qe is not already started
	 */
	private static void startQEInstance() {
		try {
			// The single command string is split on whitespace, and relative names resolve against
			// the working directory.
			Runtime.getRuntime().exec(command());
			Log.info("QuantEditor should be started");
		} catch (Exception e) {
			Log.error("Unable to launch the QuantEditor.", e);
			SQUtils.showExceptionDialog(new Exception("Unable to launch the QuantEditor.", e), "Application Error");
		}
	}

	/**
	 * The command that starts QE: its .exe in a release on Windows, else its jar.
	 */
	static String command() {
		// Outside a Windows release build, the jar is started with its splash image.
		if (MainApp.isRelease() && isWindows()) {
			if (MainApp.is32BitVersion()) {
				Log.info("Starting QuantEditor 32 bit (1)");
				return "QuantEditor32.exe";
			} else {
				Log.info("Starting QuantEditor 64 bit (1)");
				return "QuantEditor.exe";
			}
		}
		Log.info("Starting QuantEditor (2)");
		return "java -splash:internal/qe_splash.png -jar QuantEditor.jar";
	}

	private static boolean isWindows() {
		return System.getProperty("os.name").startsWith("Windows");
	}

	/**
	 * The Windows API calls, in a class of their own so that JNA is loaded only on Windows.
	 */
	private static class QEWindow {

		/**
		 * Shows and raises the QE window; false when there is none.
		 */
		static boolean activate() {
			User32 user32 = User32.INSTANCE;
			// This matches a top-level window by its exact title "QuantEditor". The null class
			// name accepts any window class.
			WinDef.HWND hwnd = user32.FindWindow(null, "QuantEditor");

			if (hwnd == null) {
				return false;
			}
			// SW_RESTORE un-minimizes the window before it is raised.
			user32.ShowWindow(hwnd, WinUser.SW_RESTORE);
			user32.SetForegroundWindow(hwnd);
			return true;
		}
	}

}
