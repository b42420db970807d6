/*
 * Builds the analyzer's main window with two databank tabs, fills the Results databank with one
 * strategy and checks that global change events switch the selected tab and the result type the
 * table shows. AnalyzerFrame leaves the menu, toolbar and status bar hooks empty, so only the
 * databank tabs are built. Every Swing step runs through Gui.onEdt. The product flag is "EAA" for
 * the test and is set to "SQ" in the finally block.
 */
package com.sysarex.gui.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sysarex.core.gui.tables.databank.DatabankPanel;
import com.sysarex.core.gui.tables.databank.DatabankTable;
import com.sysarex.core.gui.tables.databank.manageViews.DatabankViews;
import com.sysarex.lib.databank.DatabanksRegistry;
import com.sysarex.lib.plugins.SQGlobalEvents;
import com.sysarex.lib.results.SQStats;
import com.sysarex.test.Columns;
import com.sysarex.test.Gui;
import com.sysarex.test.Results;
import com.sysarex.test.TestApp;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

class TaskFrameEAATest {

	/** The main window as the analyzer makes it. */
	static class AnalyzerFrame extends TaskFrameEAA {
		AnalyzerFrame() {
			// Passes blank 16x16 and 74x79 images as the two icons the base constructor takes.
			super(new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB)), new ImageIcon(new BufferedImage(74, 79, BufferedImage.TYPE_INT_RGB)));
		}

		public void printTitle() {
			setTitle("Analyzer");
		}

		/**
		 * Empty, so no menu is built; the hooks below are emptied the same way.
		 */
		protected void initMenu() {
		}

		protected void initTopToolbar() {
		}

		protected void initSideToolbar() {
		}

		protected void initMenuToolbarPlugins() {
		}

		protected void initStatusBar() {
		}
	}

	@Test
	void showsItsDatabanksAndAnswersTheirEvents() throws Exception {
		TestApp.product = "EAA";
		try {
			Columns.compile();
			// Registers a view named InType whose one column line names NetProfit; the table is
			// switched to it below.
			Columns.databankView("InType", "NetProfit,Main,All,All,global,Profit\n");
			// A one-element array lets the lambda on the event thread hand the frame to the code
			// outside it.
			AnalyzerFrame[] frame = new AnalyzerFrame[1];
			Gui.onEdt(() -> {
				frame[0] = new AnalyzerFrame();
				frame[0].addDatabank("Results", "Results");
				frame[0].addDatabank("Portfolios", "Portfolios");
				frame[0].setVisible(true);
			});
			JTabbedPane tabs = Gui.field(frame[0], "tabbedPaneDatabanks");
			DatabankPanel results = (DatabankPanel) tabs.getComponentAt(0);
			DatabankTable table = results.getDatabank().getDatabankTable();
			var strategy = Results.strategy("Alpha", 500, 0);
			// Gives the Portfolio result a % stats set with NetProfit 5, so the % view reads 5.00
			// and the $ view reads the 500 the strategy was made with.
			SQStats pct = new SQStats();
			pct.set("NetProfit", 5.0);
			strategy.getResult("Portfolio").setStats("All", "%", "All", pct);
			DatabanksRegistry.get("results").add(strategy);
			Gui.onEdt(() -> table.setView(DatabankViews.getInstance().findViewByName("InType")));

			Gui.onEdt(() -> SQGlobalEvents.getInstance().callChangeEvent("SelectDatabank", "Portfolios"));
			// Selecting Portfolios moves the tabs to index 1, and the Results table still shows
			// the $ value.
			assertEquals(1, tabs.getSelectedIndex());
			assertEquals("500.00", shown(table));
			Gui.onEdt(() -> SQGlobalEvents.getInstance().callChangeEvent("ResultTypeChange", "%"));
			assertEquals("5.00", shown(table));
			Gui.onEdt(() -> {
				// The result type is set back to $ through the same global event before the frame
				// is disposed.
				SQGlobalEvents.getInstance().callChangeEvent("ResultTypeChange", "$");
				frame[0].dispose();
			});
		} finally {
			TestApp.product = "SQ";
		}
	}

	/**
	 * Renders row 0, column 1 with the table's own renderer on the event thread and returns the
	 * label text, so the formatted value is checked rather than the raw number.
	 */
	static String shown(DatabankTable table) throws Exception {
		String[] text = new String[1];
		Gui.onEdt(() -> text[0] = ((JLabel) table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1)).getText());
		return text[0];
	}
}
