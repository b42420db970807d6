package com.sysarex.test;

import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;

/**
 * Hand-made result groups: one strategy on one symbol with its net profit and fitness.
 */
public class Results {

	public static SQResultsGroup strategy(String name, double netProfit, double fitness) throws Exception {
		SQStats stats = new SQStats();
		stats.set("NetProfit", netProfit);
		stats.set("Fitness", fitness);
		SQResult result = new SQResult();
		// These are the keys the NetProfit column falls back to when its arguments are null.
		result.setStats("All", "$", "All", stats);
		SQResultsGroup group = new SQResultsGroup();
		group.getSymbolsTable();
		group.addResult("EURUSD", result);
		group.set("StrategyName", name);
		return group;
	}
}
