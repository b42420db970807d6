package com.sysarex.lib.charts.common;

import java.awt.Color;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;

/**
 * JFreeChart wrapper for pie chart
 */
public class SQPieChart extends SQChart {

  // Dataset
  private DefaultPieDataset dataset;

  /**
   * Create new instance
   */
  public SQPieChart(){
    this.dataset = new DefaultPieDataset();
  }

  /**
   * Create new instance
   *
   * @param title - pie chart title
   */
  public SQPieChart( String title ){
    this();
    this.title = title;
  }

  /**
   * Adds value into the chart
   *
   * @param key - value key
   * @param value - value
   */
  public void setValue( Comparable key, Number value ){
    this.dataset.setValue(key, value);
  }

  /**
   * Adds value into the chart
   *
   * @param key - value key
   * @param value - value
   * @param color - value color (not applied)
   */
  public void setValue( Comparable key, Number value, Color color ){
    // The colour is ignored; section colours are fixed in render().
    this.setValue(key, value);
  }

  /**
   * Renders the chart as JFreeChart
   *
   * @return JFreeChart - object
   */
  @Override
  public JFreeChart render() {
    JFreeChart chart = ChartFactory.createPieChart(this.title, this.dataset, false, true, false);
    chart.setBackgroundPaint(Color.WHITE);

    PiePlot plot = (PiePlot) chart.getPlot();
    plot.setNoDataMessage("N/A");
    plot.setBackgroundPaint(Color.WHITE);

    // With exactly two sections, the first is green and the second red, and labels add the
    // percentage share, e.g. "Wins (60%)".
    if( this.dataset.getItemCount() == 2 ){
      plot.setSectionPaint(0, COLOR_GREEN);
      plot.setSectionPaint(1, COLOR_RED);

      plot.setLabelGenerator( new StandardPieSectionLabelGenerator("{0} ({2})"));
    }else{
      // Otherwise only the first three sections get fixed colours, and any further sections use
      // the plot defaults.
      plot.setSectionPaint(0, COLOR_RED);
      plot.setSectionPaint(1, COLOR_BLUE);
      plot.setSectionPaint(2, COLOR_GREEN);
    }

    return chart;
  }
}
