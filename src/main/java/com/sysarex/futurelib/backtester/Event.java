package com.sysarex.futurelib.backtester;

/**
 * Base event; type holds one of the constants below.
 */
public class Event {

    public static final int DATA = 10;             // new data coming
    public static final int MARKET = 20;           // check for market orders and for open order status
    public static final int SIGNAL = 30;           // IF/THEN signal (LONG, SHORT)
    public static final int ORDER = 40;            // order (MARKET, STOP, LIMIT)
    public static final int FILL = 50;             // confirmation that order was filled

    public int type = 0;

}
