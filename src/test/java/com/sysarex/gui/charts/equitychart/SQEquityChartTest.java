/*
 * Builds equity line data from three trades and draws it in an equity chart with a sub-chart, an
 * out-of-sample marker, a percent unit and a log axis. It then checks the data points, the axis
 * type and label, the subplot count, the marker, one tooltip, and that the chart saves as a
 * non-empty PNG.
 */
package com.sysarex.gui.charts.equitychart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.gui.charts.equitychart.renderers.SQChartLineRenderer;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.test.Gui;
import com.sysarex.test.Orders;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;

import org.jfree.chart.ChartUtilities;
import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.Layer;
import org.junit.jupiter.api.Test;

class SQEquityChartTest {

	@Test
	void drawsTheEquityOfAResultWithASubChartAMarkerAndTooltipsInItsUnit() throws Exception {
		SQOrderList orders = Orders.list(
				Orders.trade("EURUSD", 1, 100, 2020, 1, 6, (byte) 6),
				Orders.trade("EURUSD", 2, -40, 2020, 1, 8, (byte) 6),
				Orders.trade("EURUSD", 1, 70, 2020, 1, 10, (byte) 8));
		// The same orders give three series: percent equity over time, money per trade, and money
		// over time for the sub-chart.
		ArrayList<ChartData> equity = SQEquityChartDataLib.generateLineData(orders, "%", "xAxisTime");
		ArrayList<ChartData> trades = SQEquityChartDataLib.generateLineData(orders, "$", "xAxisTrades");
		ArrayList<ChartData> money = SQEquityChartDataLib.generateLineData(orders, "$", "xAxisTime");
		SQEquityChart[] holder = new SQEquityChart[1];

		// The chart is a Swing component, so it is built on the event thread. The one-element
		// array carries it out of the lambda.
		Gui.onEdt(() -> {
			SQEquityChart chart = new SQEquityChart();
			chart.setXAxisType("xAxisTime");
			chart.addLineData("Portfolio", equity);
			chart.addSubChart(30, "Equity ($)", new SQChartLineRenderer(Color.RED), money);
			// The marker spans the third order from open to close and shows up as the one
			// background domain marker checked below.
			chart.addMarker(orders.get(2).OpenTime, orders.get(2).CloseTime, "OOS", Color.YELLOW);
			// The percent result type sets the range axis label to "Equity (%)", and the log axis
			// type makes it a LogarithmicAxis.
			chart.setResultPLType("%");
			chart.setRangeAxisType(SQEquityChart.AXIS_TYPE_LOG);
			holder[0] = chart;
		});
		SQEquityChart chart = holder[0];

		assertEquals(5, equity.size());
		assertEquals(1.3, equity.get(4).yValue, 1e-9);
		assertEquals(130.0, trades.get(2).yValue, 1e-9);
		XYPlot equityPlot = chart.getEquityPlot();
		assertTrue(equityPlot.getRangeAxis() instanceof LogarithmicAxis);
		assertEquals("Equity (%)", equityPlot.getRangeAxis().getLabel());
		// The sub-chart adds a second plot beside the equity plot inside the combined plot.
		assertEquals(2, ((CombinedDomainXYPlot) chart.getJFreeChart().getPlot()).getSubplots().size());
		assertEquals(1, equityPlot.getDomainMarkers(Layer.BACKGROUND).size());
		// The tooltip for series 0, item 1 shows the series name, the date and the value with its
		// unit.
		String tooltip = equityPlot.getRenderer().getToolTipGenerator(0, 1).generateToolTip(equityPlot.getDataset(), 0, 1);
		assertEquals("Portfolio - 2020.01.07 : 1 %", tooltip);
		File png = new File("charts/equity.png");
		// The output folder is created first, because saving fails if the directory does not
		// exist.
		png.getParentFile().mkdirs();
		ChartUtilities.saveChartAsPNG(png, chart.getJFreeChart(), 700, 450);
		assertTrue(png.length() > 0);
	}
}
