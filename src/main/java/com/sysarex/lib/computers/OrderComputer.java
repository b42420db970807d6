package com.sysarex.lib.computers;

import com.sysarex.futurelib.backtester.SymbolsTable;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.settings.SQSettings;

public interface OrderComputer{

    /**
     * initialize computation
     * @param orders sq order list to compute
     * @param refSettings pointer to settings
     * @param refSymbolsTable pointer to symbols table
     * @throws Exception 
     */
    public void initCompute(SQOrderList orders, SQSettings refSettings, SymbolsTable refSymbolsTable) throws Exception;

    /**
     * compute order - called multiple times
     * @param orders sq order list to compute
     * @param refSettings pointer to settings
     * @param refSymbolsTable pointer to symbols table
     * @throws Exception 
     */
    public void compute(SQOrderList orders, SQSettings refSettings, SymbolsTable refSymbolsTable) throws Exception;

    /**
     * ends computation
     * @param orders sq order list to compute
     * @param refSettings pointer to settings
     * @param refSymbolsTable pointer to symbols table
     * @throws Exception 
     */
    public void endCompute(SQOrderList orders, SQSettings refSettings, SymbolsTable refSymbolsTable) throws Exception;
   
}
