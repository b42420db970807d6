/*
 * JIDE table for displaying a view. It creates its own SimpleViewTableModel and lets that model
 * attach itself, so registerTable sets this table's model, turns off auto resize, widens the
 * header and forces single selection.
 */
package com.sysarex.core.gui.tables.simpleViewTable;

import com.jidesoft.grid.JideTable;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ListSelectionModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleViewTable extends JideTable {

	public static final Logger Log = LoggerFactory.getLogger("SimpleViewTable");

	/** table model class */
	protected SimpleViewTableModel tableModel = null;

	/** view of this table */
	protected SimpleTableView view = null;

	public SimpleViewTable() {

		tableModel = new SimpleViewTableModel();
		tableModel.registerTable(this);

		setBackground(Color.WHITE);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		this.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		this.getTableHeader().setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
	}

	/**
	 * clear table
	 */
	public void clear() {
		// Only the rows are dropped, through setRowCount(0); the column definitions stay.
		tableModel.clearTable();
	}
	
}
