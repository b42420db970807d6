/*
 * Stop-loss exit that places a stop order a fixed number of ticks against the position from the
 * entry price, labelled with the block name; isSL marks it as a stop loss.
 */
package com.sysarex.futurelib.evo.block.exit;

import com.sysarex.futurelib.backtester.DataSeries;
import com.sysarex.futurelib.backtester.SymbolInfo;
import com.sysarex.futurelib.evo.block.Param;
import com.sysarex.lib.results.SQStrategy;

public class StopLossInTicks extends ParametrizedExitBlock
{

    public StopLossInTicks()
    {
        name = "StopLossInTicks";
        author = "Jordan Blake";
        version = "1.0";
        description = "Stop Loss in ticks";
        
        isSL = true;

        addParam(
                new Param("Ticks", Param.TYPE_INT).withRange(1, 1000).withStep(1).withDescription("Number of ticks for stop loss")
        );
    }

    @Override
    public void processExit(SQStrategy m, DataSeries d)
    {
        int cmp = m.MarketPosition();

        int slTicks = this.getParamInt("Ticks");

        SymbolInfo si = m.SymbolInfo();


        if (cmp == 1)
        {
            // With an entry of 1500.00, Ticks of 8 and a tickSize of 0.25, a long stop sits at
            // 1498.00 and a short one at 1502.00.
            double slLevel = m.EntryPrice() - slTicks * si.tickSize;
            m.ExitLongStop(slLevel, this.name);
        }
        else if (cmp == -1)
        {
            double slLevel = m.EntryPrice() + slTicks * si.tickSize;
            m.ExitShortStop(slLevel, this.name);
        }
    }

}
