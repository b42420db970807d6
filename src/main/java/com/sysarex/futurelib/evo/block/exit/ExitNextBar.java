/*
 * Unconditional exit: each time processExit runs it closes a long or short position at once, and
 * it does nothing for any other market position.
 */
package com.sysarex.futurelib.evo.block.exit;

import com.sysarex.futurelib.backtester.DataSeries;
import com.sysarex.lib.results.SQStrategy;

public class ExitNextBar extends NoParamsExitBlock
{
    public ExitNextBar()
    {
        name = "Exit Next Bar";
        author = "Jordan Blake";
        version = "1.0";
        description = "Exit next bar";
    }
    
    public void processExit(SQStrategy m, DataSeries d)
    {
        int cmp = m.MarketPosition();
        if (cmp == 1)
            m.ExitLong();
        else if (cmp == -1)
            m.ExitShort();
    }
}
