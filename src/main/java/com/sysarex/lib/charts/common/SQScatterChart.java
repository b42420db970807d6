package com.sysarex.lib.charts.common;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * JFreeChart wrapper for scatter chart
 */
public class SQScatterChart extends SQChart {

  // Dataset
  private XYSeriesCollection dataset;

  // Axis labels
  public String xLegend = "";
  public String yLegend = "";

  public boolean durationDomainAxis = false;

  // Keeps colors with series names
  private HashMap<String, Color> seriesColorMap = new HashMap<String, Color>();

  /**
   * Creates new instance
   */
  public SQScatterChart(){
    this.dataset = new XYSeriesCollection();
  }

  /**
   * Add value into the chart
   *
   * @param key - series key (line name)
   * @param x - x value
   * @param y - y value
   */
  public void add( String key, Number x, Number y ) {
    // Create series
    XYSeries series;

    // Get existing series
    int index = dataset.getSeriesIndex(key);

    if( index < 0 ){
      // Create
      series = new XYSeries( key );
      dataset.addSeries( series );
    }else{
      // Get existing
      series = dataset.getSeries( key );
    }
    series.add( x, y );
  }

  /**
   * Renders the chart as JFreeChart
   *
   * @return JFreeChart - object
   */
  @Override
  public JFreeChart render() {
    JFreeChart chart = ChartFactory.createScatterPlot( this.title, this.xLegend, this.yLegend, this.dataset, PlotOrientation.VERTICAL, false, true, false );
    chart.setBackgroundPaint( Color.WHITE );

    XYPlot plot = (XYPlot) chart.getPlot();
    plot.setNoDataMessage("N/A");
    plot.setBackgroundPaint(Color.WHITE);


    // Parse series color
    for( Map.Entry<String, Color> entry : this.seriesColorMap.entrySet() ) {
      int index = dataset.getSeriesIndex( entry.getKey() );
      if( index == -1 ) continue;

      plot.getRenderer().setSeriesPaint( index, entry.getValue() );
    }

    // This replaces the domain axis that createScatterPlot built, so its settings, including the
    // label from xLegend, are lost.
    if( this.durationDomainAxis ) {
      // Creating NumberAxis with given formatter
      NumberAxis numberAxis = new NumberAxis();
      // Tick values are cut to int and shown through SQTime.formatDateTime.
      numberAxis.setNumberFormatOverride( new DurationFormat() );

      // Use duration format as labels for domain axis
      plot.setDomainAxis( numberAxis );

      // Overrides tooltip used in the area
      plot.getRenderer().setToolTipGenerator( new DurationToolTip() );
    }

    return chart;
  }

  /**
   * Uses duration format for domain axis
   *
   * @param use - use flag
   */
  public void setDurationDomainAxis( boolean use ) {
    this.durationDomainAxis = use;
  }

  /**
   * Sets custom color for specific series
   *
   * @param series - series key
   * @param color - custom series color
   */
  public void setSeriesColor(String series, Color color) {
    this.seriesColorMap.put( series, color );
  }
}
