/*
 * Builds a strategy report from a results group. generateXml assembles a JDOM document with
 * General, Stats, EquityChart, Strategies, MonthlyPerformance, Charts and, when enabled, Trades
 * sections, writing chart images next to the destination file as it goes. toHtml then renders that
 * document through a FreeMarker template with WebReportRenderer, first copying the bundled
 * template into the data folder if it is absent there. toPdf renders HTML into a timestamped
 * temporary folder and converts it with PD4ML. The plType field is set by toHtml and read by the
 * section builders, so it must be set before generateXml runs.
 */
package com.sysarex.lib.webReport;

import com.sysarex.core.compilation.SQStructure;
import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.charts.common.SQChartLibs;
import com.sysarex.lib.computers.MonthlyPerformanceComputer;
import com.sysarex.lib.databank.TradeListColumn;
import com.sysarex.lib.results.SQData;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.scripter.Program;
import com.sysarex.lib.settings.SQConst;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.snippets.TradeAnalysisPane;
import com.sysarex.lib.time.SQTime;
import com.sysarex.lib.utils.FlexibleSettings;
import com.sysarex.lib.utils.SQUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.Plot;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zefer.pd4ml.PD4ML;

public class WebReport {

	public final static Logger Log = LoggerFactory.getLogger("WebReport");

	/**
	 * Template in the user's data folder; toHtml seeds it from the classpath resource when the
	 * file does not exist.
	 */
	private String templatePath;
	/**
	 * Drawn onto the equity chart and onto each pane chart before the images are saved.
	 */
	private ImageIcon watermark;
	/**
	 * Read from the settings file once, in the constructor; it decides which charts appear, which
	 * trade columns appear and whether the Trades section is built.
	 */
	private WebReportSettings settings;

	/**
	 * Unit key passed to getStats and to the trade and monthly formatters; the default is replaced
	 * on every toHtml call.
	 */
	private String plType = "$";

	public WebReport() {
		this.templatePath = MainApp.getDataPath() + "/settings/webReport/htmReportTemplate.ftl";
		this.watermark = new ImageIcon(WebReport.class.getResource("/com/sysarex/watermark.jpg"));

		this.settings = loadSettings();
	}

	private WebReportSettings loadSettings() {
		WebReportSettingsFile wrs = new WebReportSettingsFile();
		return wrs.loadFromFile();
	}

	/**
	 * Converts the strategy result to HTML and saves the report to the specified destination path.
	 *
	 * @param strategyResult Strategy's results group
	 * @param destPath       Output path
	 * @param plType         Type of the profit/loss values shown in the report
	 * @throws Exception when the report cannot be generated
	 */
	public void toHtml(SQResultsGroup strategyResult, String destPath, String plType) throws Exception {
		// Kept on the instance because the section builders read this field rather than a
		// parameter, so two calls running on one instance at the same time would share it.
		this.plType = plType;
		File f = new File(destPath);

		// destPath must contain a parent directory, because getParentFile is dereferenced here.
		if (!f.getParentFile().exists()) {
			f.getParentFile().mkdirs();
		}

		// generate xml document
		Document xml = generateXml(strategyResult, destPath);

		// The template the program ships is put in a data folder that lacks one; a user's is kept.
		File template = new File(templatePath);
		if (!template.exists()) {
			template.getParentFile().mkdirs();
			try (InputStream in = WebReport.class.getResourceAsStream("/settings/webReport/htmReportTemplate.ftl")) {
				Files.copy(in, template.toPath());
			}
		}
		// The renderer loads the template by name from the template's own folder.
		WebReportRenderer renderer = new WebReportRenderer(template);
		renderer.toHtml(xml, new File(destPath));
	}

	/**
	 * Produces the HTML first, through toHtml, so the same XML, images and template are used, and
	 * then converts that HTML to PDF.
	 */
	public void toPdf(SQResultsGroup strategyResult, String destPath, String plType) throws Exception {
		File fDest = new File(destPath);
		// The millisecond timestamp gives each run its own folder for the HTML and its chart
		// images.
		String tempDir = SQStructure.TEMP_DIR_PATH + "webreport" + System.currentTimeMillis() + "/";
		// For example, a destPath of /out/report.pdf gives tempDir/report.html, and the images
		// become tempDir/report_equityChart.jpg and so on, because those names are derived from
		// this HTML path.
		String tempPath = tempDir + SQUtils.stripExtension(fDest.getName()) + ".html";


		toHtml(strategyResult, tempPath, plType);

		PD4ML pd4ml = new PD4ML();

		Log.info("htmlToPdf: " + tempPath + " -> " + destPath);

		try (InputStreamReader reader = new InputStreamReader(new FileInputStream(tempPath), "UTF8");
				FileOutputStream fop = new FileOutputStream(new File(destPath))) {
			// The XML carries bare image file names, so the base URL points at the folder that
			// holds them; the trailing slash on tempDir makes it resolve as a directory.
			URL base = new URL("file:" + tempDir);

			pd4ml.adjustHtmlWidth();
			pd4ml.enableImgSplit(false);

			pd4ml.render(reader, fop, base);
		}
		// The temporary folder is removed only after a successful render; if rendering throws, it
		// stays behind.
		SQUtils.deleteDirectory(tempDir);
	}

	/**
	 * Sections are appended in this order. An exception from getEquityChart aborts the whole
	 * report, while getCharts only logs and skips a chart that fails.
	 */
	private Document generateXml(SQResultsGroup strategyResult, String destPath) throws Exception {
		Element elRoot = new Element("Report");
		Document doc = new Document(elRoot);

		elRoot.addContent(getGeneral(strategyResult));
		elRoot.addContent(getStats(strategyResult));
		elRoot.addContent(getEquityChart(strategyResult, destPath));
		elRoot.addContent(getStrategies(strategyResult));
		elRoot.addContent(getMonthlyPerformance(strategyResult));
		elRoot.addContent(getCharts(strategyResult, destPath));

		// When this is off, the document has no Trades element at all, rather than an empty one.
		if (settings.generateTrades) {
			elRoot.addContent(getTrades(strategyResult));
		}

		return doc;
	}

	/**
	 * Emits one chart element per settings.charts entry, in list order. A null slot yields a
	 * placeholder with the NONE text. A pane that draws something other than a ChartPanel, or that
	 * throws, adds no element.
	 */
	private Element getCharts(SQResultsGroup strategyResult, String destPath) {
		Element elCharts = new Element("Charts");
		for (TradeAnalysisPane pane : settings.charts) {
			try {

				if (pane == null) {
					// for non-used charts
					elCharts.addContent(new Element("chart").setText(WebReportSettings.NONE));
					continue;
				}

				// Each pane draws from the results group, with a fresh, empty SQData.
				JComponent panel = pane.draw(strategyResult, new SQData());

				if (!(panel instanceof ChartPanel)) {
					continue;
				}

				// For example, destPath /out/report.html and a pane class named P give
				// /out/report_P.jpg; two panes of the same class therefore write to the same file
				// name.
				File f = new File(SQUtils.stripExtension(destPath) + "_" + pane.getClass().getSimpleName() + ".jpg");

				ChartPanel cp = (ChartPanel) panel;
				JFreeChart chart = cp.getChart();
				Plot plot = chart.getPlot();
				SQChartLibs.addWatermark(plot, watermark);

				// Saved at 800 by 500 pixels; only the file name goes into the XML, so the page
				// refers to the image relative to its own folder.
				ChartUtilities.saveChartAsJPEG(f, chart, 800, 500);
				elCharts.addContent(new Element("chart").setText(f.getName()).setAttribute("name", pane.toString()));

			} catch (Exception e) {
				Log.error("Exc.", e);
			}
		}

		return elCharts;
	}

	/**
	 * Writes a Colums list of header names, then one Trade per portfolio order with one value per
	 * column. Null columns are skipped in both loops, so the headers and the values stay aligned
	 * by position.
	 */
	private Element getTrades(SQResultsGroup strategyResult) {
		Element elTrades = new Element("Trades");

		Element elColums = new Element("Colums");
		elTrades.addContent(elColums);

		for (TradeListColumn column : settings.tradeColumns) {
			if (column == null) {
				continue;
			}

			elColums.addContent(new Element("column").setText(column.getColumnName()));
		}

		// Only the orders under the Portfolio key are listed, not those of each individual result.
		SQOrderList orders = strategyResult.getOrdersForResultKey("Portfolio");

		for (SQOrder order : orders) {
			Element elTrade = new Element("Trade");
			for (TradeListColumn column : settings.tradeColumns) {
				if (column == null) {
					continue;
				}

				// Each cell is formatted by its column in the report's unit.
				elTrade.addContent(new Element("value").setText(column.displayString(order, plType)));
			}

			elTrades.addContent(elTrade);
		}

		return elTrades;
	}

	/**
	 * Emits one stats element per year, newest first because the map is walked in descending key
	 * order, each holding 13 stat values in array order. Each year's array must hold at least 13
	 * non-null entries; otherwise indexing or unboxing throws.
	 */
	private Element getMonthlyPerformance(SQResultsGroup strategyResult) {
		Element elMonthlyPerformance = new Element("MonthlyPerformance");

		TreeMap<Integer, Double[]> mpMap = MonthlyPerformanceComputer.compute(strategyResult.getOrdersForResultKey("Portfolio"), plType);

		for (Map.Entry<Integer, Double[]> entry : mpMap.descendingMap().entrySet()) {
			Element yearEl = new Element("stats").setAttribute("year", entry.getKey().toString());

			elMonthlyPerformance.addContent(yearEl);

			Double[] months = entry.getValue();

			for (int i = 0; i < 13; i++) {
				yearEl.addContent(new Element("stat").setText(SQUtils.d2(months[i].doubleValue())));
			}
		}

		return elMonthlyPerformance;
	}

	/**
	 * Emits one strategy element for each result key except Portfolio.
	 */
	private Element getStrategies(SQResultsGroup strategyResult) {
		Element elStrategies = new Element("Strategies");

		for (int i = 0; i < strategyResult.getResultKeysList().size(); i++) {
			String symbol = strategyResult.getResultKeysList().get(i);

			// shortName below uses the index in the full key list, so with keys [Portfolio, A, B]
			// the strategies become S2 and S3, not S1 and S2.
			if (symbol.equals("Portfolio")) {
				continue;
			}

			SQResult result = strategyResult.getResult(symbol);

			Element elStrategy = new Element("strategy");

			SQStats statsPips = null;
			// Pips and money net profits are always both included, whatever plType is; the
			// remaining figures use plType.
			statsPips = result.getStats("All", "pips", "All");

			elStrategy.addContent(new Element("netProfitPips").setText(SQUtils.d2(statsPips.getDouble("NetProfit"))));

			SQStats statsMoney = null;
			statsMoney = result.getStats("All", "$", "All");
			elStrategy.addContent(new Element("netProfitMoney").setText(SQUtils.d2(statsMoney.getDouble("NetProfit"))));

			SQStats stats = result.getStats("All", plType, "All");

			elStrategy.addContent(new Element("shortName").setText("S" + (i + 1)));
			elStrategy.addContent(new Element("strategyName").setText(symbol));
			elStrategy.addContent(new Element("symbol").setText(symbol));

			// A result without a Timeframe setting falls back to the code for unknown, which is
			// then translated back to text.
			int tf = result.getSettings().getInt("Timeframe", SQConst.translateTFToInt("unknown"));
			elStrategy.addContent(new Element("timeframe").setText(SQConst.translateTFToString(tf)));

			// Counts are written as plain integers, and the other figures are formatted through
			// SQUtils.d2.
			elStrategy.addContent(new Element("numberOfTrades").setText("" + stats.getInt("NumberOfTrades")));
			elStrategy.addContent(new Element("sharpRatio").setText(SQUtils.d2(stats.getDouble("SharpeRatio"))));
			elStrategy.addContent(new Element("profitFactor").setText(SQUtils.d2(stats.getDouble("ProfitFactor"))));
			elStrategy.addContent(new Element("retDDRatio").setText(SQUtils.d2(stats.getDouble("ReturnDDRatio"))));
			elStrategy.addContent(new Element("pctWins").setText(SQUtils.d2(stats.getDouble("WinningPct"))));
			elStrategy.addContent(new Element("drawdown").setText(SQUtils.d2(stats.getDouble("Drawdown"))));
			elStrategy.addContent(new Element("pctDrawdown").setText(SQUtils.d2(stats.getDouble("PctDrawdown"))));

			elStrategy.addContent(new Element("avgProfitByYear").setText(SQUtils.d2(stats.getDouble("AvgProfitByYear"))));
			elStrategy.addContent(new Element("avgProfitByMonth").setText(SQUtils.d2(stats.getDouble("AvgProfitByMonth"))));
			elStrategy.addContent(new Element("avgProfitByDay").setText(SQUtils.d2(stats.getDouble("AvgProfitByDay"))));

			elStrategies.addContent(elStrategy);
		}

		return elStrategies;
	}

	/**
	 * Delegates drawing to the scripted EquityChart program through its saveAsImage call, passing
	 * the target path, the results and the watermark in a FlexibleSettings. For example, destPath
	 * /out/report.html writes /out/report_equityChart.jpg. The local settings variable shadows the
	 * field.
	 */
	private Element getEquityChart(SQResultsGroup strategyResult, String destPath) throws Exception {
		Element elEquityChart = new Element("EquityChart");

		File f = new File(SQUtils.stripExtension(destPath) + "_equityChart.jpg");

		FlexibleSettings settings = new FlexibleSettings();
		settings.set("FilePath", f.getAbsolutePath());
		settings.set("Result", strategyResult);
		settings.set("WatermarkImageIcon", watermark);
		Program.get("EquityChart").call("saveAsImage", settings);

		elEquityChart.setText(f.getName());
		return elEquityChart;
	}

	/**
	 * All figures come from the Portfolio result; most use plType, and netProfitB,
	 * avgPctProfitByYear and CAGR come from other units.
	 */
	private Element getStats(SQResultsGroup strategyResult) {
		Element elStats = new Element("Stats");

		SQResult result = strategyResult.getResult("Portfolio");

		SQStats statsPct;
		double netProfitB;

		// net profit in the other unit than the one the report is shown in
		if (plType.equals("$")) {
			SQStats statsPips = null;
			statsPips = result.getStats("All", "pips", "All");
			netProfitB = statsPips.getDouble("NetProfit");

		} else {
			SQStats statsMoney = null;
			statsMoney = result.getStats("All", "$", "All");
			netProfitB = statsMoney.getDouble("NetProfit");
		}

		elStats.addContent(new Element("netProfitB").setText(SQUtils.d2(netProfitB)));

		// Percentage statistics are added whatever plType is.
		statsPct = result.getStats("All", "%", "All");
		elStats.addContent(new Element("avgPctProfitByYear").setText(SQUtils.d2(statsPct.getDouble("AvgProfitByYear"))));
		elStats.addContent(new Element("CAGR").setText(SQUtils.d2(statsPct.getDouble("CAGR"))));

		SQStats stats = result.getStats("All", plType, "All");

		elStats.addContent(new Element("netProfit").setText(SQUtils.d2(stats.getDouble("NetProfit"))));
		elStats.addContent(new Element("profitFactor").setText(SQUtils.d2(stats.getDouble("ProfitFactor"))));
		elStats.addContent(new Element("numberOfTrades").setText("" + stats.getInt("NumberOfTrades")));
		elStats.addContent(new Element("pctWins").setText(SQUtils.d2(stats.getDouble("WinningPct"))));
		elStats.addContent(new Element("avgTrade").setText(SQUtils.d2(stats.getDouble("AvgTrade"))));
		elStats.addContent(new Element("payoutRatio").setText(SQUtils.d2(stats.getDouble("PayoutRatio"))));
		elStats.addContent(new Element("avgBarsTrade").setText(SQUtils.d2(stats.getDouble("AvgBarsTrade"))));
		elStats.addContent(new Element("winLossRatio").setText(SQUtils.d2(stats.getDouble("WinLossRatio"))));
		elStats.addContent(new Element("drawdown").setText(SQUtils.d2(stats.getDouble("Drawdown"))));
		elStats.addContent(new Element("pctDrawdown").setText(SQUtils.d2(stats.getDouble("PctDrawdown"))));
		elStats.addContent(new Element("exposure").setText(SQUtils.d2(stats.getDouble("Exposure"))));
		elStats.addContent(new Element("retDDRatio").setText(SQUtils.d2(stats.getDouble("ReturnDDRatio"))));
		elStats.addContent(new Element("sharpRatio").setText(SQUtils.d2(stats.getDouble("SharpeRatio"))));
		elStats.addContent(new Element("zScore").setText(SQUtils.d2(stats.getDouble("ZScore"))));
		elStats.addContent(new Element("zProbability").setText(SQUtils.d2(stats.getDouble("ZProbability"))));
		elStats.addContent(new Element("ahpr").setText(SQUtils.d2(stats.getDouble("Ahpr"))));
		elStats.addContent(new Element("expectancy").setText(SQUtils.d2(stats.getDouble("Expectancy"))));
		elStats.addContent(new Element("deviation").setText(SQUtils.d2(stats.getDouble("StandardDev"))));

		elStats.addContent(new Element("avgProfitByDay").setText(SQUtils.d2(stats.getDouble("AvgProfitByDay"))));
		elStats.addContent(new Element("avgProfitByMonth").setText(SQUtils.d2(stats.getDouble("AvgProfitByMonth"))));
		elStats.addContent(new Element("avgProfitByYear").setText(SQUtils.d2(stats.getDouble("AvgProfitByYear"))));

		elStats.addContent(new Element("numberOfCanceled").setText("" + stats.getInt("NumberOfCanceled")));

		elStats.addContent(new Element("numberOfWins").setText("" + stats.getInt("NumberOfProfits")));
		elStats.addContent(new Element("numberOfLoss").setText("" + stats.getInt("NumberOfLosses")));
		elStats.addContent(new Element("grossProfit").setText(SQUtils.d2(stats.getDouble("GrossProfit"))));
		elStats.addContent(new Element("grossLoss").setText(SQUtils.d2(stats.getDouble("GrossLoss"))));
		elStats.addContent(new Element("avgWin").setText(SQUtils.d2(stats.getDouble("AvgWin"))));
		elStats.addContent(new Element("avgLoss").setText(SQUtils.d2(stats.getDouble("AvgLoss"))));
		elStats.addContent(new Element("largestWin").setText(SQUtils.d2(stats.getDouble("MaxProfit"))));
		elStats.addContent(new Element("largestLoss").setText(SQUtils.d2(stats.getDouble("MaxLoss"))));
		elStats.addContent(new Element("maxConsecWins").setText("" + stats.getInt("MaxConsecWins")));
		elStats.addContent(new Element("maxConsecLoss").setText("" + stats.getInt("MaxConsecLoss")));
		elStats.addContent(new Element("avgConsecWin").setText(SQUtils.d2(stats.getDouble("AvgConsecWin"))));
		elStats.addContent(new Element("avgConsecLoss").setText(SQUtils.d2(stats.getDouble("AvgConsecLoss"))));
		elStats.addContent(new Element("avgBarsWin").setText(SQUtils.d2(stats.getDouble("AvgBarsWin"))));
		elStats.addContent(new Element("avgBarsLoss").setText(SQUtils.d2(stats.getDouble("AvgBarsLoss"))));
		elStats.addContent(new Element("stagnationPeriod").setText(SQUtils.d2(stats.getDouble("StagnationPeriod"))));
		elStats.addContent(new Element("stagnationPeriodPct").setText(SQUtils.d2(stats.getDouble("StagnationPeriodPct"))));

		return elStats;
	}

	/**
	 * Collects the descriptive header fields, each falling back to N/A when its value is absent.
	 */
	private Element getGeneral(SQResultsGroup strategyResult) {
		List<String> symbols = strategyResult.getResultKeysList();
		SQResult resultP = strategyResult.getResult("Portfolio");
		SQSettings settingsP = resultP.getSettings();

		Element elGeneral = new Element("General");
		elGeneral.addContent(new Element("strategyName").setText(strategyResult.getString("StrategyName", "N/A")));
		// The size counts every key in the list, including Portfolio when the list holds it; "1"
		// is written for more than one key and "0" otherwise.
		elGeneral.addContent(new Element("strategyType").setText(symbols.size() > 1 ? "1" : "0"));
		elGeneral.addContent(new Element("resultsType").setText(plType));
		elGeneral.addContent(new Element("sourceType").setText(strategyResult.getString("SourceType", "N/A")));
		elGeneral.addContent(new Element("symbol").setText(SQUtils.joinStringList(symbols, ",")));
		String timeframe = SQConst.translateTFToString(settingsP.getInt("Timeframe", SQConst.translateTFToInt("unknown")));
		elGeneral.addContent(new Element("timeframe").setText(timeframe));
		// contains is checked first, so a missing deposit prints N/A instead of reaching
		// getDouble.
		Double deposit = settingsP.contains("InitialDeposit") ? settingsP.getDouble("InitialDeposit") : null;
		elGeneral.addContent(new Element("initialDeposit").setText(deposit == null ? "N/A" : "" + deposit));
		elGeneral.addContent(new Element("parameters").setText("-"));

		// DateFrom and DateTo must be SQTime values when present; a missing entry prints N/A.
		SQTime dateFrom = (SQTime) settingsP.get("DateFrom");
		elGeneral.addContent(new Element("dateFrom").setText(dateFrom == null ? "N/A" : dateFrom.toDateString()));
		SQTime dateTo = (SQTime) settingsP.get("DateTo");
		elGeneral.addContent(new Element("dateTo").setText(dateTo == null ? "N/A" : dateTo.toDateString()));

		return elGeneral;
	}

}
