package com.sysarex.lib.charts.common;

import java.awt.Color;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * JFreeChart wrapper for line chart
 */
public class SQLineChart extends SQChart {

  // Dataset
  private XYSeriesCollection dataset;

  // Axis labels
  public String xLegend = "";
  public String yLegend = "";

  /**
   * Creates new instance
   */
  public SQLineChart(){
    this.dataset = new XYSeriesCollection();
  }

  /**
   * Adds values to the chart
   *
   * @param key - series name (line name)
   * @param x - x value
   * @param y - y value
   */
  public void add( String key, Number x, Number y ) {
    // Create series
    XYSeries series;

    // Get existing series
    int index = dataset.getSeriesIndex(key);

    // A series is created on the first use of a key, so add order decides series order and colour
    // index.
    if( index < 0 ){
      // Create
      series = new XYSeries( key );
      dataset.addSeries( series );
    }else{
      // Get existing
      series = dataset.getSeries( key );
    }
    // XYSeries sorts by x and allows duplicate x values by default, so repeated x values add extra
    // points.
    series.add( x, y );
  }

  /**
   * Renders the chart as JFreeChart
   *
   * @return - JFreeChart object
   */
  @Override
  public JFreeChart render() {
    // Create Chart
    JFreeChart chart = ChartFactory.createXYLineChart( title, xLegend, yLegend, dataset, PlotOrientation.VERTICAL, false, true, false );
    chart.setBackgroundPaint( Color.WHITE );

    // Get a reference to the plot for further customisation...
    XYPlot plot = (XYPlot) chart.getPlot();
    plot.setNoDataMessage("N/A");
    plot.setBackgroundPaint(Color.WHITE);

    return chart;
  }
}
