/*
 * Stand-in for com.jidesoft.combobox.ListComboBoxSearchable (commercial JIDE Grids, not served by
 * any public registry): type-to-search over the items of a ListComboBox, by jide-oss
 * ComboBoxSearchable; subclasses may override compare(String, String) to change the matching.
 */
package com.jidesoft.combobox;

import com.jidesoft.swing.ComboBoxSearchable;

public class ListComboBoxSearchable extends ComboBoxSearchable {

	public ListComboBoxSearchable(ListComboBox comboBox) {
		super(comboBox);
	}
}
