package com.sysarex.futurelib.backtester;

/**
 * Event telling which data series got a new bar, matched by hash.
 */
public class DataEvent extends Event {

    public String dataDefHash;     // which data we get - equals to DataDefinition.getHash()
    public long tickTime;          // timestamp for current data tick

    public DataEvent(String dataDefHash, long tickTime) {
        type = Event.DATA;
        this.dataDefHash = dataDefHash;
        this.tickTime = tickTime;
    }

}
