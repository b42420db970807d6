/*
 * JFreeChart XY renderer that draws series 0 as a line in one given color, optionally with a given
 * width, round caps and beveled joins.
 */
package com.sysarex.gui.charts.equitychart.renderers;

import java.awt.BasicStroke;
import java.awt.Color;

import org.jfree.chart.renderer.xy.StandardXYItemRenderer;

public class SQChartLineRenderer extends StandardXYItemRenderer {

	public SQChartLineRenderer(Color color) {
		super();
		setSeriesPaint(0, color);
	}
	
	public SQChartLineRenderer(Color color, float thickness) {
		this(color);
		setSeriesStroke(0, new BasicStroke(thickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL));      
	}


}
