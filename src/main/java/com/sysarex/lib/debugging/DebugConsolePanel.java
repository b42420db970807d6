/*
 * Builds the content of the log console dialog: one tab holds a split pane with the message-type
 * config table on the left and the trimmed log on the right, and a second tab holds the general
 * log. Building it creates a new config panel, which registers itself as the message-type listener
 * and so replaces any earlier one.
 */
package com.sysarex.lib.debugging;

import com.sysarex.core.gui.windows.common.JCommonPanel;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DebugConsolePanel extends JCommonPanel {

	private static final Logger Log = LoggerFactory.getLogger("DebugConsolePanel");  

	private DebugConsole debugConsole = DebugConsole.getInstance();
	
	public DebugConsolePanel() {
		
		initComponents();		
	}
	
	
	private void initComponents() {
		
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		
		DebugConsoleLogPanel debugConsoleLogPanel = new DebugConsoleLogPanel();
		GeneralLogPanel generalLogPanel = new GeneralLogPanel();
		
		
		DebugeConsoleConfigPanel configPanel = new DebugeConsoleConfigPanel();
		
		// The minimum size stops the split divider from shrinking the config side below 150 by 50
		// pixels.
		Dimension minimumSize = new Dimension(150, 50);
		configPanel.setMinimumSize(minimumSize);
		
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, configPanel, debugConsoleLogPanel);
		
		tabbedPane.addTab("Debug Console", splitPane);
		tabbedPane.addTab("Logs", generalLogPanel);
		
		
		
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 665, Short.MAX_VALUE)
					.addGap(12))
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 340, Short.MAX_VALUE)
					.addGap(9))
		);
		
		
		
		setLayout(groupLayout);
				
		
	}
		
	/**
	 * OK needs no action; each change takes effect as soon as it is made in the table.
	 */
	@Override
	public void okPressed() {
		//none		
	}
		
}
