/*
 * Pairs an int value with a display name; toString returns the name, so a combo box shows the name
 * while code reads the value.
 */
package com.sysarex.lib.items;

import javax.swing.JComboBox;

public class ComboBoxIntItem {

	public int value;
	public String name = null;
	
	public ComboBoxIntItem(int value, String name) {
		this.value = value;
		this.name = name;
	}

	public String toString() {
		return(name);
	}
	
	
	/**
	 * Selects the first item with a matching value and leaves the selection unchanged when none
	 * matches; every entry must be a ComboBoxIntItem or null.
	 */
	public static void selectCmbxItem(int value, JComboBox cmbx) {
		for(int i=0; i<cmbx.getItemCount(); i++) {
			ComboBoxIntItem itm = (ComboBoxIntItem) cmbx.getItemAt(i);
			
			if (itm != null && itm.value == value) {
				cmbx.setSelectedIndex(i);
				break;
			}
		}
	}
	
}
