/*
 * Keeps a current bar position in one data source's time and price arrays; updateIndex moves it
 * from tick times, and Time, Open, High, Low and Close read bars as offsets back from it. The feed
 * simulator clears the updated flag before each tick and calls updateIndex on each feed that
 * advances. isUpdated therefore tells whether this source moved on the latest tick, and isSet
 * tells whether it has reached a bar yet.
 */
package com.sysarex.futurelib.backtester.simple;

import com.sysarex.futurelib.backtester.DataArrays;
import com.sysarex.futurelib.backtester.DataDefinition;
import com.sysarex.futurelib.backtester.DataSource;
import com.sysarex.futurelib.backtester.SymbolInfo;
import com.sysarex.lib.time.SQTime;

// index on given data source
public class DataIndexer {
    private int dataIndex;      // index of data definition in the chart
    private DataDefinition dataDef;
    private DataArrays dataArrays;
    /**
     * -1 means no bar has been reached yet; isSet and Bars depend on this.
     */
    private int dataArrayIndex = -1;
    private boolean updated = false;

    public DataIndexer(int dataIndex, DataDefinition dataDef) throws Exception {
        this.dataIndex = dataIndex;
        this.dataDef = dataDef;
        this.dataArrays = DataSource.getInstance().getData(dataDef);
    }

    // update current index to current market event call
    // return false when time is outside interval from, to
    public boolean updateIndex(long tickTime) throws Exception {
        // A time outside the definition's range leaves both the position and the updated flag
        // unchanged.
        if(tickTime < dataDef.lDateFrom || tickTime > dataDef.lDateTo)
            return false;
        else {
            int index = dataArrayIndex;     // starting index

            // find new index according to time
            if(index==-1)
                index = 0;   // start searching from the beginning

            boolean found = false;

            // Picks the last bar whose time is not after tickTime. For bars at 10:00, 10:15 and
            // 10:30 and a tick at 10:20, the loop stops at 10:30 and keeps 10:15. The search
            // starts at the current position, so earlier bars are not revisited. If the first
            // checked bar is already later than the tick, the index becomes one before it, which
            // is -1 on a first search.
            for(int i=index; i<dataArrays.time.length; i++) {
                if(dataArrays.time[i] > tickTime) {
                    index = i-1;
                    found = true;
                    break;
                }
            }

            // No later bar was found, so the last bar is accepted when it is not after tickTime.
            if(!found && dataArrays.time[dataArrays.time.length-1] <= tickTime) {
                index = dataArrays.time.length-1;
                found = true;
            }

            if(!found)
                throw new Exception("Tick with time "+ SQTime.toDateMinuteString(tickTime)+" ["+tickTime+"] cannot be found");

            updated = true;
            dataArrayIndex = index;

            return true;
        }
    }


    public long Time(int index) {
        if(index<0)
            return -999999999;

        // Offsets count back from the current bar. With the current bar at 5, index 2 reads bar 3.
        // Negative offsets, or ones reaching before bar 0, return -999999999.
        int realIndex = dataArrayIndex - index;

        if(realIndex < 0)
            return -999999999;

        return dataArrays.time[realIndex];
    }

    public int Bars() {
        // The zero-based position of the current bar, or -1 before any successful update.
        return dataArrayIndex;
    }

    public double Open(int index) {
        if(index<0)
            return -999999999.0;

        int realIndex = dataArrayIndex - index;

        if(realIndex < 0)
            return -999999999.0;

        return dataArrays.data[DataArrays.OPEN][realIndex];
    }

    /**
     * The index is ignored; the symbol always comes from the data definition.
     */
    public String Symbol(int index) {
        return dataDef.symbol;
    }

    /**
     * Ask and Bid both return the current bar's open, so there is no spread between them.
     */
    public double Ask() {
        return Open(0);
    }

    public double Bid() {
        return Open(0);
    }

    public double Close(int index) {
        if(index<0)
            return -999999999.0;

        int realIndex = dataArrayIndex - index;

        if(realIndex < 0)
            return -999999999.0;

        return dataArrays.data[DataArrays.CLOSE][realIndex];
    }

    public double High(int index) {
        if(index<0)
            return -999999999.0;

        int realIndex = dataArrayIndex - index;

        if(realIndex < 0)
            return -999999999.0;

        return dataArrays.data[DataArrays.HIGH][realIndex];
    }

    public double Low(int index) {
        if(index<0)
            return -999999999.0;

        int realIndex = dataArrayIndex - index;

        if(realIndex < 0)
            return -999999999.0;

        return dataArrays.data[DataArrays.LOW][realIndex];
    }

    public void setUnupdated() {
        updated = false;
    }

    public SymbolInfo getSymbolInfo() {
        return dataDef.getSymbolInfo();
    }

    public boolean isUpdated() {
        return updated;
    }

    public DataDefinition getDataDefinition() {
        return dataDef;
    }

    public boolean isSet() {
        if(dataArrayIndex>=0)
            return true;
        else
            return false;
    }
}
