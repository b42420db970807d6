/*
 * Pairs a String value with a display name; toString returns the name, so a combo box shows the
 * name while code reads the value.
 */
package com.sysarex.lib.items;

import javax.swing.JComboBox;

public class ComboBoxStrItem {

	public String value;
	public String name = null;
	
	public ComboBoxStrItem(String value, String name) {
		this.value = value;
		this.name = name;
	}

	public String toString() {
		return(name);
	}
	
	
	/**
	 * Compares values with equals, so a null argument matches nothing; the first match is
	 * selected, and the selection stays unchanged when none matches.
	 */
	public static void selectCmbxItem(String value, JComboBox cmbx) {
		for(int i=0; i<cmbx.getItemCount(); i++) {
			ComboBoxStrItem itm = (ComboBoxStrItem) cmbx.getItemAt(i);
			
			if (itm != null && itm.value.equals(value)) {
				cmbx.setSelectedIndex(i);
				break;
			}
		}
	}
	
}
