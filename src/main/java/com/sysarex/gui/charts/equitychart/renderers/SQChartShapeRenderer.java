/*
 * JFreeChart XY renderer that draws series 0 as dots only, with no connecting lines, each dot
 * filled and outlined in one given color.
 */
package com.sysarex.gui.charts.equitychart.renderers;

import java.awt.Color;
import java.awt.geom.Ellipse2D;

import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

public class SQChartShapeRenderer extends XYLineAndShapeRenderer {

	public SQChartShapeRenderer(Color color) {
		setSeriesLinesVisible(0, false);
		setSeriesShapesVisible(0, true);
		
		setUseFillPaint(true);
		setUseOutlinePaint(true);
		
		setSeriesFillPaint(0, color);
		setSeriesOutlinePaint(0, color);
						
		// Offsetting by half the size centres the 5-pixel circle on the data point.
		setSeriesShape(0, new Ellipse2D.Double(-2.5, -2.5, 5, 5));		
	}
}
