package com.sysarex.core.lib;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.utils.SQUtils;
import com.sun.jna.platform.win32.User32;
import com.sun.jna.platform.win32.WinDef;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuantEditorRunner {

	public static final Logger Log = LoggerFactory.getLogger("QuantEditor");

	/**
	 * check if qe is started - if not, start it, otherwise activate its main
	 * window
	 */
	public static void run() {

		if (!MainApp.getDb().uniqueQEInstanceExists()) {
			startQEInstance();
		} else {
			User32 user32 = User32.INSTANCE;
			int length = 512;
			WinDef.HWND hwnd = user32.FindWindow(null, "QuantEditor");

			if (hwnd != null) {
				Log.info("QuantEditor Window found, switching");
				user32.ShowWindow(hwnd, 9);
				user32.SetForegroundWindow(hwnd);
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
						Thread.currentThread().interrupt();
					}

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
			if (MainApp.isRelease()) {
				if (MainApp.is32BitVersion()) {
					Log.info("Starting QuantEditor 32 bit (1)");
					Runtime.getRuntime().exec("QuantEditor32.exe");
				} else {
					Log.info("Starting QuantEditor 64 bit (1)");
					Runtime.getRuntime().exec("QuantEditor.exe");
				}
			} else {
				Log.info("Starting QuantEditor (2)");
				Runtime.getRuntime().exec("java -splash:internal/qe_splash.png -jar QuantEditor.jar");
			}
			Log.info("QuantEditor should be started");
		} catch (Exception e) {
			Log.error("Unable to launch the QuantEditor.", e);
			SQUtils.showExceptionDialog(new Exception("Unable to launch the QuantEditor.", e), "Application Error");
		}
	}

}
