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
    returnType = 1;

    // Shift and Period are both marked as bars-back parameters with a 0..1000 range and step 1.
    addParam(new com.sysarex.futurelib.evo.block.Param("Shift", 0).withRange(0, 1000).withStep(1).withDescription("Shift - Number of bars ago")
        .isBarsBackParameter(true));
    
    addParam(new com.sysarex.futurelib.evo.block.Param("Period", 0).withRange(0, 1000).withStep(1).withDescription("Moving average period")
            .isBarsBackParameter(true));
  }


  @Override
  public double Evaluate(DataSeries dataSeries) {
    return dataSeries.Open(dataIndex, getParamInt("Shift"));
  }

}
