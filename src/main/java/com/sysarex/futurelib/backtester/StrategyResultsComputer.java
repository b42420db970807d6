/*
 * Builds a results group for a strategy. For each listed symbol it creates a result that uses the
 * strategy's settings and fills it with that symbol's orders, filtered from the strategy's trade
 * history. The shared StatsComputer then computes statistics from those orders with the symbols
 * table. The group carries fixed source-type and strategy-name values, and an empty symbol list
 * yields a group with no results.
 */
package com.sysarex.futurelib.backtester;

import com.sysarex.core.stats.StatsComputer;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStrategy;
import com.sysarex.lib.settings.SQSettings;

import java.util.ArrayList;

public class StrategyResultsComputer {

	public static SQResultsGroup computeResult(SQStrategy strategy, ArrayList<String> symbols, SymbolsTable symbolsTable) throws Exception {

		SQResultsGroup strategyResults = new SQResultsGroup();
		strategyResults.set("SourceType", "SysaRexQ");
		strategyResults.set("StrategyName", "TestStrategy");
		strategyResults.setStrategy(strategy);
		strategyResults.setSymbolsTable(symbolsTable);

		SQSettings settings = strategy.getSettings();		
		SQResult result;
		SQOrderList symbolOrders;
		String symbol;
		SQOrderList loadedOrderList = strategy.getTradesHistory();
		int n = symbols.size() == 0 ? 1 : symbols.size();
		for (int i = 0; i < symbols.size(); i++) {
			symbol = symbols.get(i);
			result = new SQResult();
			result.setSettings(settings);
			strategyResults.addResult(symbol, result);
			symbolOrders = loadedOrderList.filterBySymbol(symbol);	
			result.setOrders(symbolOrders);

			// Order values are computed and the orders sorted first, because
			// computeAllCombinations works from those same order objects.
			StatsComputer.getInstance().sortAndComputeOrderValues(symbolOrders, settings, symbolsTable);
			StatsComputer.getInstance().computeAllCombinations(result, symbolOrders, settings);
		}
		return strategyResults;
	}

}
