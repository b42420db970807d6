/*
 * Checks that JCommonDialog hands its OK button to the panel's okPressed and that Cancel disposes
 * the dialog. It also checks that a dialog built with only a Close button, once closed through its
 * window, raises the event given to ClosingWindowListener. A global listener collects those
 * events.
 */
package com.sysarex.core.gui.windows.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.lib.plugin.SQChangeListener;
import com.sysarex.lib.plugins.SQGlobalEvents;
import com.sysarex.test.Gui;

import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class JCommonDialogTest {

	static class ViewsPanel extends JCommonPanel {
		/**
		 * Counts the calls to okPressed, so the test can see whether OK reached the panel.
		 */
		int saved;

		@Override
		public void okPressed() {
			saved++;
		}
	}

	private static void press(JCommonDialog dialog, String text) throws Exception {
		for (JButton button : Gui.all(dialog.getContentPane(), JButton.class)) {
			// Only visible buttons are clicked, so a hidden OK counts as not pressed.
			if (button.getText().equals(text) && button.isVisible()) {
				Gui.onEdt(button::doClick);
			}
		}
	}

	@Test
	void theDialogHandsItsButtonsToThePanelAndAnnouncesItsClosing() throws Exception {
		List<String> events = new ArrayList<>();
		SQGlobalEvents.getInstance().addChangeListener(new SQChangeListener() {
			public String registerForChangeEvents() {
				return "DatabankViewsChanged";
			}

			public void changeEvent(String eventName, Object value) {
				events.add(eventName);
			}
		});
		ViewsPanel panel = new ViewsPanel();
		JCommonDialog[] dialog = new JCommonDialog[1];
		Gui.onEdt(() -> {
			dialog[0] = new JCommonDialog(panel, (JFrame) null, false, "Manage views", 400, 300);
			dialog[0].setVisible(true);
		});
		Gui.waitFor(dialog[0]::isShowing, "the dialog");

		press(dialog[0], "OK");
		assertEquals(1, panel.saved);
		// OK only calls okPressed; the dialog stays open.
		assertTrue(dialog[0].isShowing());
		press(dialog[0], "Cancel");
		assertFalse(dialog[0].isDisplayable());

		// closed by its window, a dialog with only a Close button tells the listeners of the event
		ViewsPanel views = new ViewsPanel();
		Gui.onEdt(() -> {
			// The extra true argument builds the dialog with only a Close button, so pressing "OK"
			// below clicks nothing and saved stays 0.
			dialog[0] = new JCommonDialog(views, (JFrame) null, false, "Manage views", 400, 300, true);
			dialog[0].addWindowListener(new ClosingWindowListener("DatabankViewsChanged", dialog[0]));
			dialog[0].setVisible(true);
		});
		Gui.waitFor(dialog[0]::isShowing, "the dialog");
		press(dialog[0], "OK");
		assertEquals(0, views.saved);
		// A synthetic WINDOW_CLOSING acts like the user closing the window, which triggers
		// ClosingWindowListener.
		Gui.onEdt(() -> dialog[0].dispatchEvent(new WindowEvent(dialog[0], WindowEvent.WINDOW_CLOSING)));
		Gui.waitFor(() -> !dialog[0].isDisplayable(), "the dialog to close");
		assertEquals("DatabankViewsChanged", events.get(0));
	}
}
