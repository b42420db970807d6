/*
 * Byte constants for position direction: Flat 0, Long 1 and Short -1, so the sign gives the
 * direction.
 */
package com.sysarex.futurelib.backtester;

public class MarketPosition {

    public final static byte Flat = 0;
    public final static byte Long = 1;
    public final static byte Short = -1;

}
