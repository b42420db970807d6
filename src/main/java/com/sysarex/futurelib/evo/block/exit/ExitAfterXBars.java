/*
 * Time-based exit that closes an open long or short position when the number of bars since entry
 * equals the Duration parameter, which may range from 0 to 1000.
 */
package com.sysarex.futurelib.evo.block.exit;

import com.sysarex.futurelib.backtester.DataSeries;
import com.sysarex.futurelib.evo.block.Param;
import com.sysarex.lib.results.SQStrategy;

public class ExitAfterXBars extends ParametrizedExitBlock
{    
    public ExitAfterXBars()
    {
        super();
        
        name = "ExitAfterXBars";
        author = "Jordan Blake";
        version = "1.0";
        description = "Exit after X bars";
    
        this.addParam(
            new Param("Duration", Param.TYPE_INT).withRange(0, 1000).withStep(1).withDescription("Shift - Number of bars ago").isBarsBackParameter(false)
        );
    }
    
    @Override
    public void processExit(SQStrategy m, DataSeries d)
    {
        int duration = this.getParamInt("Duration");
        
        int cmp = m.MarketPosition();
        if (cmp == 1)
        {
            // A Duration of 1 exits on every call while a position is open, whatever
            // BarsSinceEntry reports; with a Duration of 5 the exit fires only when it reads
            // exactly 5.
            if (m.BarsSinceEntry() == duration || duration == 1)
                m.ExitLong();
        }
        else if (cmp == -1)
        {
            if (m.BarsSinceEntry() == duration || duration == 1)
                m.ExitShort();
        }
    }
    
}
