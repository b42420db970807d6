/*
 * Logs messages before the console opens, then checks that the console dialog lists each message
 * type with a tick, shows the earlier messages and, once a type is unticked, leaves that type's
 * new messages out while the others still come. The table and the log text are read on the event
 * thread, and the dialog is disposed in finally.
 */
package com.sysarex.lib.debugging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jidesoft.grid.JideTable;
import com.sysarex.core.gui.windows.common.JCommonDialog;
import com.sysarex.test.Gui;
import com.sysarex.test.TestApp;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class DebugConsoleTest {

	/** The message types of the console's table with their ticks. */
	private static Map<String, Object> shown(JideTable types) throws Exception {
		// Column 1 holds the type name and column 0 its tick.
		Map<String, Object> shown = new HashMap<>();
		Gui.onEdt(() -> {
			for (int row = 0; row < types.getRowCount(); row++) {
				shown.put((String) types.getValueAt(row, 1), types.getValueAt(row, 0));
			}
		});
		return shown;
	}

	@Test
	void loggedMessagesShowInTheConsoleUntilTheirTypeIsSwitchedOff() throws Exception {
		TestApp.register();
		DebugConsole.log("Orders", "order 1 opened");
		DebugConsole.log("Stats", "stats of Alpha computed");

		// Messages logged before the console opened still show in it.
		Gui.onEdt(DebugConsole::openConsole);
		JCommonDialog dialog = Gui.window(JCommonDialog.class);
		try {
			assertEquals("Log console", dialog.getTitle());
			JideTable types = Gui.all(dialog.getContentPane(), JideTable.class).get(0);
			// The text area is taken from inside DebugConsoleLogPanel, not from anywhere in the
			// dialog.
			JTextArea log = Gui.all(Gui.all(dialog.getContentPane(), DebugConsoleLogPanel.class).get(0), JTextArea.class).get(0);
			assertEquals(Map.of("Orders", true, "Stats", true), shown(types));
			String[] text = new String[1];
			Gui.onEdt(() -> text[0] = log.getText());
			assertTrue(text[0].contains("Orders - order 1 opened") && text[0].contains("Stats - stats of Alpha computed"), text[0]);

			// the user unticks the type Stats: its next messages are left out, the others still come
			Gui.onEdt(() -> {
				for (int row = 0; row < types.getRowCount(); row++) {
					if (types.getValueAt(row, 1).equals("Stats")) {
						// Sets the tick through the table, as a click would; the return stops at
						// the first Stats row.
						types.setValueAt(false, row, 0);
						return;
					}
				}
			});
			DebugConsole.log("Stats", "stats of Beta computed");
			DebugConsole.log("Orders", "order 2 opened");
			Gui.onEdt(() -> text[0] = log.getText());
			// Orders messages still come after Stats is switched off, and the Stats tick stays
			// off.
			assertTrue(text[0].contains("Orders - order 2 opened"), text[0]);
			assertFalse(text[0].contains("Beta"), text[0]);
			assertEquals(Map.of("Orders", true, "Stats", false), shown(types));
		} finally {
			Gui.onEdt(dialog::dispose);
		}
	}
}
