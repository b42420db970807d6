/*
 * Keeps a list of row wrappers and a list of column entries and presents them to a JTable. When
 * the model is selectable, column 0 is a Boolean checkbox tied to each row's used flag. Every
 * other cell is built on demand as a TableCellData that pairs the row value with that column's
 * entry and the databank name. registerTable installs the model on a table and sets its sizing and
 * selection mode. Checkbox changes raise "DatabankSelectionChanged" whenever a databank name has
 * been set.
 */
package com.sysarex.core.gui.tables;

import com.jidesoft.grid.ToolTipSupport;
import com.sysarex.lib.plugins.SQGlobalEvents;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

public class ViewTableModel extends AbstractTableModel implements ToolTipSupport
{
	
	/**
	 * Each entry wraps one row's value and its selection flag; the row index is the list index.
	 */
	private ArrayList<Data> dataList = new ArrayList<Data>();
	/**
	 * Column indexes map straight into this list, so when selectable the entry at index 0 is
	 * shadowed by the checkbox column and never used for values or names.
	 */
	private ArrayList<TableColumnEntry> columnList = new ArrayList<TableColumnEntry>();
	private JTable table = null;
	private boolean selectable = false;
	private String databankName = null;
	
	public ViewTableModel(boolean selectable)
	{
		this.selectable = selectable;
	}
	
	public void removeAllColumns()
	{
		columnList.clear();
	}
	
	public void clearTable()
	{
		// Removes row 0 until the list is empty; each removal fires a full data-changed event, so
		// clearing n rows fires n events.
		while (this.getRowCount() != 0)
		{
			this.removeRow(0);
		}
	}
	
	public void setValueAt(Object value, int row, int column)
	{
		Data data = dataList.get(row);
		// Only the checkbox column stores anything, and value must be a Boolean, as getColumnClass
		// reports; edits to other columns change no data but still fire a cell update.
		if(column == 0 && selectable) {
			data.used = (Boolean)value;
			if(databankName != null)
				SQGlobalEvents.getInstance().callChangeEvent("DatabankSelectionChanged", databankName);
		}
		this.fireTableCellUpdated(row, column);
	}

	// registers table in ViewTableModel
	public void registerTable(JTable table, String databankName, Boolean multiSelect)
	{
		this.table = table;
		this.databankName = databankName;
		table.setModel(this);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // auto resize disabled
		table.getTableHeader().setPreferredSize(new Dimension(5000, 20));
		
		ListSelectionModel listMod = table.getSelectionModel();
		if(multiSelect)
			listMod.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION); // multi selection
		else
			listMod.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // single selection
		
	}

	
	@Override
	public boolean isCellEditable(int row, int col)
	{
		if(selectable && col == 0)
			return true;
		
		// For columns other than the checkbox, the column definition decides, read through the
		// TableCellData that getValueAt builds.
		Object value = this.getValueAt(row, col);
		if(value instanceof TableCellData)
		{
			// check if column is editable
			TableCellData data = (TableCellData) value;
			return data.tableColumnEntry.tableColumn.isEditable();
		}
		
		return false;
		
	}
	
	@Override
	public Class getColumnClass(int col)
	{
		if(selectable && col == 0)
			return Boolean.class;
		
		return TableCellData.class;
	}
	
	// returns number of rows in table
	public int getRowCount()
	{
		return dataList.size();
	}
	
	// returns number of columns in table
	public int getColumnCount()
	{
		return columnList.size();
	}
	
	// returns value at cell position
	public Object getValueAt(int row, int column)
	{
		Data data = dataList.get(row);
		if(column == 0 && selectable)
			return data.used;
		
		// A new TableCellData is created on every call; cell objects are not cached between
		// paints.
		return new TableCellData(data.value, this.columnList.get(column), this.databankName);
	}
	
	// adds new row (new Result Data)
	public void addRow(Object value)
	{
		dataList.add(new Data(value));
		// Fires a full data-changed event rather than a row-inserted one, so the table refreshes
		// everything on each added row.
		this.fireTableDataChanged();
	}
	
	// removes Result Data row
	public void removeRow(int row)
	{
		dataList.remove(row);
		this.fireTableDataChanged();
	}
	
	public void selectAll(boolean selected)
	{
		for(Data data : dataList) {
			data.used = selected;
		}
		// All flags change first, then one refresh and one selection event follow, rather than one
		// per row.
		this.fireTableDataChanged();
		if(databankName != null)
			SQGlobalEvents.getInstance().callChangeEvent("DatabankSelectionChanged", databankName);
	}

	// returns column name
	public String getColumnName(int column)
	{
		if(selectable && column == 0)
			return " ";
		
		TableColumnEntry c = this.columnList.get(column);
		// Falls back to the column's short name when the title is null or empty.
		return (c.title != null && !c.title.equals("")) ? c.title : c.getColumnShortName();
	}
	
	// adds new column to table
	public void addColumn(TableColumnEntry column)
	{
		this.columnList.add(column);
	}
	
	
	// class for holding row Data
	private class Data
	{
		public boolean used = false;
		public Object value = null;
		
		public Data(Object value)
		{
			this.value = value;
		}
	}


	@Override
	public String getToolTipText(int column) {
		TableColumnEntry columnEntry = columnList.get(column);
		// Returns null when the column entry or its column definition is missing.
		if(columnEntry != null && columnEntry.tableColumn != null)
			return columnEntry.tableColumn.getColumnTooltip();
		
		return null;
	}

}
