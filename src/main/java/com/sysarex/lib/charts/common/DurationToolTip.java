/*
 * Builds JFreeChart XY tooltips of the form "<x as SQTime.formatDateTime text> = <y>".
 */
package com.sysarex.lib.charts.common;

import com.sysarex.lib.time.SQTime;

import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.data.xy.XYDataset;

/**
 * Tooltip for duration values
 */
public class DurationToolTip implements XYToolTipGenerator {

  public String generateToolTip( XYDataset data, int series, int item ){
    // Read dataset values
    double x = data.getXValue( series, item );
    double y = data.getYValue( series, item );

    // Return tooltip
    String duration = SQTime.formatDateTime( Double.valueOf(x).intValue() );
    // x is truncated to an int first, so x 90.7 with y 3.5 reads as the formatted 90, then " =
    // 3.5".
    return duration + " = " + y;
  }
}
