package com.sysarex.core.gui.tables.databank.manageViews;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Edits the title of a column entry in a view: the field starts with the entry's title, not with
 * the full name the row shows.
 */
public class ColumnTableCellEditor extends DefaultCellEditor {

	public ColumnTableCellEditor() {
		super(new JTextField());
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		JTextField field = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
		// For any other model, the field starts with the cell value.
		if (table.getModel() instanceof ColumnEntryTableModel) {
			String title = ((ColumnEntryTableModel) table.getModel()).getColumnAt(row).title;
			// A null title gives an empty field.
			field.setText(title == null ? "" : title);
		}
		return field;
	}
}
