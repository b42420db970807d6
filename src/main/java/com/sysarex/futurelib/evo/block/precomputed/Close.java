/*
 * A price leaf that reads the close of the data series chosen by dataIndex, Shift bars back. Shift
 * ranges from 0 to 1000 in steps of 1 and is marked as a bars-back parameter.
 */
package com.sysarex.futurelib.evo.block.precomputed;

import com.sysarex.futurelib.backtester.DataSeries;

/**
 * Close.
 */
public class Close extends IndicatorPrecomputedBlock {

  public Close() {
    name = "Close";
    author = "Sample Author";
    version = "1.0";
    description = "Close price";
    returnType = TYPE_PRICE;

    addParam(new com.sysarex.futurelib.evo.block.Param("Shift", 0).withRange(0, 1000).withStep(1).withDescription("Shift - Number of bars ago")
        .isBarsBackParameter(true));
  }


  @Override
  public double Evaluate(DataSeries dataSeries) {
    return dataSeries.Close(dataIndex, getParamInt("Shift"));
  }

}
