/*
 * Fills a trade list table from two orders using the Default view, renders every header and cell
 * on the event thread, and compares them with the expected texts.
 */
package com.sysarex.core.gui.tables.tradelist;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sysarex.core.gui.tables.tradelist.manageViews.TradeListViews;
import com.sysarex.test.Columns;
import com.sysarex.test.Gui;
import com.sysarex.test.Orders;
import com.sysarex.test.TestApp;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class TradeListTableTest {

	@Test
	void showsAnOrderListWithTheTradeListViewsColumns() throws Exception {
		TestApp.product = "SQ";
		Columns.compile();
		// The views are loaded before findViewByName is called, so that "Default" can be found.
		TradeListViews.getInstance().loadAvailableViews();
		List<List<String>> rows = new ArrayList<>();
		List<String> headers = new ArrayList<>();

		Gui.onEdt(() -> {
			TradeListTable table = new TradeListTable();
			table.setView(TradeListViews.getInstance().findViewByName("Default"));
			// Two EURUSD trades: ticket 1 with 120 and ticket 2 with -40.
			table.printTradeList(Orders.list(Orders.trade("EURUSD", 1, 120, 2020, 1, 6, (byte) 6), Orders.trade("EURUSD", 2, -40, 2020, 1, 7, (byte) 6)));
			for (int col = 0; col < table.getColumnCount(); col++) {
				headers.add(table.getColumnName(col));
			}
			for (int row = 0; row < table.getRowCount(); row++) {
				List<String> cells = new ArrayList<>();
				for (int col = 0; col < table.getColumnCount(); col++) {
					// The renderer gives each cell its formatted text, for example 120 as
					// "120.00".
					cells.add(((JLabel) table.prepareRenderer(table.getCellRenderer(row, col), row, col)).getText());
				}
				rows.add(cells);
			}
		});

		assertEquals(List.of("Ticket", "Profit/Loss", "P/L in money", "P/L in pips", "P/L in %"), headers);
		// Each row follows the header order, and every money value is shown with two decimals.
		assertEquals(List.of(List.of("1", "120.00", "120.00", "1200.00", "1.20"), List.of("2", "-40.00", "-40.00", "-400.00", "-0.40")), rows);
	}
}
