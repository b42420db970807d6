/*
 * Drives the custom conditions table through Swing to put one condition together. The test ticks
 * the row as used, picks a value and direction in a popup, and chooses the ">" operator. It then
 * types the number 1000. It checks the condition the table returns. It checks that a hit counted
 * by the RunController shows in the row. It also checks that clearing the number leaves no
 * complete condition. All component work runs on the event thread through Gui.onEdt. Gui.waitFor
 * polls until popups and focus are ready.
 */
package com.sysarex.core.gui.components.customConditionsTable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jidesoft.combobox.QuickComboBoxFilterField;
import com.sysarex.core.customConditions.CustomCondition;
import com.sysarex.core.customConditions.CustomConditions;
import com.sysarex.core.customConditions.CustomConditionsTest;
import com.sysarex.futurelib.engine.RunController;
import com.sysarex.lib.customcondition.CustomConditionValue;
import com.sysarex.test.Gui;

import java.awt.Window;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class CustomConditionsTableTest {

	/** Opens the value picker of the cell, lets the test fill it, and presses the button. */
	private static void pick(JTable table, int column, PanelAction action, String button) throws Exception {
		// Starting the cell edit makes the cell's combo box the editor, and showing its popup
		// opens the value picker window.
		Gui.onEdt(() -> {
			table.editCellAt(0, column);
			((JComboBox<?>) table.getEditorComponent()).setPopupVisible(true);
		});
		// A one-element array carries the panel found inside the polling lambda out to the code
		// below.
		CustomConditionCmbxPopupPanel[] panel = new CustomConditionCmbxPopupPanel[1];
		Gui.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				// The picker shows inside a separate JWindow, so every showing window is searched
				// for the panel.
				if (w instanceof JWindow && w.isShowing() && !Gui.all((JWindow) w, CustomConditionCmbxPopupPanel.class).isEmpty()) {
					panel[0] = Gui.all((JWindow) w, CustomConditionCmbxPopupPanel.class).get(0);
					return true;
				}
			}
			return false;
		}, "the value picker");
		Gui.onEdt(() -> {
			try {
				action.run(panel[0]);
			} catch (Exception e) {
				// A failure in the action is rethrown unchecked, so it ends the event-thread task.
				throw new RuntimeException(e);
			}
			// The dialog button is chosen by its text, such as "OK" or "Clear".
			for (JButton b : Gui.all(panel[0], JButton.class)) {
				if (b.getText().equals(button)) {
					b.doClick();
				}
			}
		});
	}

	interface PanelAction {
		void run(CustomConditionCmbxPopupPanel panel) throws Exception;
	}

	@Test
	void aConditionIsPutTogetherInTheTable() throws Exception {
		CustomConditionsTest.compileUserClasses();
		RunController runController = new RunController();
		CustomConditionsTable[] panel = new CustomConditionsTable[1];
		Gui.onEdt(() -> {
			panel[0] = new CustomConditionsTable(runController);
			JFrame frame = new JFrame();
			frame.add(panel[0]);
			frame.setSize(700, 400);
			frame.setVisible(true);
		});
		JTable table = Gui.field(panel[0], "table");
		// the table keeps the focus while its cells are edited
		Gui.waitFor(() -> SwingUtilities.getWindowAncestor(table).isFocused(), "the window to take the focus");
		Gui.onEdt(table::requestFocusInWindow);
		Gui.waitFor(table::isFocusOwner, "the table to take the focus");

		Gui.onEdt(() -> {
			// Column 0 holds the used flag; clicking its check box sets used to true.
			table.editCellAt(0, 0);
			((JCheckBox) table.getEditorComponent()).doClick();
		});
		pick(table, 1, p -> {
			List<JComboBox<CustomConditionValue>> categories = Gui.field(p, "cmbxList");
			// Index 1 of the first category list and of the direction list give the NetProfit
			// value for "Long", as the text checked below shows.
			categories.get(0).setSelectedIndex(1);
			Gui.<JComboBox<?>>field(p, "cmbxDirection").setSelectedIndex(1);
		}, "OK");
		Gui.onEdt(() -> {
			table.editCellAt(0, 2);
			JComboBox<?> operators = (JComboBox<?>) table.getEditorComponent();
			// Operators are matched by their text, so the search does not depend on the order the
			// registry loaded them in.
			for (int i = 1; i < operators.getItemCount(); i++) {
				if (operators.getItemAt(i).toString().equals(">")) {
					operators.setSelectedIndex(i);
				}
			}
		});
		pick(table, 3, p -> Gui.<QuickComboBoxFilterField>field(p, "filterComboBox").getTextField().setText("1000"), "OK");

		CustomConditions conditions = panel[0].getCustomConditions();
		assertEquals(1, conditions.size());
		CustomCondition condition = conditions.get(0);
		assertTrue(condition.used);
		assertEquals("Net profit (Portfolio, Long, $, All) > 1000.0", condition.toString());
		// The condition returned by getCustomConditions is a different object from the one held by
		// the table model.
		assertNotSame(Gui.<CustomConditionsTableModel>field(panel[0], "tableModel").conditions.get(0), condition);

		// a dismissal counted by the run shows as the row's hits
		runController.increaseCustomConditionHit(Gui.<CustomConditionsTableModel>field(panel[0], "tableModel").conditions.get(0).hash);
		runController.resetStats(1);
		assertEquals(1, table.getValueAt(0, 4));

		// a value that is set can be cleared again
		pick(table, 3, p -> { }, "Clear");
		assertEquals(null, table.getValueAt(0, 3));
		assertTrue(panel[0].getCustomConditions().isEmpty());
		Gui.onEdt(() -> SwingUtilities.getWindowAncestor(panel[0]).dispose());
	}
}
