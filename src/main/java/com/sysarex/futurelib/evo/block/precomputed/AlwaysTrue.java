/*
 * A leaf condition with no parameters and no data dependency. Evaluate returns 1 on every bar
 * whatever series it is given, and print shows it as True.
 */
package com.sysarex.futurelib.evo.block.precomputed;

import com.sysarex.futurelib.backtester.DataSeries;
import com.sysarex.futurelib.evo.block.Block;
import com.sysarex.futurelib.evo.random.RandomGenerator;
import com.sysarex.futurelib.evo.strategy.SlotConfiguration;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.utils.SQUtils;

/**
 * This is leaf condition constant that always evaluates to true.
 */
public class AlwaysTrue extends LeafPrecomputedBlock {

  /**
   * Constructor
   */
  public AlwaysTrue() {
    name = "AlwaysTrue";
    author = "Sample Author";
    version = "1.0";
    description = "Always true condition";
    returnType = TYPE_BOOLEAN;
  }

  @Override
  public double Evaluate(DataSeries dataSeries) {
    // Boolean blocks report truth as 1 and falsehood as 0, the same encoding IsGreater and IsLower
    // return.
    return 1;
  }

  @Override
  public String print() {
    return "True";
  }

  /**
   * Nothing to randomise, because the block declares no parameters and never reads a data series.
   */
  @Override
  public void generateRandomParameters(RandomGenerator rng, Block b, SQSettings params,
      SlotConfiguration slotConfiguration) {
  }

  @Override
  public PrecomputedBlock negate() {
    return SQUtils.deepClone(this);
  }


}
