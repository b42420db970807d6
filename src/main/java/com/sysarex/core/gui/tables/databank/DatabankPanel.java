/*
 * Places a databank's table in a scroll pane in the center, with the databank's control panel
 * above it, and passes change events on to both.
 */
package com.sysarex.core.gui.tables.databank;

import com.sysarex.lib.databank.Databank;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DatabankPanel extends JPanel {

	private DatabankTable databankTable;
	private DatabankControlPanel databankControlPanel = null;
	
	private Databank databank;
	
	public DatabankControlPanel getDatabankControlPanel() {
		return databankControlPanel;
	}
	
	public DatabankPanel(Databank _databank)
	{
		super();
		
		databank = _databank;
		// The panel shows the databank's own table, so views chosen in the control panel are
		// applied to the table shown here.
		databankTable = _databank.getDatabankTable();
		databankControlPanel = new DatabankControlPanel(databank);

		initComponents();
	}
	
	public Databank getDatabank() {
		return databank;
	}
	
	public String getDatabankName() {
		return databank.getName();
	}

	// GUI components
	private void initComponents() {
		
		this.setLayout( new BorderLayout(0, 0));
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(databankTable);
		this.add(scrollPane,BorderLayout.CENTER);
		
		this.add(databankControlPanel, BorderLayout.NORTH);
	}
	
	public void changeEvent(String key, Object value)
	{
		// For "ResultTypeChange" the value must be a String and goes to the table; every key, that
		// one included, is then passed to the control panel.
		if(key.equals("ResultTypeChange"))
			databankTable.resultPLTypeChanged((String)value);
		databankControlPanel.changeEvent(key, value);
	}
	
	
	
}
