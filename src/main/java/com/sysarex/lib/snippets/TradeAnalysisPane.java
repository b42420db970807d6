/*
 * Base for named panes that build a Swing component from a results group and a set of parameters;
 * toString shows the name. filterOrders takes the order list for the "symbol" parameter, which
 * defaults to "Portfolio". It can keep only orders whose year, taken from the chosen trade period
 * time, matches "year", and then it filters by direction and by sample. Any exception is logged
 * and produces an empty list.
 */
package com.sysarex.lib.snippets;

import com.sysarex.lib.results.SQData;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.time.SQTime;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class TradeAnalysisPane {
	
	public static final Logger Log = LoggerFactory.getLogger("TradeAnalysisPane");
	
	public String name = "?";
	
	@Override
	public String toString() {
		return name;
	}
	
	public abstract JComponent draw(SQResultsGroup strategyResult, SQData parameters);
	
	public static SQOrderList filterOrders(SQResultsGroup strategyResult, SQData parameters) {
		return filterOrders(strategyResult, parameters, true);
	}
	
	public static SQOrderList filterOrders(SQResultsGroup strategyResult, SQData parameters, boolean filterByYear) {
		try {
			String tfPortfolio = parameters.getString("symbol", "Portfolio");
			String directionType = parameters.getString("direction", "All");
			String sampleType = parameters.getString("sample", "All");
			String tradePeriodType = parameters.getString("tradePeriod", "openTime");
			int year = parameters.getInt("year", -1);
			SQOrderList orders = strategyResult.getOrdersForResultKey(tfPortfolio);
			SQOrderList filtered = new SQOrderList();

			if (filterByYear) {
				for (SQOrder order : orders) {

					// The default year of -1 keeps every order. Otherwise an order is kept only
					// when the year from getTime(tradePeriodType) is equal to the requested year.
					if (year != -1 && year != new SQTime(order.getTime(tradePeriodType)).getFullYear()) {
						continue;
					}

					filtered.add(order);
				}				
			}
			else {
				// Without year filtering, the source list itself goes on to the direction and
				// sample filters.
				filtered = orders;
			}

			filtered = filtered.filterByDirection(directionType);
			filtered = filtered.filterBySample(sampleType);

			return filtered;
		} catch (Exception e) {
			Log.error("Exc.", e);

			return new SQOrderList();
		}
	}
	
}
