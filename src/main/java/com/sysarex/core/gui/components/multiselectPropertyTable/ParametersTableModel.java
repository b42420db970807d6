/*
 * Adapts a list of parameter items to a two-column table: a checkbox column bound to each item's
 * used flag and a read-only column showing its template-filled name.
 */
package com.sysarex.core.gui.components.multiselectPropertyTable;

import com.sysarex.core.gui.panels.ColumnDefinition;
import com.sysarex.core.gui.panels.ExtendedTableModel;

import java.util.ArrayList;

public class ParametersTableModel<T extends ParametersTableItem> extends ExtendedTableModel {

	public ArrayList<T> itemList = null;
	
	public ParametersTableModel(ArrayList<T> itemList) {
		this.itemList = itemList;
	}
	
	public T getItem(int row) {
		return itemList.get(row);
	}
	
	@Override
	public int getRowCount() {
		// A null list shows as an empty table.
		return itemList == null ? 0 : itemList.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		ParametersTableItem item = itemList.get(rowIndex);

		if(columnIndex == 0) return item.isUsed();
		else return item.getReplacedFormatedName();
	}
		
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		ParametersTableItem item = itemList.get(rowIndex);
		// Edits to any column but the checkbox are ignored; the cast expects the checkbox editor
		// to supply a Boolean.
		if(columnIndex == 0) item.setUsed((Boolean)aValue);

	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only the checkbox column can be edited, and only when the item allows it.
		if(columnIndex > 0) return false;
		ParametersTableItem item = itemList.get(rowIndex);
		return item.editable;
	}

	@Override
	protected void initColumns() {
		// Column order matters: getValueAt and setValueAt treat index 0 as Use and any other index
		// as the name.
		columnsDef.add(new ColumnDefinition("Use", 40, null, Boolean.class));
		columnsDef.add(new ColumnDefinition("", 300, defaultRendererAlignLeft, String.class));
	}

}
