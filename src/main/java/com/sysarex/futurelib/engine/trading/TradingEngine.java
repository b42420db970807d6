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
		return getClass().newInstance();
	}
	/**
	 * Sends order to the broker
	 * @param strategyName
	 * @param symbol
	 * @param signalName
	 * @param orderType
	 * @param price
	 * @param size
	 */
	public abstract void sendOrder(String strategyName, String symbol, String signalName, byte orderType, double price, double size);
	
	/**
	 * Closes all existing open orders if any
	 * @param strategyName strategy whose orders are closed
	 * @param symbol symbol to close
	 * @throws Exception
	 */
	public abstract void closeOpenOrders(String strategyName, String symbol) throws Exception;
	
	/**
	 * Returns Market Position for given symbol
	 * @param strategyName strategy that holds the position
	 * @param symbol symbol for which to fetch mp
	 */
	public abstract byte getMarketPosition(String strategyName, String symbol);
	
	/**
	 * Returns Trades History for given Symbol
	 * @param strategyName
	 * @param settings
	 * @return List of trades history orders
	 * @throws Exception
	 */
	public abstract SQOrderList getTradesHistory(String strategyName, SQSettings settings) throws Exception;
	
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
	 * @param strategyName
	 * @param symbol
	 * @return int
	 */
	public abstract int getBarsSinceEntry(String strategyName, String symbol);
	
	/**
	 * Returns entry price of an opened position
	 * @param strategyName
	 * @param symbol
	 * @return double
	 */
	public abstract double getEntryPrice(String strategyName, String symbol);
	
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
