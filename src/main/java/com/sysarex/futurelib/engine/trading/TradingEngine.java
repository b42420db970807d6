package com.sysarex.futurelib.engine.trading;

import com.sysarex.futurelib.backtester.simple.DataIndexer;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.settings.SQSettings;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Trading engine is an abstract class for all trading engines
 */
public abstract class TradingEngine {
	
	/** trading options which set up the bot */
	private HashMap<String, Object> tradingOptions = null;
	
	/**
	 * Clone the current instance of the trading engine
	 * @return TradingEngine
	 * @throws Exception
	 */
	public TradingEngine cloneEngine() throws Exception {
		// The clone is a fresh instance made through the public no-argument constructor, so
		// trading options, data indexers and any subclass state are not carried over; a subclass
		// without that constructor makes this throw.
		@SuppressWarnings("unchecked")
		TradingEngine te = ((Class<? extends TradingEngine>) this.getClass()).newInstance();
		return te;
	}
	/**
	 * Sends order to the broker
	 * @param symbol
	 * @param orderName
	 * @param fromEntry
	 * @param orderType
	 * @param contracts
	 * @param price
	 */
	public abstract void sendOrder(String symbol, String orderName, String fromEntry, byte orderType, double contracts, double price);
	
	/**
	 * Closes all existing open orders if any
	 * @param symbol symbol to close or '*' for all symbols
	 * @param orderName ordername to close or '*' for all order names
	 * @throws Exception
	 */
	public abstract void closeOpenOrders(String symbol, String orderName) throws Exception;
	
	/**
	 * Returns Market Position for given symbol
	 * @param symbol symbol for which to fetch mp
	 * @param orderName ID of the order
	 */
	public abstract byte getMarketPosition(String symbol, String orderName);
	
	/**
	 * Returns Trades History for given Symbol
	 * @param symbol
	 * @param module
	 * @return List of trades history orders
	 * @throws Exception
	 */
	public abstract SQOrderList getTradesHistory(String symbol, SQSettings module) throws Exception;
	
	/** 
	 * executed on each bar update 
	 * */
	public abstract void onBarUpdate() throws Exception;
	
	/**
	 * Get symbols, which are traded at the moment 
	 * @param systemId System ID
	 * @return ArrayList of Strings
	 */
	public abstract ArrayList<String> getTradedSymbols(String systemId);
	
	/**
	 * Returns number of bars since the current position was opened
	 * @param symbol
	 * @param orderName
	 * @return int
	 */
	public abstract int getBarsSinceEntry(String symbol, String orderName);
	
	/**
	 * Returns entry price of an opened position
	 * @param symbol
	 * @param orderName
	 * @return double
	 */
	public abstract double getEntryPrice(String symbol, String orderName);
	
	/**
	 * Returns the opposite order type for given order type, which is used for closing the orders
	 * (1 and 2 are swapped, anything else gives 0)
	 * @param orderType
	 * @return byte
	 */
	public byte getOppositeType(byte orderType) {
		// Only types 1 and 2 have an opposite; for example 1 gives 2 and 2 gives 1, while any
		// other value yields 0.
		if (orderType == 1) {
			return 2;
		} else if (orderType == 2) {
			return 1;
		}
		return 0;
	}
	
	/** array of indicator indexers, which are initialized for all symbols at the moment */
	protected DataIndexer[] dataIndexers = null;
	
	/**
	 * Sets the array of data indexers 
	 * @param dataIndexers
	 */
	public void setDataIndexers(DataIndexer[] dataIndexers) {
		// The array is stored by reference, so changes made by the caller afterwards are seen by
		// the engine.
		this.dataIndexers = dataIndexers;
	}
	
	/**
	 * Returns the array of indicator indexers
	 * @return DataIndexer[]
	 */
	public DataIndexer[] getDataIndexers() {
		// Returns the stored array itself, or null if no indexers were set.
		return dataIndexers;
	}
	
	/**
	 * Should reset the engine
	 */
	public abstract void reset();
}
