/*
 * A constant leaf holding one double parameter named Value, which it returns on evaluation and
 * prints as a plain number. Random generation draws the value in tenths and ignores the settings
 * and slot configuration. Negation yields a deep copy.
 */
package com.sysarex.futurelib.evo.block.precomputed;

import com.sysarex.futurelib.backtester.DataSeries;
import com.sysarex.futurelib.evo.block.Block;
import com.sysarex.futurelib.evo.random.RandomGenerator;
import com.sysarex.futurelib.evo.strategy.SlotConfiguration;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.utils.SQUtils;

public class PriceRangeCoef extends LeafPrecomputedBlock {
    
    private static final String PARAM_NAME = "Value";
    
    /**
     * Constructor
     */
    public PriceRangeCoef() {
        name = "PriceRangeCoef";
        author = "Sample Author";
        version = "1.0";
        description = "Price range Coefficient";
        returnType = TYPE_PRICERANGE;

        addParam(new com.sysarex.futurelib.evo.block.Param(PARAM_NAME, 1));
    }

    public void setValue(double value) {
        setParam(PARAM_NAME, value);
    }
    
    @Override
    public double Evaluate(DataSeries dataSeries) {
        // The data series is ignored, so the block gives the same value on every bar.
        return getParamDouble(PARAM_NAME);
    }

    @Override
    public String print() {
        return Double.toString(getParamDouble(PARAM_NAME));
    }
    
    @Override
    public void generateRandomParameters(RandomGenerator rng, Block b, SQSettings params, SlotConfiguration slotConfiguration) {
        // Dividing nextInt(10) by 10 yields tenths, such as 3 giving 0.3. Unlike indicator blocks,
        // dataIndex is left unchanged here.
        double value = ((double)rng.nextInt(10))/10;    // value between 0 - 0.9
        setParam(PARAM_NAME, value);
    }
  
    @Override
    public PrecomputedBlock negate() {
        return SQUtils.deepClone(this);
    }    
}
