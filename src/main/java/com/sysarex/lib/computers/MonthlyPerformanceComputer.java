/*
 * Sums order PL per month of OpenTime, grouped by year in a map sorted by year. Each year's array
 * has 13 slots: slots 0–11 are indexed by getMonth, and slot 12 receives the year total after all
 * orders are added.
 */
package com.sysarex.lib.computers;

import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.time.SQTime;

import java.util.Map;
import java.util.TreeMap;

public class MonthlyPerformanceComputer {
	
	
	
	public static TreeMap<Integer, Double[]> compute(SQOrderList orders, String resultKey) {
		
		TreeMap<Integer, Double[]> mpMap = new TreeMap<Integer, Double[]>();
		
		int month = -1;
		int year = -1;
		int index;
		
		Double[] dMonths = null;
		for(SQOrder order : orders) {
			// getYear counts from 1900, so adding 1900 gives the calendar year used as the map
			// key.
			year = new SQTime(order.OpenTime).getYear()+1900;
			if(!mpMap.containsKey(year)) {
				dMonths = new Double[13];
				for (int i=0;i<dMonths.length;i++) {
					dMonths[i] = 0.0d;
				}
				mpMap.put(year, dMonths);
			} else {
				dMonths = mpMap.get(year);
			}
			month = new SQTime(order.OpenTime).getMonth();
			dMonths[month] = dMonths[month] + order.getPL(resultKey);
		}
		
		// compute YTD
		for(Map.Entry<Integer, Double[]> mpentry : mpMap.entrySet()) {
			dMonths = mpentry.getValue();
			double ytd = 0;
			for(index = 0; index < 12; index++) {
				ytd += dMonths[index];
			}
			dMonths[12] = ytd;
		}
		
		return mpMap;
		
	}
	
}
