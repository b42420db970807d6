/*
 * Stand-in for com.jidesoft.combobox.ListExComboBox (commercial JIDE Grids, not served by any
 * public registry): an ExComboBox whose drop-down is the list of its items; a click or Enter on an
 * item selects it and closes the list.
 */
package com.jidesoft.combobox;

public class ListExComboBox extends ExComboBox {

	@Override
	protected PopupPanel createPopupComponent() {
		return new ListPopupPanel(this);
	}
}
