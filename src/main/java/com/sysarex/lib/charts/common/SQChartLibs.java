package com.sysarex.lib.charts.common;

import java.awt.Image;

import javax.swing.ImageIcon;

import org.jfree.chart.plot.Plot;
import org.jfree.ui.Align;

/**
 *  JFreeChart Utils
 */
public class SQChartLibs {

  /**
   * Sets custom watermark to the chart
   *
   * @param plot - chart plot
   * @param watermark - watermark
   */
  public static void addWatermark(Plot plot, ImageIcon watermark) {
    // Get image from icon
    Image image = watermark.getImage();

    // Use the image as plot background
    plot.setBackgroundImage(image);
    // The image is drawn at 20% opacity so the data stays readable over it.
    plot.setBackgroundImageAlignment(Align.CENTER);
    // The watermark replaces any background image already set on the plot.
    plot.setBackgroundImageAlpha(0.2f);
  }
}
