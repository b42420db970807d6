/*
 * Lets a JFreeChart number axis show tick values as SQTime.formatDateTime text. Each format call
 * returns a new buffer holding only that text and leaves toAppendTo and pos unused.
 */
package com.sysarex.lib.charts.common;

import com.sysarex.lib.time.SQTime;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * Class for displaying axis numbers in duration format
 */
public class DurationFormat extends NumberFormat {

  @Override
  public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
    // Double.intValue truncates toward zero, so 90.7 is formatted as 90.
    return new StringBuffer(SQTime.formatDateTime(Double.valueOf(number).intValue()));
  }

  @Override
  public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
    // Long.intValue keeps only the low 32 bits.
    return new StringBuffer(SQTime.formatDateTime(Long.valueOf(number).intValue()));
  }

  @Override
  public Number parse(String source, ParsePosition parsePosition) {
    return null;
  }
}
