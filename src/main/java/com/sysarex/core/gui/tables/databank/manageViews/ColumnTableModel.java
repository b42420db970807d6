/*
 * Backs a one-column table with no header text that lists table columns by their column name. add
 * only appends to the public list and does not notify listeners, so refresh() must follow to show
 * new rows.
 */
package com.sysarex.core.gui.tables.databank.manageViews;

import com.sysarex.core.gui.tables.TableColumn;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class ColumnTableModel extends AbstractTableModel {

	public ArrayList<TableColumn>  columns = new ArrayList<TableColumn>();
	
	public ColumnTableModel() {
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

	public Object getValueAt(int row, int col) {
		return columns.get(row).getColumnName();
	}
	
	public String getColumnName(int col) {
		return null;
	}
	
	public void add(TableColumn c) {
		this.columns.add(c);
	}
	
}
