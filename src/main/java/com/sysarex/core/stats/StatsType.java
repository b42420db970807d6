package com.sysarex.core.stats;

import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.settings.SQSettings;

/**
 * Interface for classes that provide trade filters which look at orders and filter 
 * them using one or more keys.
 * 
 */
public interface StatsType {
	/**
	 * Returns the order when it passes the filter for key, or null to drop it.
	 */
	SQOrder filterTrades(String key, SQOrder order, SQSettings settings) throws Exception;
	String[] getKeys() ;
}
