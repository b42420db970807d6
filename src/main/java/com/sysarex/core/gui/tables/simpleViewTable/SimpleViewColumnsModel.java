/*
 * Table model that shows a list of SimpleTableColumn entries as rows in a single column of display
 * names. Callers edit its list directly or through add, then fire the change event themselves.
 */
package com.sysarex.core.gui.tables.simpleViewTable;

import com.sysarex.core.gui.tables.ReorderableTableModel;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class SimpleViewColumnsModel extends AbstractTableModel implements ReorderableTableModel {

	public ArrayList<SimpleTableColumn> columns = new ArrayList<SimpleTableColumn>();
	
	public void refresh(){
		fireTableDataChanged();
	}

	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public int getRowCount() {
		return columns.size();
	}

	@Override
	public Object getValueAt(int row, int col) {
		return columns.get(row).name;
	}

	public String getColumnName(int col) {
		return null;
	}
	
	public void add(SimpleTableColumn c) {
		columns.add(c);
	}
	
	public void add(int row, SimpleTableColumn c) {
		columns.add(row, c);
	}

	public SimpleTableColumn getColumnAt(int row) {
		return columns.get(row);
	}
	
	public void reorder(int fromIndex, int toIndex) {
		SimpleTableColumn column = columns.get(fromIndex);
	
		// toIndex is a drop position counted before the removal, so a move downward lowers it by
		// one. With A,B,C,D, reorder(1,3) gives a target of 2; removing B and inserting it at 2
		// gives A,C,B,D.
		if (fromIndex < toIndex) toIndex--;
		
		columns.remove(fromIndex);
		columns.add(toIndex, column);
	}	
}
