/*
 * Declares what an application object must supply to shared code: release and mode flags, data
 * path, version, main frame, splash screen, task frame, status bar, database, help resources and
 * an about dialog. It also declares license and machine identifiers (owner, code, hardware, disk
 * serial, MAC, date) and the free-version and console checks. Implementations carry all behaviour,
 * since the interface holds no state or constants.
 */
package com.sysarex.core.app;

import com.sysarex.core.db.BaseDb;
import com.sysarex.core.gui.panels.SQSplashScreen;
import com.sysarex.core.gui.panels.SQStatusBar;
import com.sysarex.core.gui.panels.TaskFrame;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public interface MainAppIface {

	//interface methods
	public boolean _isRelease();
	public String _getMode();
	public String _getDataPath();
	public void startApp();
	
	public int _getAppVersion();
	
	public JFrame _getFrame();
	public String _getHelpFile();
	public String _getProduct();
	public ImageIcon _getHelpIcon();
	public ImageIcon _getSmallHelpIcon();
	
	public SQSplashScreen _getSplashScreen();
	public TaskFrame _getTaskFrame();

	public SQStatusBar _getAppStatusBar();
	public BaseDb _getDb();
	
	public void _openAboutDialog(boolean p_showSuportMsg);
	
	
	//license support
	//---------------
	public int _getLicenseType();
	public String _getLicenseOwner();
	public String _getLicenseCode();
	public String _getHardwareID();
	public String _getDiskSN();
	public String _getUniqID();
	public long _getDateID();
	public String _getMACaddress();
	
	public boolean _isItFreeVersion();

	public boolean _runInConsole();

}
