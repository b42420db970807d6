/*
 * Stop-order entry that evaluates its three inputs as inputs[0] + inputs[1] × inputs[2] and sends
 * a long stop when mode is positive or a short stop otherwise.
 */
package com.sysarex.futurelib.evo.block.action;

import com.sysarex.futurelib.backtester.DataSeries;
import com.sysarex.futurelib.evo.block.precomputed.PrecomputedBlock;
import com.sysarex.lib.results.SQStrategy;

public class EnterAtStop extends StopLimitBase
{
    public EnterAtStop()
    {
        name = "EnterAtStop";
        author = "Jordan Blake";
        version = "1.0";
        description = "Enter At Stop";
    }
    
    public EnterAtStop(PrecomputedBlock[] inputs)
    {
        this();
        setInputs(inputs);
    }
    
    @Override
    public void executeAction(int mode, SQStrategy m, DataSeries d, double qty)
    {
        // For example, base 50, coefficient -1 and range 2 give a stop at 48; a zero or negative
        // mode takes the short branch.
        double price = inputs[0].Evaluate(d) + inputs[1].Evaluate(d) * inputs[2].Evaluate(d);
        if (mode > 0)
            m.EnterLongAtStop(price, qty);
        else
            m.EnterShortAtStop(price, qty);
    }
}
