/*
 * Shows a databank in a DatabankPanel and checks which columns it shows, how sorting works by
 * clicking a header, how checking a row selects a result, and how the chosen view is saved and
 * restored. column renders each cell of one column on the event thread, and headers reads the
 * column names.
 */
package com.sysarex.core.gui.tables.databank;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sysarex.core.gui.tables.databank.manageViews.DatabankViews;
import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.databank.Databank;
import com.sysarex.test.Columns;
import com.sysarex.test.Gui;
import com.sysarex.test.Results;
import com.sysarex.test.TestApp;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;

class DatabankPanelTest {

	/** The text of each row in one column, as shown. */
	static List<String> column(DatabankTable table, int col) throws Exception {
		List<String> texts = new ArrayList<>();
		Gui.onEdt(() -> {
			for (int row = 0; row < table.getRowCount(); row++) {
				texts.add(((javax.swing.JLabel) table.prepareRenderer(table.getCellRenderer(row, col), row, col)).getText());
			}
		});
		return texts;
	}

	static List<String> headers(DatabankTable table) throws Exception {
		List<String> names = new ArrayList<>();
		Gui.onEdt(() -> {
			// Starts at column 1 to skip the check box column at index 0.
			for (int col = 1; col < table.getColumnCount(); col++) {
				names.add(table.getColumnName(col));
			}
		});
		return names;
	}

	@Test
	void showsTheResultsWithTheColumnsOfTheChosenViewSortsAndChecksThem() throws Exception {
		TestApp.product = "SQ";
		Columns.compile();
		// The "Profit" view puts net profit first and the strategy name second.
		Columns.databankView("Profit", "NetProfit,Main,All,All,$,Profit\nStrategyName,,,,,\n");
		Databank databank = new Databank("Ranking");
		DatabankPanel[] panel = new DatabankPanel[1];
		Gui.onEdt(() -> {
			panel[0] = new DatabankPanel(databank);
			panel[0].getDatabankControlPanel().reloadListOfViews();
			JFrame frame = new JFrame();
			frame.add(panel[0]);
			frame.setSize(700, 300);
			frame.setVisible(true);
		});
		DatabankTable table = databank.getDatabankTable();

		databank.add(Results.strategy("Alpha", 50, 0));
		databank.add(Results.strategy("Beta", 200, 0));
		databank.add(Results.strategy("Gamma", -10, 0));

		// Before any view is chosen, the table shows the name and two net profit columns.
		assertEquals(List.of("Strategy name", "Net profit (IS)", "Net profit (OOS1)"), headers(table));
		JComboBox<?> viewCombo = Gui.field(panel[0].getDatabankControlPanel(), "cmbView");
		Gui.onEdt(() -> viewCombo.setSelectedItem(DatabankViews.getInstance().findViewByName("Profit")));
		assertEquals(List.of("Profit", "Strategy name"), headers(table));
		// The rows keep the order in which the results were added.
		assertEquals(List.of("50.00", "200.00", "-10.00"), column(table, 1));

		JTableHeader header = table.getTableHeader();
		// Clicking the header of column 1 sorts it ascending.
		Gui.click(header, header.getHeaderRect(1).x + 5, 5);
		assertEquals(List.of("-10.00", "50.00", "200.00"), column(table, 1));
		// After sorting, view row 2 is 200.00, Beta, and only Beta is reported as selected.
		Gui.onEdt(() -> table.setValueAt(true, 2, 0));
		assertEquals(List.of("Beta"), databank.getSelectedResults().stream().map(r -> r.getString("StrategyName")).toList());

		Gui.onEdt(() -> panel[0].getDatabankControlPanel().loadSettings());
		// The view name is saved under the databank name followed by "databankView".
		assertEquals("Profit", MainApp.getDb().getSetting("Ranking" + "databankView", ""));
		Gui.onEdt(() -> {
			// Choosing Default and then applying the settings brings back the saved view,
			// "Profit".
			viewCombo.setSelectedItem(DatabankViews.getInstance().findViewByName("Default"));
			panel[0].getDatabankControlPanel().applySettings();
		});
		assertEquals("Profit", viewCombo.getSelectedItem().toString());
		Gui.onEdt(() -> panel[0].getTopLevelAncestor().setVisible(false));
	}
}
