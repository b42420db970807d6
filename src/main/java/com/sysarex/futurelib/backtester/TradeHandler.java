/*
 * Base class that routes each strategy's trading calls to that strategy's own TradingEngine. The
 * engine is cloned from the prototype passed to the constructor and cached by strategy name. Every
 * public operation looks up or creates that engine and forwards its arguments unchanged.
 * Subclasses must supply setDataIndexers and may override performOnBarUpdate, which does nothing
 * here.
 */
package com.sysarex.futurelib.backtester;

import com.sysarex.futurelib.backtester.simple.DataIndexer;
import com.sysarex.futurelib.engine.trading.TradingEngine;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.settings.SQSettings;

import java.util.ArrayList;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class TradeHandler {	
	
	public final static Logger Log = LoggerFactory.getLogger("TradeHandler");	
	
	/**
	 * Within this class the prototype is only cloned, never traded on directly.
	 */
	protected TradingEngine tradingEngineClass;
	private HashMap<String, TradingEngine> tradingEnginesMap = new HashMap<String, TradingEngine>();

	public TradeHandler(TradingEngine te) {
		tradingEngineClass = te;
	}

	// one cloned trading engine per strategy name
	protected TradingEngine getTradingEngine(String strategyName) {
		try {
			// The first call for a name clones the engine; later calls return the same engine, so
			// orders and positions build up per strategy name.
			if (!tradingEnginesMap.containsKey(strategyName)) {
				TradingEngine te = tradingEngineClass.cloneEngine();
				tradingEnginesMap.put(strategyName, te);	
			}
			return tradingEnginesMap.get(strategyName);
		} catch (Exception e) {
			// If cloning fails, the exception is logged, not rethrown, and null is returned to the
			// forwarding method.
			Log.info("Exception getting trading engine for '" + strategyName + "'! " + e.getMessage());
			return null;
		}
	}

	abstract public void setDataIndexers(DataIndexer[] indx);

	public void sendOrder(String strategyName, String symbol, String signalName, byte orderType, double price, double size) {
		getTradingEngine(strategyName).sendOrder(strategyName, symbol, signalName, orderType, price, size);
	}

	public int getMarketPosition(String strategyName, String symbol) {
		return getTradingEngine(strategyName).getMarketPosition(strategyName, symbol);
	}

	public SQOrderList getTradesHistory(String strategyName, SQSettings settings) throws Exception {
		return getTradingEngine(strategyName).getTradesHistory(strategyName, settings);
	}

	public void performOnBarUpdate() throws Exception {
	}
	
	public ArrayList<String> getTradedSymbols(String strategyName) {
		return getTradingEngine(strategyName).getTradedSymbols(strategyName);
	}

	public void closeOpenOrders(String strategyName, String symbol) throws Exception {
		getTradingEngine(strategyName).closeOpenOrders(strategyName, symbol);
	}


	public int getBarsSinceEntry(String strategyName, String symbol) {
		return getTradingEngine(strategyName).getBarsSinceEntry(strategyName, symbol);
	}

	public double getEntryPrice(String strategyName, String symbol) {
		return getTradingEngine(strategyName).getEntryPrice(strategyName, symbol);
	}	
	

}
