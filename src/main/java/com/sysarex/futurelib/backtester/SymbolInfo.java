package com.sysarex.futurelib.backtester;

import java.io.Serializable;

/**
 * Contract data of one symbol: the value of a full point and of one tick for one lot, the tick
 * size, the price precision and the platform the data came from (SQConst.DATATYPE_*).
 */
public class SymbolInfo implements Serializable, Cloneable {

	public String symbol;
	public double pointValue;
	public double tickSize;
	public double tickStep;
	public double tickValueInMoney;
	public int decimals;
	public int dataType;
	public boolean recognizedFromOrders = false;

	@Override
	public SymbolInfo clone() {
		try {
			// This is a shallow copy, but the fields are primitives and a String, so the copy
			// shares no mutable state.
			return (SymbolInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			// This cannot happen, because the class implements Cloneable.
			throw new RuntimeException(e);
		}
	}
}
