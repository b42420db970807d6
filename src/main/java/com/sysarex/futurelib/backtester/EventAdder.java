/*
 * Single-method sink that accepts events; what happens to them is left to the implementer.
 */
package com.sysarex.futurelib.backtester;

public interface EventAdder {

    void addEvent(Event event);

}
