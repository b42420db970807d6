/*
 * Stand-in for com.jidesoft.combobox.PopupPanel (commercial JIDE Grids, not served by any public
 * registry): the panel an AbstractComboBox shows as its drop-down. When it opens, the keyboard
 * focus goes to the default focus component (or its first focusable child).
 */
package com.jidesoft.combobox;

import java.awt.Component;

import javax.swing.JPanel;

public class PopupPanel extends JPanel {

	private Component defaultFocusComponent;

	public void setDefaultFocusComponent(Component component) {
		defaultFocusComponent = component;
	}

	Component getDefaultFocusComponent() {
		return defaultFocusComponent;
	}
}
