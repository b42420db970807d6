/*
 * Declares a static compute method that takes an order list and an initial deposit; as written it
 * returns null.
 */
package com.sysarex.core.stats;

import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQStats;

import java.util.ArrayList;
import java.util.HashMap;

public class StrategyStats {
	public static HashMap<String, SQStats> compute(ArrayList<SQOrder> fullOrderList, Float initialDeposit) {
		return null;
	}
}
