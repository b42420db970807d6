/*
 * Stores the data definition and precision given to its constructor; its public methods have empty
 * bodies.
 */
package com.sysarex.futurelib.backtester;

public class SingleDataHandler {
	private DataDefinition dataDef = null;
	private DataArrays mainData = null;
	private int precision;

	public SingleDataHandler(DataDefinition tdd, int precision) {
		this.dataDef = tdd;		
		this.precision = precision;
	}

	public void prepareData() throws Exception {
	}

	public void updateTick() {
	}
	
	public void getFromIndex() {
		
	}
	
}
