package com.sysarex.core.gui.panels;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Shows the popup menu over the component where the platform's popup trigger (the right button)
 * was pressed or released.
 */
public class PopupTriggerMouseListener extends MouseAdapter {

	private JPopupMenu popup;
	private Component component;

	public PopupTriggerMouseListener(JPopupMenu popup, Component component) {
		this.popup = popup;
		this.component = component;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Press and release are both checked, because which of them is the popup trigger depends
		// on the platform. The coordinates are in the event source's space.
		showIfTrigger(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		showIfTrigger(e);
	}

	private void showIfTrigger(MouseEvent e) {
		if (e.isPopupTrigger()) {
			popup.show(component, e.getX(), e.getY());
		}
	}
}
