/*
 * Shared base for leaf blocks that read market data. It gives each declared parameter a random
 * value and picks which data series the block reads. print then shows the block's name with its
 * parameter values and data index. Subclasses declare their parameters in the constructor and use
 * dataIndex and the parameter values in Evaluate.
 */
package com.sysarex.futurelib.evo.block.precomputed;

import com.sysarex.core.settings.ParamCheck;
import com.sysarex.futurelib.evo.block.Block;
import com.sysarex.futurelib.evo.random.RandomGenerator;
import com.sysarex.futurelib.evo.strategy.SlotConfiguration;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.utils.SQUtils;

import java.util.HashMap;

/**
 * Indicator precomputed block has generic implementation of the parameters
 * handling.
 */
abstract class IndicatorPrecomputedBlock extends LeafPrecomputedBlock {

  /**
   * Constructor
   */
  public IndicatorPrecomputedBlock() {
  }

  @Override
  public void generateRandomParameters(RandomGenerator rng, Block b, SQSettings evoParams, SlotConfiguration slotConfiguration) {
    // b must be an indicator holding at least one parameter, or ParamCheck rejects it. Parameter
    // names are taken from b, but the random values are set on this block.
    ParamCheck.checkCorrect(b instanceof IndicatorPrecomputedBlock, "pb is not an instance of IndicatorPrecomputedBlock!");
    IndicatorPrecomputedBlock newBlock = (IndicatorPrecomputedBlock) b;

    HashMap<String, com.sysarex.futurelib.evo.block.Param> params = newBlock.getParams();
    ParamCheck.checkCorrect(params != null, "Params array in indicator cannot be null!");
    ParamCheck.checkCorrect(!params.isEmpty(), "Params array in indicator must have at least 1 element!");

    for (String key : params.keySet()) {
      com.sysarex.futurelib.evo.block.Param p = params.get(key);
      setParam(p.getName(), p.getRandomValue(rng, evoParams));
    }

    int[] usableData = slotConfiguration.getUsableData();
    // A single usable data series is taken directly, without drawing a random number.
    if( usableData.length == 1) {
      dataIndex = usableData[0];
    } else {
      dataIndex = usableData[rng.nextInt(usableData.length)];
    }
  }

  @Override
  public String print() {
    StringBuilder str = new StringBuilder(name);

    str.append("(");

    boolean mustAddComa = false;
    for (String name : getParams().keySet()) {
      com.sysarex.futurelib.evo.block.Param p = getParams().get(name);
      if(mustAddComa) {
        str.append(", ");
      }
      
      // Example output: Close(Shift=3| Data: 0). Values always print as integers via getValueInt,
      // and the order follows the parameter map's key order.
      str.append(p.getName()).append('=').append(p.getValueInt());
      mustAddComa = true;
    }

    str.append("| Data: ").append(dataIndex);

    str.append(')');
    return str.toString();
  }

  @Override
  public PrecomputedBlock negate() {
    return SQUtils.deepClone(this); 
  }
}
