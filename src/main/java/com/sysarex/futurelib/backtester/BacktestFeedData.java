/*
 * Wraps one DataDefinition as a backtest feed. The hash is copied once, when the object is built,
 * and is not refreshed afterwards. loadData must run before getDatesForTest, because it fills the
 * public data field from the shared DataSource.
 */
package com.sysarex.futurelib.backtester;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BacktestFeedData {
    public static final Logger Log = LoggerFactory.getLogger("ChartData");

    public DataArrays data;
    private DataDefinition dataDef = null;
    private String hash = null;

    public BacktestFeedData(DataDefinition tdd) {
        dataDef = tdd;
        hash = tdd.getHash();
    }

    public void loadData() throws Exception {
        data = DataSource.getInstance().getData(dataDef);
    }

    public DataDefinition getDataDefinition() {
        return dataDef;
    }

    /**
     * Returns five values: bar count, first tested index, then the times of the first loaded bar,
     * the first tested bar and the last bar.
     */
    public long[] getDatesForTest() {
        long[] dates = new long[5];

        dates[0] = data.length;
        dates[1] = data.fromIndex;
        dates[2] = data.time[0];
        dates[3] = data.time[data.fromIndex];
        dates[4] = data.time[data.length - 1];

        return dates;
    }

    public String getHash() {
        return hash;
    }

}
