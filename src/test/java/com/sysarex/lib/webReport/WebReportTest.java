/*
 * Tests the web report writer end to end on a prepared data folder. The folder holds compiled user
 * classes for one chart pane and two trade-list columns, a layout ini, and result groups whose
 * stats come from the set-up stats computer. The tests check the HTML report's rows and images and
 * how a user's template is kept. They check the PDF report's text and images and that its
 * temporary folder goes away. The batch task must write several reports into one folder and name
 * the failed one in an error dialog. All tests share the static data folder, so each writes the
 * layout it relies on.
 */
package com.sysarex.lib.webReport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.core.compilation.SQStructure;
import com.sysarex.core.gui.panels.IndeterminateProgressMonitorDialog;
import com.sysarex.core.gui.tables.tradelist.TradeListColumns;
import com.sysarex.futurelib.backtester.SymbolsTable;
import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.snippets.TradeAnalysisPanes;
import com.sysarex.test.Gui;
import com.sysarex.test.Orders;
import com.sysarex.test.Stats;
import com.sysarex.test.TestApp;
import com.sysarex.test.UserClasses;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WebReportTest {

	/**
	 * Both the layout ini and the report template live in this folder.
	 */
	static final Path SETTINGS = Path.of(TestApp.DATA_PATH, "settings", "webReport");

	/**
	 * The data folder as the larger program lays it out: a trade-analysis pane and two trade-list
	 * columns as user classes.
	 */
	@BeforeAll
	static void dataFolder() throws Exception {
		// The stats computer is set up before any group is built, so computeResultsStats in
		// group() has NetProfit and the other stat values to compute.
		Stats.computer();
		Files.createDirectories(SETTINGS);
		UserClasses.clear("TradeListColumns");
		// Ticket shows "#" and the ticket number; Profit shows the order's P/L to two decimals.
		// They take effect only after the registry reloads its classes below.
		UserClasses.compile("TradeListColumns",
				"Ticket", "import com.sysarex.lib.databank.TradeListColumn; import com.sysarex.lib.results.SQOrder;"
						+ " public class Ticket extends TradeListColumn { public Ticket() { setName(\"Ticket\"); }"
						+ " public String displayString(SQOrder o, String plType) { return \"#\" + o.Ticket; } }",
				"Profit", "import com.sysarex.lib.databank.TradeListColumn; import com.sysarex.lib.results.SQOrder;"
						+ " public class Profit extends TradeListColumn { public Profit() { setName(\"Profit\"); }"
						+ " public String displayString(SQOrder o, String plType) { return twoDecimalFormat(o.getPL(plType)); } }");
		TradeListColumns.getInstance().loadAvailableClasses();
		UserClasses.clear("TradeAnalysisPanes");
		// The pane draws one bar per filtered order, with its P/L keyed by ticket. The report
		// names this chart's image after the class, as in "alpha_PLByTrade.jpg".
		UserClasses.compile("TradeAnalysisPanes", "PLByTrade", "import com.sysarex.lib.snippets.TradeAnalysisPane; import com.sysarex.lib.results.*;"
				+ " import javax.swing.JComponent; import org.jfree.chart.*; import org.jfree.data.category.DefaultCategoryDataset;"
				+ " public class PLByTrade extends TradeAnalysisPane { public PLByTrade() { name = \"P/L by trade\"; }"
				+ " public JComponent draw(SQResultsGroup g, SQData p) { DefaultCategoryDataset d = new DefaultCategoryDataset();"
				+ " for (SQOrder o : filterOrders(g, p)) d.addValue(o.PL, \"P/L\", \"\" + o.Ticket);"
				+ " return new ChartPanel(ChartFactory.createBarChart(\"P/L by trade\", \"Trade\", \"P/L\", d)); } }");
		TradeAnalysisPanes.getInstance().loadAvailableClasses();
	}

	/** The layout file as a user leaves it: one chart, two trade columns, trades listed. */
	static void layout() throws Exception {
		// Chart slot Column1 Row1 is "none" and stays empty, so PLByTrade is the only chart. The
		// two trade columns appear in the order Ticket, Profit, and GenerateTrades adds the trade
		// table.
		Files.writeString(SETTINGS.resolve("htmReportSettings.ini"), "EAA.WebReport.Charts.Chart.Column1.Row1.Type=none\n"
				+ "EAA.WebReport.Charts.Chart.Column2.Row1.Type=PLByTrade\n"
				+ "EAA.WebReport.TradeColumns.Column1.Type=Ticket\n"
				+ "EAA.WebReport.TradeColumns.Column2.Type=Profit\n"
				+ "EAA.WebReport.GenerateTrades=true\n");
	}

	/**
	 * Trade i is a buy on EURUSD closing on day 6 of month 1 + 2i, so 120.5 lands in January and
	 * -30 in March. At most three P/L values are used because the index stream stops at 2.
	 * Orders.list numbers the tickets 1, 2, 3 in order.
	 */
	static SQResult result(int timeframe, double... pls) {
		SQSettings settings = new SQSettings();
		settings.set("Timeframe", timeframe);
		settings.set("InitialDeposit", 10000.0);
		SQResult result = new SQResult(settings);
		// With no P/L values no orders are set, as for the Portfolio result.
		if (pls.length > 0) {
			result.setOrders(Orders.list(Stream.of(0, 1, 2).limit(pls.length)
					.map(i -> Orders.trade("EURUSD", 1, pls[i], 2020, 1 + 2 * i, 6, (byte) 6)).toArray(com.sysarex.lib.results.SQOrder[]::new)));
		}
		return result;
	}

	/** A strategy on EURUSD H1 and GBPUSD H4 with its portfolio, its stats computed. */
	static SQResultsGroup group(String name) throws Exception {
		SQResultsGroup group = new SQResultsGroup();
		group.setSymbolsTable(new SymbolsTable());
		group.set("StrategyName", name);
		group.addResult("EURUSD", result(60, 120.5, -30));
		group.addResult("GBPUSD", result(240, 60.25));
		// Timeframe 60 shows as H1 and 240 as H4 in the report's strategies rows.
		group.addResult("Portfolio", result(60));
		group.computeResultsStats();
		return group;
	}

	@Test
	void anHtmlReportShowsTheStrategyItsStatsTradesAndCharts() throws Exception {
		layout();
		File dir = new File(TestApp.DATA_PATH, "reports/html");
		// The folder is emptied so the file count below sees only this report.
		FileUtils.deleteDirectory(dir);
		// a data folder without the template gets the program's own
		Path template = SETTINGS.resolve("htmReportTemplate.ftl");
		Files.deleteIfExists(template);

		new WebReport().toHtml(group("Alpha"), dir.getPath() + "/alpha.html", "$");

		String html = Files.readString(new File(dir, "alpha.html").toPath());
		assertTrue(html.contains("<h1>Alpha</h1>"), html);
		assertTrue(html.contains("<tr><th>Initial deposit</th><td>10000.0</td></tr>"), html);
		// 120.5 - 30 on EURUSD plus 60.25 on GBPUSD gives 150.75.
		assertTrue(html.contains("<tr><th>netProfit</th><td>150.75</td></tr>"), html);
		// the strategies rows: each symbol with the timeframe of its settings
		assertTrue(html.contains("<tr><th>symbol</th><td>EURUSD</td><td>GBPUSD</td></tr>"), html);
		assertTrue(html.contains("<tr><th>timeframe</th><td>H1</td><td>H4</td></tr>"), html);
		// January holds 120.5 + 60.25 = 180.75, February has no trade (0.00), and March holds
		// -30.00.
		assertTrue(html.contains("<tr><th>2020</th><td>180.75</td><td>0.00</td><td>-30.00</td>"), html);
		assertTrue(html.contains("<tr><th>Ticket</th><th>Profit</th></tr>"), html);
		// Ticket 2 is the -30 EURUSD trade, shown as "#2" by Ticket and "-30.00" by Profit.
		assertTrue(html.contains("<tr><td>#2</td><td>-30.00</td></tr>"), html);
		assertTrue(html.contains("<h2>P/L by trade</h2>"), html);
		for (String image : List.of("alpha_equityChart.jpg", "alpha_PLByTrade.jpg")) {
			assertTrue(html.contains("src=\"" + image + "\""), image);
			// Every chart image is rendered 800 pixels wide.
			assertEquals(800, ImageIO.read(new File(dir, image)).getWidth(), image);
		}
		// Three files in all: the HTML page, the equity chart and the PLByTrade chart.
		assertEquals(3, dir.list().length);

		// a template the user changed is kept; a portfolio with no deposit shows N/A
		Files.writeString(template, Files.readString(template) + "<!-- mine -->");
		SQResultsGroup beta = group("Beta");
		// Removing the deposit from the Portfolio settings makes the report print N/A.
		beta.getResult("Portfolio").getSettings().remove("InitialDeposit");
		// This plain string join and the Path.of below name the same file only if DATA_PATH ends
		// with a separator.
		new WebReport().toHtml(beta, TestApp.DATA_PATH + "reports/beta/beta.html", "$");
		html = Files.readString(Path.of(TestApp.DATA_PATH, "reports/beta/beta.html"));
		assertTrue(html.contains("<!-- mine -->"), html);
		assertTrue(html.contains("<tr><th>Initial deposit</th><td>N/A</td></tr>"), html);
	}

	@Test
	void aPdfReportHoldsTheStrategyNameAndItsImages() throws Exception {
		layout();
		// The file name and the strategy name hold "&", "<" and ">", so the strategy name must
		// reach the PDF text as written.
		File pdf = new File(TestApp.DATA_PATH, "reports/pdf/A & B.pdf");
		FileUtils.deleteDirectory(pdf.getParentFile());
		pdf.getParentFile().mkdirs();

		new WebReport().toPdf(group("A & B <1>"), pdf.getPath(), "$");

		try (PDDocument doc = PDDocument.load(pdf)) {
			String text = new PDFTextStripper().getText(doc);
			assertTrue(text.contains("A & B <1>"), text);
			// Extracted PDF text has the trade row's two cells separated by a space.
			assertTrue(text.contains("#2 -30.00"), text);
			int images = 0;
			for (var page : doc.getPages()) {
				for (var name : page.getResources().getXObjectNames()) {
					images += page.getResources().isImageXObject(name) ? 1 : 0;
				}
			}
			// The two images are the equity chart and the PLByTrade chart, as in the HTML report.
			assertEquals(2, images);
		}
		// the HTML and its images went to a temporary folder, which is removed
		File temp = new File(SQStructure.TEMP_DIR_PATH);
		// This passes when the temp folder is absent or has no entry whose name starts with
		// "webreport".
		assertFalse(temp.exists() && Stream.of(temp.list()).anyMatch(n -> n.startsWith("webreport")));
	}

	static JDialog dialog(String title) {
		// Returns the first showing JDialog whose title matches exactly, or null.
		return (JDialog) Stream.of(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
				.findFirst().orElse(null);
	}

	@Test
	void severalReportsGoIntoOneFolderAndAFailedOneIsNamed() throws Exception {
		// the layout saved and loaded again, then used by the reports
		WebReportSettings layout = new WebReportSettings();
		// A null entry stands for an empty chart slot and must stay null after loading.
		layout.charts.add(null);
		layout.charts.add(TradeAnalysisPanes.getInstance().findClassByName("PLByTrade"));
		layout.tradeColumns.add(TradeListColumns.getInstance().findClassByName("Profit"));
		layout.generateTrades = true;
		new WebReportSettingsFile().saveToFile(layout);
		WebReportSettings loaded = new WebReportSettingsFile().loadFromFile();
		// Loading pads the layout to 21 chart slots and 15 trade columns. Loaded entries are the
		// same registry instances that were saved.
		assertEquals(21, loaded.charts.size());
		assertNull(loaded.charts.get(0));
		assertSame(layout.charts.get(1), loaded.charts.get(1));
		assertEquals(15, loaded.tradeColumns.size());
		assertSame(layout.tradeColumns.get(0), loaded.tradeColumns.get(0));
		assertNull(loaded.tradeColumns.get(1));
		assertTrue(loaded.generateTrades);

		File dir = new File(TestApp.DATA_PATH, "reports/several");
		FileUtils.deleteDirectory(dir);
		dir.mkdirs();
		// stats never computed: its report fails
		SQResultsGroup failing = new SQResultsGroup();
		failing.setSymbolsTable(new SymbolsTable());
		failing.set("StrategyName", "Gamma");
		failing.addResult("EURUSD", result(60, 10));

		// The task runs with a progress dialog and reports failures in a dialog, so the test waits
		// for that dialog. The "r_" prefix goes before each strategy name in the file names.
		new WebReportsTask(new ArrayList<>(List.of(group("Alpha"), group("Beta"), failing)), dir.getPath(), "r_", "$").save(WebReportsTask.FORMAT_HTML);

		Gui.waitFor(() -> dialog("Error") != null, "the list of failed reports");
		JDialog error = dialog("Error");
		// The message lists each failed strategy name on its own line after the header.
		assertEquals("Some report(s) cannot be saved.\nList of unsaved reports :\nGamma\n", Gui.all(error.getContentPane(), JOptionPane.class).get(0).getMessage());
		// The dialog is disposed on the event thread, and the files are read only once the
		// progress dialog has closed.
		Gui.onEdt(error::dispose);
		Gui.waitFor(() -> Stream.of(Window.getWindows()).noneMatch(w -> w instanceof IndeterminateProgressMonitorDialog && w.isShowing()), "the progress dialog to close");
		for (String name : List.of("r_Alpha", "r_Beta")) {
			String html = Files.readString(new File(dir, name + ".html").toPath());
			// The saved layout has only the Profit column, so the trade header has that column
			// alone.
			assertTrue(html.contains("<tr><th>Profit</th></tr>"), name);
			assertTrue(new File(dir, name + "_PLByTrade.jpg").exists(), name);
		}
	}
}
