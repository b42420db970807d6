/*
 * Stand-in for com.jidesoft.grid.TextFieldCellEditor (commercial JIDE Grids, not served by any
 * public registry): edits a cell as text and converts it to and from the given value type with
 * jide-oss's ObjectConverterManager. Text that does not convert keeps the edit open (red border).
 */
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextField;

import com.jidesoft.converter.ObjectConverterManager;

public class TextFieldCellEditor extends ContextSensitiveCellEditor {

	private final Class<?> type;
	private final JTextField textField = new JTextField();

	public TextFieldCellEditor(Class<?> type) {
		this.type = type;
		textField.addActionListener(e -> stopCellEditing());
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		textField.setFont(table.getFont());
		textField.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		textField.setText(value == null ? "" : ObjectConverterManager.toString(value, type));
		return textField;
	}

	@Override
	public Object getCellEditorValue() {
		String text = textField.getText();
		if (type == String.class) return text;
		return text.isEmpty() ? null : ObjectConverterManager.fromString(text, type);
	}

	@Override
	public boolean stopCellEditing() {
		if (!textField.getText().isEmpty() && getCellEditorValue() == null) {
			textField.setBorder(BorderFactory.createLineBorder(Color.RED));
			return false;
		}
		return super.stopCellEditing();
	}
}
