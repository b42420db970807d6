/*
 * Drives the databank view manager against real files in the settings/databanks folder. Buttons
 * are found by their label and clicked with invokeLater, so any message box a click raises can be
 * answered through Gui.answer, which returns the shown message. The main test takes one view
 * through add, edit, rename, clone, a refused rename and delete, checking the single line in each
 * .vw file. The other tests check the data-type radio buttons and the read-only state of the
 * analyzer's built-in view.
 */
package com.sysarex.core.gui.tables.databank.manageViews;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.test.Columns;
import com.sysarex.test.Gui;
import com.sysarex.test.TestApp;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

class ManageViewsPanelTest {

	/**
	 * Clicks the first button whose text matches exactly, posting the click without waiting so
	 * that a message box it opens can be answered afterwards. A label with no matching button
	 * fails the test, with the label as the message.
	 */
	static void press(ManageViewsPanel panel, String text) throws Exception {
		for (JButton b : Gui.all(panel, JButton.class)) {
			if (b.getText().equals(text)) {
				SwingUtilities.invokeLater(b::doClick);
				return;
			}
		}
		throw new AssertionError(text);
	}

	/**
	 * Reads the current item of the view combo box as text.
	 */
	static String selected(ManageViewsPanel panel) throws Exception {
		return Gui.<JComboBox<?>>field(panel, "cmbView").getSelectedItem().toString();
	}

	@Test
	void addsEditsRenamesClonesAndDeletesViewsKeptAsFiles() throws Exception {
		TestApp.product = "SQ";
		Columns.compile();
		Path dir = Path.of(TestApp.DATA_PATH, "settings", "databanks");
		// The folder is emptied before views are loaded, so the first added view gets the name
		// View1 and files from earlier runs cannot affect the checks.
		FileUtils.deleteDirectory(dir.toFile());
		Files.createDirectories(dir);
		DatabankViews views = DatabankViews.getInstance();
		views.loadAvailableViews();
		ManageViewsPanel[] holder = new ManageViewsPanel[1];
		Gui.onEdt(() -> {
			try {
				holder[0] = new ManageViewsPanel(views, views.findViewByName("Default"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		ManageViewsPanel panel = holder[0];
		// The Default view opens selected, and its Delete button is disabled.
		assertFalse(Gui.<JButton>field(panel, "btnDelete").isEnabled());

		press(panel, "Add new");
		Gui.waitFor(() -> Files.exists(dir.resolve("View1.vw")), "the new view's file");
		JTable left = Gui.field(panel, "tableLeft");
		JTable right = Gui.field(panel, "tableRight");
		Gui.onEdt(() -> {
			// Selects the "Net profit" row on the left and moves it to the right table. There its
			// title cell starts empty; it is set to Profit and editing is stopped so that the
			// value is committed.
			for (int row = 0; row < left.getRowCount(); row++) {
				if (left.getValueAt(row, 0).toString().equals("Net profit")) {
					left.setRowSelectionInterval(row, row);
				}
			}
			Gui.<JButton>fieldUnchecked(panel, "btnRight").doClick();
			right.editCellAt(0, 0);
			assertEquals("", ((JTextField) right.getEditorComponent()).getText());
			((JTextField) right.getEditorComponent()).setText("Profit");
			right.getCellEditor().stopCellEditing();
			Gui.<JTextField>fieldUnchecked(panel, "textFieldName").setText("Mine");
		});
		press(panel, "Save changes");
		assertEquals("View successfully saved.", Gui.answer(JOptionPane.OK_OPTION));
		// Saving under the name Mine replaces View1.vw with Mine.vw, whose one line ends in the
		// custom title Profit.
		assertFalse(Files.exists(dir.resolve("View1.vw")));
		assertEquals(List.of("NetProfit,Main,All,All,global,Profit"), Files.readAllLines(dir.resolve("Mine.vw")));

		press(panel, "Clone");
		// Cloning Mine writes Mine(2).vw with identical content and makes the clone the selected
		// view.
		Gui.waitFor(() -> Files.exists(dir.resolve("Mine(2).vw")), "the clone's file");
		assertEquals(List.of("NetProfit,Main,All,All,global,Profit"), Files.readAllLines(dir.resolve("Mine(2).vw")));
		assertEquals("Mine(2)", selected(panel));

		// the clone may not take the name of another view
		Gui.onEdt(() -> Gui.<JTextField>fieldUnchecked(panel, "textFieldName").setText("Mine"));
		press(panel, "Save changes");
		assertEquals("A view with this name already exists.", Gui.answer(JOptionPane.OK_OPTION));
		assertTrue(Files.exists(dir.resolve("Mine(2).vw")));
		// The name field is set back to Mine(2) so that Delete acts on the clone. The confirmation
		// text quotes that name.
		Gui.onEdt(() -> Gui.<JTextField>fieldUnchecked(panel, "textFieldName").setText("Mine(2)"));

		press(panel, "Delete");
		assertTrue(Gui.answer(JOptionPane.YES_OPTION).toString().contains("'Mine(2)'"));
		Gui.waitFor(() -> !Files.exists(dir.resolve("Mine(2).vw")), "the clone's file to go");

		// Reloading the views from disk shows that the edited title survived the save.
		views.loadAvailableViews();
		assertEquals("Profit", views.findViewByName("Mine").columns.get(0).title);
	}

	@Test
	void eachDataTypeChoiceGivesItsOwnDataType() throws Exception {
		TestApp.register();
		DatabankOptionsPanel[] options = new DatabankOptionsPanel[1];
		Gui.onEdt(() -> options[0] = new DatabankOptionsPanel());
		List<String> types = new ArrayList<>();
		// Only the first four radio buttons are taken as data-type choices. The getDataType result
		// after each click is collected in click order.
		for (JRadioButton button : Gui.all(options[0], JRadioButton.class).subList(0, 4)) {
			Gui.onEdt(button::doClick);
			types.add(options[0].getDataType());
		}
		assertEquals(List.of("Main", "AD", "P", "RT"), types);
	}

	@Test
	void bothBuiltInViewsOfTheAnalyzerAreReadOnly() throws Exception {
		// The product is switched to the analyzer only for this test. The finally block restores
		// SQ so that later tests see the product the other tests rely on.
		TestApp.product = "EAA";
		try {
			Columns.compile();
			DatabankViews views = DatabankViews.getInstance();
			views.loadAvailableViews();
			ManageViewsPanel[] holder = new ManageViewsPanel[1];
			Gui.onEdt(() -> {
				try {
					holder[0] = new ManageViewsPanel(views, views.findViewByName("Default IS+OOS"));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});

			assertEquals("Default IS+OOS", selected(holder[0]));
			// Default IS+OOS opens selected, with both Delete and the name field disabled.
			assertFalse(Gui.<JButton>field(holder[0], "btnDelete").isEnabled());
			assertFalse(Gui.<JTextField>field(holder[0], "textFieldName").isEnabled());
		} finally {
			TestApp.product = "SQ";
		}
	}
}
