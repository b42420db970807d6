/*
 * Edits money management items in the multi-select and single-select property tables and checks
 * that their settings are kept. Each item fills its formatted name with its parameter values, so
 * "Risk {risk} %" with risk 5 shows as "Risk 5 %". The multi-select table keeps the items whose
 * check box is ticked, and it edits the parameters of the selected row. The single-select table
 * picks one item with a radio button. Settings are written with loadSettings and read into new
 * tables with applySettings. A reopened single-select table selects its item by simple class name.
 */
package com.sysarex.core.gui.components.multiselectPropertyTable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.jidesoft.grid.Property;
import com.jidesoft.grid.PropertyTable;
import com.sysarex.core.gui.components.singleselectPropertyTable.SingleselectPropertyTable;
import com.sysarex.lib.utils.FlexibleSettings;
import com.sysarex.test.Gui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PropertyTablesTest {

	/** Money management snippets with one parameter each, as the program lists them. */
	static class FixedSize extends ParametersTableItem {
		FixedSize() {
			name = "Fixed size";
			formatedName = "Fixed size {lots} lots";
			note = "Trades the same size";
			// No edit touches this item, so its name keeps the value 1 and prints as "Fixed size 1
			// lots".
			addIntParameter("lots", "Lots", 1, 1, 100, 1);
		}
	}

	static class RiskPercent extends ParametersTableItem {
		RiskPercent() {
			name = "Risk percent";
			formatedName = "Risk {risk} %";
			note = "Risks a share of the account";
			// The extra text is the parameter's description, which appears under the name in the
			// note label once its row is selected.
			addIntParameter("risk", "Risk", 2, 1, 10, 1, "Percent of the account");
		}
	}

	private static ArrayList<ParametersTableItem> items() {
		return new ArrayList<>(List.of(new FixedSize(), new RiskPercent()));
	}

	private static void editFirstValue(PropertyTable grid, int value) throws Exception {
		Gui.onEdt(() -> {
			// The value column is model column 1 and is converted to its view index before
			// editing, so the edit still hits it if the view columns differ.
			grid.editCellAt(0, grid.convertColumnIndexToView(1));
			((JSpinner) grid.getEditorComponent()).setValue(value);
			// Stopping the edit writes the spinner's value into the property, so the formatted
			// name updates.
			grid.getCellEditor().stopCellEditing();
		});
	}

	private static void show(JPanel panel) throws Exception {
		Gui.onEdt(() -> {
			JFrame frame = new JFrame();
			frame.add(panel);
			frame.setSize(900, 300);
			frame.setVisible(true);
		});
		Gui.waitFor(panel::isShowing, "the panel");
	}

	@Test
	void chosenItemsAndTheirParametersAreEditedAndKept() throws Exception {
		MultiselectPropertyTable<ParametersTableItem> multi = new MultiselectPropertyTable<>(items());
		show(multi);
		JTable table = multi.getTable();
		Gui.onEdt(() -> {
			// Ticking row 1 chooses RiskPercent, and selecting that row shows its parameters in
			// the property grid edited next.
			table.editCellAt(1, 0);
			((JCheckBox) table.getEditorComponent()).doClick();
			table.setRowSelectionInterval(1, 1);
		});
		editFirstValue(Gui.field(multi, "propertyTable"), 5);

		assertEquals(List.of(multi.getItems().get(1)), multi.getSeletectedItems());
		assertEquals("Risk 5 %", table.getValueAt(1, 1));
		assertEquals("Risks a share of the account", Gui.<JLabel>field(multi, "lblNote").getText());
		FlexibleSettings settings = new FlexibleSettings();
		// The chosen item and its parameter value are written under the "Builder" key and then
		// applied to a new table built from fresh items.
		multi.loadSettings("Builder", settings);
		MultiselectPropertyTable<ParametersTableItem> loaded = new MultiselectPropertyTable<>(items());
		loaded.applySettings("Builder", settings);
		assertEquals(List.of(loaded.getItems().get(1)), loaded.getSeletectedItems());
		assertEquals("Risk 5 %", loaded.getItems().get(1).getReplacedFormatedName());
		assertEquals("Fixed size 1 lots", loaded.getItems().get(0).getReplacedFormatedName());

		SingleselectPropertyTable<ParametersTableItem> single = new SingleselectPropertyTable<>(items());
		show(single);
		for (JRadioButton radio : Gui.all(single, JRadioButton.class)) {
			// The radio buttons are labelled with each item's toString, so the button for the
			// second item is found by that text.
			if (radio.getText().equals(single.getItems().get(1).toString())) {
				Gui.onEdt(radio::doClick);
			}
		}
		PropertyTable grid = Gui.field(single, "propertyTable");
		// After the radio click, the grid lists the chosen item's parameters, so row 0 is its
		// "Risk" parameter.
		assertEquals("Risk", ((Property) grid.getModel().getValueAt(0, 0)).getName());
		editFirstValue(grid, 7);
		Gui.onEdt(() -> grid.setRowSelectionInterval(0, 0));
		assertEquals("<html><b>Risk</b><br/>Percent of the account</html>", Gui.<JLabel>field(single, "lblNote").getText());
		settings = new FlexibleSettings();
		single.getSeletectedItem().loadSettings("Builder", settings);
		// The simple class name of the chosen item, here "RiskPercent", is what the reopened table
		// selects by.
		String chosen = single.getSeletectedItem().getClass().getSimpleName();

		SingleselectPropertyTable<ParametersTableItem> reopened = new SingleselectPropertyTable<>(items());
		for (ParametersTableItem item : reopened.getItems()) {
			// Settings are applied to every item, since each item reads back only its own saved
			// values.
			item.applySettings("Builder", settings);
		}
		reopened.selectItemByClassName(chosen);
		assertSame(reopened.getItems().get(1), reopened.getSeletectedItem());
		// The reopened grid shows the restored value of 7, not the default of 2.
		assertEquals(7, Gui.<PropertyTable>field(reopened, "propertyTable").getModel().getValueAt(0, 1));
		Gui.onEdt(() -> {
			SwingUtilities.getWindowAncestor(multi).dispose();
			SwingUtilities.getWindowAncestor(single).dispose();
		});
	}
}
