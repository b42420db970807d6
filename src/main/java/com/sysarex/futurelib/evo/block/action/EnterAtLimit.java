/*
 * Limit-order entry: the price is inputs[0] plus inputs[1] times inputs[2], and mode picks a long
 * limit when positive or a short limit otherwise.
 */
package com.sysarex.futurelib.evo.block.action;

import com.sysarex.futurelib.backtester.DataSeries;
import com.sysarex.futurelib.evo.block.precomputed.PrecomputedBlock;
import com.sysarex.lib.results.SQStrategy;

public class EnterAtLimit extends StopLimitBase
{
    public EnterAtLimit()
    {
        name = "EnterAtLimit";
        author = "Jordan Blake";
        version = "1.0";
        description = "Enter At Limit";
    }
    
    public EnterAtLimit(PrecomputedBlock[] inputs)
    {
        this();
        setInputs(inputs);
    }

    @Override
    public void executeAction(int mode, SQStrategy m, DataSeries d, double qty)
    {
        // With base 100, coefficient 0.5 and range 4, the limit sits at 100 + 0.5 × 4 = 102.
        double price = inputs[0].Evaluate(d) + inputs[1].Evaluate(d) * inputs[2].Evaluate(d);
        if (mode > 0)
            m.EnterLongAtLimit(price, qty);
        else
            m.EnterShortAtLimit(price, qty);
    }
}
