package com.sysarex.core.stats.type;

import com.sysarex.core.stats.StatsType;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.settings.SQSettings;

import java.io.Serializable;

/**
 * Class providing a filter for trade directions
 */
public class StatsTypeDirection implements StatsType, Serializable {

	/**
	 * "All" comes last: its stats are made from the Long and Short stats computed before it.
	 */
	private final String[] keys = {"Long", "Short", "All"};

	@Override
	public SQOrder filterTrades(String key, SQOrder order, SQSettings settings) throws Exception {
		if (key.equalsIgnoreCase("All")) {
			return order;
		} else if (key.equalsIgnoreCase("Long")) {
			// A direction of 0 falls in neither Long nor Short, only in All. Returning null leaves
			// the order out.
			return order.getTradeDirection() > 0 ? order : null;
		} else if (key.equalsIgnoreCase("Short")) {
			return order.getTradeDirection() < 0 ? order : null;
		} else {
			throw new Exception("Unknown key '" + key + "' in trade filter!");
		}
	}

	@Override
	public String[] getKeys() {
		return keys;
	}
}
