/*
 * Gives indexed access to several data streams: each accessor picks the DataIndexer at dataIndex
 * and forwards the shift to it. setDataIndexers must run before any accessor is called.
 */
package com.sysarex.futurelib.backtester;

import com.sysarex.futurelib.backtester.simple.DataIndexer;

public class DataSeries {
    private DataIndexer[] dataIndexers;


    public double Open(int dataIndex, int shift) {
        return dataIndexers[dataIndex].Open(shift);
    }

    public double Close(int dataIndex, int shift) {
        return dataIndexers[dataIndex].Close(shift);
    }


    public void setDataIndexers(DataIndexer[] dataIndexers) {
        this.dataIndexers = dataIndexers;
    }

    public SymbolInfo SymbolInfo(int dataIndex) {
        return dataIndexers[dataIndex].getSymbolInfo();
    }
}
