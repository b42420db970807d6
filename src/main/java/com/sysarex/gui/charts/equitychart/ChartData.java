/*
 * One chart point: an x value, which is a time or trade number, and its y value.
 */
package com.sysarex.gui.charts.equitychart;

public class ChartData {
	public long xValue;
	public double yValue;
	
	public ChartData(long x, double y) {
		this.xValue = x;
		this.yValue = y;
	}
}
