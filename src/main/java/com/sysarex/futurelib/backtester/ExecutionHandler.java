/*
 * Order execution entry point whose executeOrder takes an event and does nothing with it.
 */
package com.sysarex.futurelib.backtester;

public class ExecutionHandler {

    public void executeOrder(Event event) {

    }

}
