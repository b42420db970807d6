/*
 * A price leaf that returns the open of the selected data series, Shift bars back, read straight
 * from the series on each evaluation. Its Compute step does nothing. The withParamRange methods
 * narrow the random range of a named parameter and return this block, so calls can be chained.
 */
package com.sysarex.futurelib.evo.block.precomputed;

import com.sysarex.futurelib.backtester.DataSeries;
import com.sysarex.futurelib.evo.block.ParamRange;

/**
 * 
 * Open.
 *
 */
public class Open extends IndicatorPrecomputedBlock {

  private ParamRange paramAllowedRange;

  public Open() {
    name = "Open";
    author = "Sample Author";
    version = "1.0";
    description = "Open price";
    returnType = TYPE_PRICE;

    addParam(new com.sysarex.futurelib.evo.block.Param("Shift", 0).withRange(0, 1000).withStep(1).withDescription("Shift - Number of bars ago")
        .isBarsBackParameter(true));
  }
  
  public void Initialize() {
  }
  
  @Override
  public void Compute(DataSeries dataSeries) {
  }

  @Override
  public double Evaluate(DataSeries dataSeries) {
    return dataSeries.Open(dataIndex, getParamInt("Shift"));
  }

  public PrecomputedBlock withParamRange(String paramName, int min, int max) {
    changeParamRange(paramName, min, max);
    return this;
  }

  public PrecomputedBlock withParamRange(String paramName, int min, int max, int step) {
    changeParamRange(paramName, min, max, step);
    return this;
  }
  
  

}
