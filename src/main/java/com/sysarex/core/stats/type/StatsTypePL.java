/*
 * Offers three P&L type keys but passes every order through unchanged, so each key yields the same
 * orders and only the combination key differs.
 */
package com.sysarex.core.stats.type;

import com.sysarex.core.stats.StatsType;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.settings.SQSettings;

import java.io.Serializable;

public class StatsTypePL implements StatsType, Serializable {
	private final String[] keys = {"$", "%", "pips"};

	@Override
	public SQOrder filterTrades(String key, SQOrder order, SQSettings settings) throws Exception {
		return order;
	}
	
	@Override
	public String[] getKeys() {		
		return keys;
	}
}
