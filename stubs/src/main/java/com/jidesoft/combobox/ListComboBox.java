/*
 * Stand-in for com.jidesoft.combobox.ListComboBox (commercial JIDE Grids, not served by any public
 * registry): an AbstractComboBox whose drop-down is the list of its items; a click or Enter on an
 * item selects it and closes the list. Subclasses may show another PopupPanel instead.
 */
package com.jidesoft.combobox;

public class ListComboBox extends AbstractComboBox {

	@Override
	protected PopupPanel createPopupComponent() {
		return new ListPopupPanel(this);
	}
}
