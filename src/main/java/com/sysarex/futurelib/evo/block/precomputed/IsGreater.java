/*
 * A comparison node that evaluates both children on the same data series. It returns 1 when the
 * left value is strictly greater than the right, and 0 otherwise, so equal values give 0.
 */
package com.sysarex.futurelib.evo.block.precomputed;

import com.sysarex.futurelib.backtester.DataSeries;
import com.sysarex.lib.utils.SQUtils;

/**
 * Is Greater comparison.
 * 
 *
 */
public class IsGreater extends BooleanPrecomputedBlock {

  /**
   * Constructor
   */
  public IsGreater() {
    this(new PrecomputedBlock[] {PrecomputedBlock.emptyBlock, PrecomputedBlock.emptyBlock});
  }

  /**
   * Constructor
   */
  public IsGreater( PrecomputedBlock[] ai ) {
    super(ai, '>');
    name = "Is Greater";
    author = "Sample Author";
    version = "1.0";
    description = "Is Greater comparison";
    returnType = TYPE_BOOLEAN;
  }

  @Override
  public double Evaluate(DataSeries dataSeries) {
    return inputs[0].Evaluate(dataSeries) > inputs[1].Evaluate(dataSeries) ? 1.0 : 0;
  }

  @Override
  public PrecomputedBlock simplify() {
    return this;
  }

  @Override
  public PrecomputedBlock negate() {
    // Negation switches to IsLower over deep copies of the same inputs, so the negated tree shares
    // no nodes with this one.
    return new IsLower(SQUtils.deepClone(inputs));
  }
}
