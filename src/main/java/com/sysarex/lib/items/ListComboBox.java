/*
 * Combo box with value get and set. Setting a ComboBoxStrItem selects by its value, so a different
 * instance with an equal value still matches.
 */
package com.sysarex.lib.items;

import com.jidesoft.combobox.ListExComboBox;

import java.awt.event.ActionListener;

public class ListComboBox extends ListExComboBox {

	public Object getValue() {
		return(getSelectedItem());
	}
	
	public void setValue(Object value) {
		if (value instanceof ComboBoxStrItem) {
			ComboBoxStrItem.selectCmbxItem( ((ComboBoxStrItem)value).value.toString(), this);
		} else {
			this.setSelectedItem(value);
		}
	}
	
	/**
	 * The listener is detached around the change, so setting the value does not fire it.
	 */
	public void setValueNoEvent(Object value, ActionListener actionListener) {
		this.removeActionListener(actionListener);
		setValue(value);
		this.addActionListener(actionListener);
	}
	
}
