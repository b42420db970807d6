/*
 * Text-field cell editor for TableCellData cells. When editing starts, it fills the field with the
 * column's displayString. When editing stops, it hands the typed text to the column's setValue and
 * keeps the editor open if the column rejects it.
 */
package com.sysarex.core.gui.tables;

import com.sysarex.lib.results.StatsMissingException;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TableColumnDefaultEditor extends DefaultCellEditor {

	public static final Logger Log = LoggerFactory.getLogger("TableColumnDefaultEditor");
	/**
	 * Cell being edited, remembered in getTableCellEditorComponent for use in stopCellEditing.
	 */
	private TableCellData cellData=null;

	public TableColumnDefaultEditor() {
		super(new JTextField());

	}

	@Override
	public boolean stopCellEditing() {

		// Editing ends only when the column accepts the value; otherwise false is returned to the
		// caller.
		String value = getCellEditorValue().toString();

		// The typed text is passed as a String, together with the entry's dataType and the cell's
		// databank name.
		if(cellData.tableColumnEntry.tableColumn.setValue(cellData.data, value, cellData.tableColumnEntry.dataType, cellData.databankName))
			return super.stopCellEditing();

		return false;
	}


	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

		Component comp=super.getTableCellEditorComponent(table, value, isSelected, row, column);

		if(value!=null && value instanceof TableCellData){
			cellData=(TableCellData)value;

			TableColumnEntry columnEntry=cellData.tableColumnEntry;

			if(comp instanceof JTextField){
				JTextField textField=(JTextField)comp;
				// Removing the border lets the field fill the cell.
				textField.setBorder(null);

				try {
					// If displayString fails, the text the superclass set from value stays in the
					// field.
					textField.setText(cellData.tableColumnEntry.tableColumn.displayString(cellData.data, columnEntry.dataType, columnEntry.direction, columnEntry.sampleType, columnEntry.plType));
				} catch (StatsMissingException e) {
					// no text
				} catch (Exception e) {
					Log.error("Exc.", e);
				}
			}
		}

		return comp;
	}

}
