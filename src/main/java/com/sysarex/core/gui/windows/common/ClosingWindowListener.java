/*
 * Window listener that fires the global change event named by its key both when a window is
 * closing and once it is closed. Given a dialog, it turns off the dialog's own close action and
 * runs the panel's cancel handling on closing instead.
 */
package com.sysarex.core.gui.windows.common;

import com.sysarex.lib.plugins.SQGlobalEvents;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.WindowConstants;

public class ClosingWindowListener extends WindowAdapter {
	
	private String key;
	private JCommonDialog dlg;
	
	public ClosingWindowListener(String key) {
		this.key = key;
	}
	
	public ClosingWindowListener(String key, JCommonDialog dlg) {
		this(key);
		this.dlg = dlg;
		dlg.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// The event fires before cancel handling, so listeners see it while the dialog still
		// exists.
		SQGlobalEvents.getInstance().callChangeEvent(key, null);
		if (dlg != null)
			dlg.contentPanel.cancelPressed();
	}

	@Override
	public void windowClosed(WindowEvent e) {
		SQGlobalEvents.getInstance().callChangeEvent(key, null);
	}
}
