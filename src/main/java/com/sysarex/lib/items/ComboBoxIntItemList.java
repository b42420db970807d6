/*
 * Vector of int-valued items; findItemByValue scans in order and returns the first match, or null
 * when no item has that value.
 */
package com.sysarex.lib.items;

import java.util.Vector;

public class ComboBoxIntItemList extends Vector<ComboBoxIntItem> {

	public void addItem(int value, String name) {
		add(new ComboBoxIntItem(value, name));
	}
	
	public ComboBoxIntItem findItemByValue(int value) {
		for (ComboBoxIntItem item : this) {
			if (item.value == value) {
				return item;
			}
		}
		return null;
	}
	
}
