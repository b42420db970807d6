/*
 * Vector of String-valued items; findItemByValue scans in order and returns the first item whose
 * value equals the argument, or null.
 */
package com.sysarex.lib.items;

import java.util.Vector;

public class ComboBoxStrItemList extends Vector<ComboBoxStrItem> {

	public void addItem(String value, String name) {
		add(new ComboBoxStrItem(value, name));
	}
	
	public ComboBoxStrItem findItemByValue(String value) {
		for (ComboBoxStrItem item : this) {
			if (item.value.equals(value)) {
				return item;
			}
		}
		return null;
	}
	
}
