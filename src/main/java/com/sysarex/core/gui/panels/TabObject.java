/*
 * Plain holder for one task tab: name, label, tooltip, icon, content panel and side-toolbar
 * button.
 */
package com.sysarex.core.gui.panels;

import com.sysarex.core.gui.sideToolbar.TaskButton;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class TabObject {
	public String name 			= "";
	public String label;
	public String toolTip;
	public ImageIcon imageIcon;
	public JPanel panel;
	public TaskButton button;
}
