/*
 * Runs the plugin jar builder as a desktop application. main hands a new instance to MainApp and
 * then calls MainApp.start. startApp builds and shows the builder window on the Swing event
 * thread. Of the MainAppIface methods, only _getDataPath and _getDb return computed values; the
 * rest return fixed constants such as null, false, 0 or true.
 */
package com.sysarex.core.pluginsJarBuilder;

import com.sysarex.core.app.MainAppIface;
import com.sysarex.core.db.BaseDb;
import com.sysarex.core.gui.panels.SQSplashScreen;
import com.sysarex.core.gui.panels.SQStatusBar;
import com.sysarex.core.gui.panels.TaskFrame;
import com.sysarex.lib.app.MainApp;

import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.UIManager;

public class AutoPluginsJarBuilder extends MainApp implements MainAppIface {

	/**
	 * Absolute working directory with a trailing slash. It is set once in the constructor and
	 * returned by _getDataPath.
	 */
	private String appPath = null;

	public static void main(String[] args) {
		MainApp.add(new AutoPluginsJarBuilder());
		MainApp.start();
	}

	public AutoPluginsJarBuilder() {
		// An empty path made absolute resolves to the current working directory, so a run from
		// /opt/builder gives appPath "/opt/builder/".
		File file = new File("");
		appPath = file.getAbsolutePath() + "/";
	}

	
	@Override
	public String _getDataPath() {
		return appPath;
	}

	@Override
	public void startApp() {
		System.out.println("Start AutoPluginsJarBuilder");

		// All setup runs on the event dispatch thread, where Swing components must be created and
		// shown. startApp itself returns right away.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				Db.init();

				try {
					// If the system look and feel cannot be set, the failure is only printed and
					// the window still opens with the default look.
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				} catch (Exception e) {
					e.printStackTrace();
				}

				AutoPluginsJarBuilderWindow frame = new AutoPluginsJarBuilderWindow();
				// Closing the window ends the whole JVM with status 0, including any export still
				// running on a worker thread.
				frame.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosing(WindowEvent e) {
						System.out.println("Exit AutoPluginsJarBuilder");
						System.exit(0);
					}
				});
				// pack sizes the frame to its components' preferred sizes before it is made
				// visible.
				frame.pack();
				frame.setVisible(true);
			}
		});
	}

	@Override
	public boolean _isRelease() {
		return false;
	}

	@Override
	public int _getAppVersion() {
		return 0;
	}

	@Override
	public JFrame _getFrame() {
		// Returns null rather than the window created in startApp.
		return null;
	}

	@Override
	public String _getHelpFile() {
		return null;
	}

	@Override
	public String _getProduct() {
		return null;
	}

	@Override
	public ImageIcon _getHelpIcon() {
		return null;
	}

	@Override
	public SQSplashScreen _getSplashScreen() {
		return null;
	}

	@Override
	public TaskFrame _getTaskFrame() {
		return null;
	}

	@Override
	public SQStatusBar _getAppStatusBar() {
		return null;
	}

	@Override
	public BaseDb _getDb() {
		return Db.getDb();
	}

	@Override
	public void _openAboutDialog(boolean displayLicensePanel) {
		// do nothing
	}

	@Override
	public int _getLicenseType() {
		return 0;
	}

	@Override
	public String _getLicenseOwner() {
		return null;
	}

	@Override
	public String _getLicenseCode() {
		return null;
	}

	@Override
	public String _getHardwareID() {
		return null;
	}

	@Override
	public String _getDiskSN() {
		return null;
	}

	@Override
	public String _getUniqID() {
		return null;
	}

	@Override
	public long _getDateID() {
		return 0;
	}

	@Override
	public String _getMACaddress() {
		return null;
	}

	@Override
	public ImageIcon _getSmallHelpIcon() {
		return null;
	}

	@Override
	public boolean _isItFreeVersion() {
		return true;
	}

	@Override
	public boolean _runInConsole() {
		return false;
	}

	@Override
	public String _getMode() {
		return null;
	}


}
