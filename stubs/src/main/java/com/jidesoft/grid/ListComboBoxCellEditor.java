/*
 * Stand-in for com.jidesoft.grid.ListComboBoxCellEditor (commercial JIDE Grids, not served by any
 * public registry): edits a cell by choosing one of the given items in a ListExComboBox. The combo
 * selects the cell value (an equal item, or else the item with the same text); picking an item
 * ends the edit with that item.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.util.Objects;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JTable;

import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.combobox.ListExComboBox;

public class ListComboBoxCellEditor extends ContextSensitiveCellEditor {

	private final ListExComboBox comboBox = new ListExComboBox();
	/** True while the cell value is loaded, so that selection does not end the edit. */
	private boolean loading;

	public ListComboBoxCellEditor(Vector<?> items) {
		comboBox.setModel(new DefaultComboBoxModel<>(items.toArray()));
		comboBox.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
		comboBox.addActionListener(e -> {
			if (!loading) stopCellEditing();
		});
	}

	public ExComboBox getComboBox() {
		return comboBox;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		comboBox.setFont(table.getFont());
		int index = -1;
		for (int i = 0; i < comboBox.getItemCount() && index < 0; i++) {
			if (Objects.equals(comboBox.getItemAt(i), value)) index = i;
		}
		for (int i = 0; i < comboBox.getItemCount() && index < 0 && value != null; i++) {
			if (String.valueOf(comboBox.getItemAt(i)).equals(value.toString())) index = i;
		}
		loading = true;
		comboBox.setSelectedIndex(index);
		loading = false;
		return comboBox;
	}

	@Override
	public Object getCellEditorValue() {
		return comboBox.getSelectedItem();
	}
}
