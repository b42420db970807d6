/*
 * Backs a one-column Swing table that lists view column entries. Each row shows the entry's full
 * column name, plus any custom title in brackets, and the title can be edited in place. The list
 * it holds is the live list passed to setColumns and returned by getColumns, so changes made
 * outside show only after refresh(). add and remove notify listeners themselves.
 */
package com.sysarex.core.gui.tables.databank.manageViews;

import com.sysarex.core.gui.tables.ReorderableTableModel;
import com.sysarex.core.gui.tables.TableColumnEntry;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class ColumnEntryTableModel extends AbstractTableModel implements ReorderableTableModel {

	private ArrayList<TableColumnEntry>  columns = new ArrayList<TableColumnEntry>();
	
	private boolean editable = true;
	
	public ColumnEntryTableModel() {
	}
	
	public void refresh() {
		super.fireTableDataChanged();
	}
	
	public int getColumnCount() {
		return 1;
	}
	
	public int getRowCount() {
		return columns.size();
	}
	
	/**
	 * The trimmed text replaces the entry's title whatever column is passed; value must be
	 * non-null because toString is called on it.
	 */
	public void setValueAt(Object value, int row, int col) {
		TableColumnEntry c = columns.get(row);
		c.title = value.toString().trim();
	}
	
	public Object getValueAt(int row, int col) {
		
		TableColumnEntry  c = columns.get(row);
		
		// With a title of "OOS" the cell reads the full name followed by " [OOS]"; a null or empty
		// title leaves just the full name.
		String name = c.tableColumn.getFullName(c.dataType, c.direction, c.sampleType, c.plType);
		
		if(c.title != null && !c.title.equals("")) {
			name += " [" + c.title + "]";
		}
		
		return name;
	}

	public String getColumnName(int col) {
		return null;
	}
	

	public boolean isCellEditable(int row, int column) {
		return this.editable;
	}
	

	public void add(TableColumnEntry c) {
		this.columns.add(c);
    	fireTableDataChanged();
	}
	
	public ArrayList<TableColumnEntry> getColumns() {
		return this.columns;
	}

	public void setColumns(ArrayList<TableColumnEntry> columns) {
		this.columns = columns;
		
		fireTableDataChanged();
	}

	public void add(int row, TableColumnEntry c) {
		this.columns.add(row, c);
    	fireTableDataChanged();
	}
	
	public TableColumnEntry getColumnAt(int row){
		return columns.get(row);
	}

	public void remove(TableColumnEntry column) {
		this.columns.remove(column);
		fireTableDataChanged();
	}
	
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void reorder(int fromIndex, int toIndex) {
		TableColumnEntry column = columns.get(fromIndex);
		// removing the source entry shifts the later target index down by one
		if(fromIndex < toIndex) {
			toIndex--;
		}
		// Moving from 1 to 3 in [A,B,C,D]: toIndex becomes 2, removal gives [A,C,D], insertion
		// gives [A,C,B,D], so B lands just before the entry that was at index 3.
		columns.remove(fromIndex);
		columns.add(toIndex, column);
		
	}
	
}
