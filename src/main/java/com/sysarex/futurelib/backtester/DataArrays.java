/*
 * Holds bars as parallel columns: one time array and five value rows indexed by the OPEN to VOLUME
 * constants. fromIndex marks the first bar after the reserved bars.
 */
package com.sysarex.futurelib.backtester;

public class DataArrays {
    public static final int OPEN = 0;
    public static final int HIGH = 1;
    public static final int LOW = 2;
    public static final int CLOSE = 3;
    public static final int VOLUME = 4;

    public long[] time;                 // array of times
    public double[][] data;             // array of data OHLC + volume

    public int length = 0;
    public int fromIndex = 0;


    public DataArrays() {
    }

    /**
     * Shares the arrays instead of copying them, so writes through either object are seen by both;
     * only length and fromIndex are independent.
     */
    public DataArrays(DataArrays data) {
        this.time = data.time;
        this.data = data.data;
        this.length = data.length;
        this.fromIndex = data.fromIndex;
    }


    public void initArrays(int length) {
        this.length = length;

        time = new long[length];
        data = new double[5][length];
    }

    /**
     * Linear search for an exact time that scans the whole time array, not just length, and
     * returns -1 when no bar matches.
     */
    public int findTimeIndex(long searchedTime) {
        for (int i = 0; i < time.length; i++) {
            if (time[i] == searchedTime)
                return i;
        }

        return -1;
    }

}
