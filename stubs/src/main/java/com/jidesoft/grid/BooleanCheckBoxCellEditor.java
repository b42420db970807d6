/*
 * Stand-in for com.jidesoft.grid.BooleanCheckBoxCellEditor (commercial JIDE Grids, not served by any
 * public registry): edits a Boolean cell with a centred check box; a click toggles it and ends the
 * edit.
 */
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class BooleanCheckBoxCellEditor extends ContextSensitiveCellEditor {

	private final JCheckBox checkBox = new JCheckBox();

	public BooleanCheckBoxCellEditor() {
		checkBox.setHorizontalAlignment(SwingConstants.CENTER);
		checkBox.setOpaque(true);
		checkBox.addActionListener(e -> stopCellEditing());
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		checkBox.setSelected(Boolean.TRUE.equals(value));
		checkBox.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		return checkBox;
	}

	@Override
	public Object getCellEditorValue() {
		return checkBox.isSelected();
	}
}
