/*
 * Base for panels hosted in JCommonDialog: subclasses define okPressed, and cancelPressed disposes
 * the dialog set through setDialog, which must come first.
 */
package com.sysarex.core.gui.windows.common;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public abstract class JCommonPanel extends JPanel {

	private JCommonDialog dialog;
	
	public abstract void okPressed();
	
	public void cancelPressed() {
		dialog.dispose();
	}
	
	public void setDialog(JCommonDialog dialog) {
		this.dialog = dialog;
	}
	
	public JCommonDialog getDialog() {
		return dialog;
	}

}
