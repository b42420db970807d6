/*
 * A comparison node that returns 1 when the left child's value is strictly below the right
 * child's, else 0. Equal values are therefore false both here and in IsGreater.
 */
package com.sysarex.futurelib.evo.block.precomputed;

import com.sysarex.futurelib.backtester.DataSeries;
import com.sysarex.lib.utils.SQUtils;

/**
 * Is Lower comparison.
 * 
 *
 */
public class IsLower extends BooleanPrecomputedBlock {

  /**
   * Constructor
   */
  public IsLower() {
    this(new PrecomputedBlock[] {PrecomputedBlock.emptyBlock, PrecomputedBlock.emptyBlock});
  }

  /**
   * Constructor
   * 
   * @param ai inputs
   */
  public IsLower( PrecomputedBlock[] ai ) {
    super(ai, '<');
    name = "Is Lower";
    author = "Sample Author";
    version = "1.0";
    description = "Is Lower comparison";
    returnType = TYPE_BOOLEAN;
  }

  @Override
  public double Evaluate(DataSeries dataSeries) {
    return inputs[0].Evaluate(dataSeries) < inputs[1].Evaluate(dataSeries) ? 1.0 : 0;
  }

  @Override
  public PrecomputedBlock simplify() {
    return this;
  }

  @Override
  public PrecomputedBlock negate() {
    // Produces an IsGreater over deep-copied inputs, leaving this tree and its children untouched.
    return new IsGreater(SQUtils.deepClone(inputs));
  }
}
