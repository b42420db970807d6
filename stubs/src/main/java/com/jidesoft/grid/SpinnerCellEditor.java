/*
 * Stand-in for com.jidesoft.grid.SpinnerCellEditor (commercial JIDE Grids, not served by any public
 * registry): edits a number cell with a JSpinner over the given SpinnerNumberModel (bounds, step
 * and the Integer or Double value type come from the model). Typed text that does not parse keeps
 * the edit open.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.text.ParseException;

import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;

public class SpinnerCellEditor extends ContextSensitiveCellEditor {

	private final JSpinner spinner;

	public SpinnerCellEditor(SpinnerNumberModel model) {
		spinner = new JSpinner(model);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		spinner.setFont(table.getFont());
		if (value != null) spinner.setValue(value);
		return spinner;
	}

	@Override
	public Object getCellEditorValue() {
		return spinner.getValue();
	}

	@Override
	public boolean stopCellEditing() {
		try {
			spinner.commitEdit();
		} catch (ParseException e) {
			return false;
		}
		return super.stopCellEditing();
	}
}
