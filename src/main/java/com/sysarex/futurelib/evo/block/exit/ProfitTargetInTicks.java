/*
 * Profit-target exit that places a limit order a fixed number of ticks from the entry price in the
 * position's favour, labelled with the block name; isPT marks it as a target.
 */
package com.sysarex.futurelib.evo.block.exit;

import com.sysarex.futurelib.backtester.DataSeries;
import com.sysarex.futurelib.backtester.SymbolInfo;
import com.sysarex.futurelib.evo.block.Param;
import com.sysarex.lib.results.SQStrategy;

public class ProfitTargetInTicks extends ParametrizedExitBlock
{

    public ProfitTargetInTicks()
    {
        name = "ProfitTargetInTicks";
        author = "Jordan Blake";
        version = "1.0";
        description = "ProfitTarget";
        
        isPT = true;

        addParam(
                new Param("Ticks", Param.TYPE_INT).withRange(1, 1000).withStep(1).withDescription("Number of ticks for stop loss")
        );
    }

    @Override
    public void processExit(SQStrategy m, DataSeries d)
    {
        int cmp = m.MarketPosition();

        int ptTicks = this.getParamInt("Ticks");

        SymbolInfo si = m.SymbolInfo();


        if (cmp == 1)
        {
            // With an entry of 1500.00, Ticks of 8 and a tickSize of 0.25, a long target sits at
            // 1502.00 and a short one at 1498.00.
            double ptLevel = m.EntryPrice() + ptTicks * si.tickSize;
            m.ExitLongLimit(ptLevel, this.name);
        }
        else if (cmp == -1)
        {
            double ptLevel = m.EntryPrice() - ptTicks * si.tickSize;
            m.ExitShortLimit(ptLevel, this.name);
        }
    }

}
