/*
 * Table cell editor that edits a cell through one shared CustomConditionCmbx. Each edit starts by
 * making the cell's current value the box's only item. The popup's OK or Clear replaces that item
 * and calls stopCellEditing, which closes the popup before finishing. The table then reads the
 * box's selected item as the new cell value.
 */
package com.sysarex.core.gui.components.customConditionsTable;

import com.jidesoft.combobox.ListComboBoxSearchable;
import com.jidesoft.swing.JideSwingUtilities;
import com.sysarex.lib.customcondition.CustomConditionValue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

public class CustomConditionTableCellEditor extends DefaultCellEditor {

	private CustomConditionCmbx comboBox = null;
	
	public CustomConditionTableCellEditor(HashMap<String, ArrayList<CustomConditionValue>> categories) {
		
		// The text field only satisfies the superclass; getTableCellEditorComponent always returns
		// the combo box instead.
		super(new JTextField());
		
		// A single click starts editing.
		setClickCountToStart(1);
		
		comboBox = new CustomConditionCmbx(categories, this, 300);
		comboBox.setEditable(false);	

		// Adds type-to-search to the box, with a case-sensitive substring match.
		new ListComboBoxSearchable(comboBox) {
			
			@Override
			protected boolean compare(String item, String pattern) {
			
				return item.contains(pattern);
				
			}

		};
		
	}

	@Override
	public Object getCellEditorValue() {
		 
		return comboBox.getSelectedItem();
		
	}
	
	@Override
	public boolean stopCellEditing(){
		
		comboBox.setPopupVisible(false);
		
		return super.stopCellEditing();
		
	}
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		
		JideSwingUtilities.installColorsAndFont(comboBox, table.getBackground(), table.getForeground(), table.getFont());
		
		// Clearing first keeps the previous cell's value from staying in the shared box; a null
		// cell leaves the box empty.
		comboBox.removeAllItems();
		
		if(value != null) {
			comboBox.addItem(value);
		}
		
		return comboBox;
		
	}
	
	
}
