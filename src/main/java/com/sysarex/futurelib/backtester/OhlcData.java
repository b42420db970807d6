/*
 * Plain holder for one bar: its time plus open, high, low, close and volume values.
 */
package com.sysarex.futurelib.backtester;

public class OhlcData {
    public long time;
    public double open;
    public double high;
    public double low;
    public double close;
    public double volume;
}
