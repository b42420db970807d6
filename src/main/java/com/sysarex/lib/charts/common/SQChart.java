/*
 * Abstract base for the chart wrappers, holding the title, a shared red/blue/green palette and the
 * result type that subclasses read inside render().
 */
package com.sysarex.lib.charts.common;

import java.awt.Color;

import org.jfree.chart.JFreeChart;

/**
 * Base class for charts
 */
public abstract class SQChart {

  public static final Color COLOR_RED = new Color(232,56,60);
  public static final Color COLOR_BLUE = new Color(56,60,232);
  public static final Color COLOR_GREEN = new Color(60, 232, 56);

  public abstract JFreeChart render();

  public String title = "";   // Chart title

  public String plType = null;

  public void setResultType( String type ){
    this.plType = type;
  }

}
