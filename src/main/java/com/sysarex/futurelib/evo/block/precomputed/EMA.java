/*
 * A price leaf that recomputes an exponential moving average of closes on every evaluation. The
 * window is Period bars ending Shift bars back, and no state is kept between calls.
 */
package com.sysarex.futurelib.evo.block.precomputed;

import com.sysarex.futurelib.backtester.DataSeries;

/**
 * EMA.
 *
 */
public class EMA extends IndicatorPrecomputedBlock {

  public EMA() {
    name = "EMA";
    author = "Sample Author";
    version = "1.0";
    description = "Exponential MA";
    returnType = TYPE_PRICE;

    addParam(new com.sysarex.futurelib.evo.block.Param("Shift", 0).withRange(0, 1000).withStep(1).withDescription("Shift - Number of bars ago")
        .isBarsBackParameter(true));
    
    addParam(new com.sysarex.futurelib.evo.block.Param("Period", 0).withRange(0, 1000).withStep(1).withDescription("Moving average period")
            .isBarsBackParameter(true));
  }


  /**
   * The exponential average of the last Period closes, as it was Shift bars ago.
   */
  @Override
  public double Evaluate(DataSeries dataSeries) {
    int shift = getParamInt("Shift");
    // A Period of 0, which the declared range allows, is treated as 1. Alpha is then 1, and the
    // result is just the close at Shift.
    int period = Math.max(1, getParamInt("Period"));
    double alpha = 2.0 / (period + 1);
    // Seeds with the oldest close in the window and folds in newer ones. For example, with Shift 0
    // and Period 3, alpha is 0.5: start at close 2, then blend in close 1, then close 0.
    double ema = dataSeries.Close(dataIndex, shift + period - 1);
    for (int i = shift + period - 2; i >= shift; i--) {
      ema = alpha * dataSeries.Close(dataIndex, i) + (1 - alpha) * ema;
    }
    return ema;
  }

}
