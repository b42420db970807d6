/*
 * Base panel that only records the task name it belongs to, which stays "?" until the constructor
 * sets it.
 */
package com.sysarex.core.gui.panels;

import javax.swing.JPanel;

public class TaskPanel extends JPanel {

	
	
	// ======================================================================================================
	// VARIABLES
	protected String taskName = "?";

	
	// ======================================================================================================
	// CONSTRUCTORS 
	public TaskPanel(String taskName) {
		super();
		this.taskName = taskName;
	}
	
	

}
