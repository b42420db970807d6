/*
 * Fills each of the four chart wrappers with a little data, renders them and checks the JFreeChart
 * datasets, labels, axis format and tooltips they set up, then saves each chart as a PNG. A second
 * test checks that a watermark becomes the plot's faint background image.
 */
package com.sysarex.lib.charts.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.ImageIcon;

import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.XYPlot;
import org.junit.jupiter.api.Test;

class CommonChartsTest {

	/**
	 * Writes a 500x300 PNG under charts/, creating the folder first.
	 */
	static void save(JFreeChart chart, String name) throws Exception {
		File png = new File("charts/" + name + ".png");
		png.getParentFile().mkdirs();
		ChartUtilities.saveChartAsPNG(png, chart, 500, 300);
	}

	@Test
	void barLinePieAndScatterChartsDrawTheirData() throws Exception {
		SQBarChart bar = new SQBarChart("Monthly", "Month", "Profit");
		bar.setValue(120, "2020", "Jan");
		bar.setValue(-30, "2020", "Feb");
		JFreeChart barChart = bar.render();
		// The value is kept under row key "2020" and column "Feb", sign included.
		assertEquals(-30, ((CategoryPlot) barChart.getPlot()).getDataset().getValue("2020", "Feb").intValue());

		SQLineChart line = new SQLineChart();
		line.add("Equity", 1, 100);
		line.add("Equity", 2, 150);
		line.add("Balance", 1, 90);
		JFreeChart lineChart = line.render();
		// Equity was added first, so it is series 0 and holds its two points; Balance's single
		// point is in its own series.
		assertEquals(2, ((XYPlot) lineChart.getPlot()).getDataset().getItemCount(0));

		SQPieChart pie = new SQPieChart("Trades");
		pie.setValue("Wins", 6);
		pie.setValue("Losses", 4);
		JFreeChart pieChart = pie.render();
		PiePlot piePlot = (PiePlot) pieChart.getPlot();
		// The label adds each slice's share of the total: 6 of 6 + 4 gives "Wins (60%)".
		assertEquals("Wins (60%)", piePlot.getLabelGenerator().generateSectionLabel(piePlot.getDataset(), "Wins"));

		SQScatterChart scatter = new SQScatterChart();
		// 90061 seconds is one day plus 3661 seconds, which the duration axis shows as "1d
		// 01:01:01".
		scatter.add("Trades", 90061, 25);
		scatter.add("Trades", 3600, -10);
		scatter.setDurationDomainAxis(true);
		JFreeChart scatterChart = scatter.render();
		XYPlot scatterPlot = (XYPlot) scatterChart.getPlot();
		// The fraction .7 is dropped by the axis format rather than rounded up.
		assertEquals("1d 01:01:01", ((NumberAxis) scatterPlot.getDomainAxis()).getNumberFormatOverride().format(90061.7));
		// Item 0 is the point at 3600 seconds, though it was added second, so the series keeps its
		// points ordered by x; 3600 seconds shows as 01:00:00.
		assertEquals("01:00:00 = -10.0", scatterPlot.getRenderer().getToolTipGenerator(0, 1).generateToolTip(scatterPlot.getDataset(), 0, 0));

		save(barChart, "bar");
		save(lineChart, "line");
		save(pieChart, "pie");
		save(scatterChart, "scatter");
	}

	@Test
	void aWatermarkIsDrawnFaintlyBehindThePlot() {
		BufferedImage mark = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		SQLineChart line = new SQLineChart();
		line.add("Equity", 1, 100);
		JFreeChart chart = line.render();

		// The icon's image becomes the plot's background image at alpha 0.2.
		SQChartLibs.addWatermark(chart.getPlot(), new ImageIcon(mark));

		assertSame(mark, chart.getPlot().getBackgroundImage());
		assertEquals(0.2f, chart.getPlot().getBackgroundImageAlpha());
		// Rendering to an image checks that the chart still draws with the watermark set.
		assertEquals(200, chart.createBufferedImage(200, 100).getWidth());
	}
}
