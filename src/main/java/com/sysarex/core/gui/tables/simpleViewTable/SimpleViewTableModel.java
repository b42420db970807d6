package com.sysarex.core.gui.tables.simpleViewTable;

import com.jidesoft.grid.ToolTipSupport;
import com.sysarex.core.gui.panels.ColumnDefinition;
import com.sysarex.core.gui.panels.ExtendedTableModel;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class SimpleViewTableModel extends ExtendedTableModel implements ToolTipSupport {

	@Override
	public void registerTable(JTable table) {
		
		this.table = table;
		table.setModel(this);
		// With auto-resize off, columns keep the widths given to them, and a wide table scrolls
		// instead of squeezing its columns.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Header height is fixed at 20 px; the large width keeps the header at least as wide as
		// any set of columns.
		table.getTableHeader().setPreferredSize(new Dimension(5000, 20));
		
		ListSelectionModel listMod = table.getSelectionModel();
		listMod.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	
	/**
	 * clear all columns for set
	 */
	public void removeAllColumns() {
		columnsDef.clear();
	}

	/**
	 * add column to columnsDef list
	 * 
	 * @param className		column class (MaxDD, ...)
	 * @param columnName	column name
	 * @param width			width
	 * @param columnTooltip	column tooltip
	 */
	public void addColumn(String className, String columnName, int width, String columnTooltip) {
		// Every column is left-aligned and holds String values.
		columnsDef.add( new ColumnDefinition(columnName, columnTooltip, width, defaultRendererAlignLeft, String.class, className) );
	}

	public void clearTable() {
		// Removes only the rows; the column definitions stay.
		setRowCount(0);
	}
	
	/** 
	 * set needed columns
	 */
	public void addColumns() {
		
		super.addColumns();
		
	}

	/**
	 * configure columns and set table
	 */
	public void printColumns() {

		// Columns must be defined before configureColumns applies them to the table.
		addColumns();
		configureColumns(table);
		
	}
	
	@Override
	public String getToolTipText(int column) {
		ColumnDefinition columnDef = columnsDef.get(column);
		// An entry can be null, which means no tooltip.
		if (columnDef == null)
			return null;
		else
			return columnDef.columnTip;
	}
	
}
