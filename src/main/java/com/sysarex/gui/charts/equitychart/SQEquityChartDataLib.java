/*
 * Turns order lists into ChartData lines for the equity chart, either by time via
 * DailyEquityComputer or by trade number as running P/L totals. The portfolio variant builds one
 * time line per result key of a results group, then pads every line except "Portfolio" so that all
 * lines share the portfolio's time points.
 */
package com.sysarex.gui.charts.equitychart;

import com.sysarex.lib.comparators.OrderComparatorByCloseTime;
import com.sysarex.lib.computers.DailyEquityComputer;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.settings.SQConst;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SQEquityChartDataLib {

    public static final Logger Log = LoggerFactory.getLogger("EquityChartDataComputer");
    
    public static ArrayList<ChartData> generateLineData(SQOrderList orderList, String resultPLType, String xAxisType)
    {
        // Any xAxisType other than "xAxisTime" gives trade-numbered data. The time branch sorts
        // orderList in place by close time, so the caller's list order changes.
        if (xAxisType.equals("xAxisTime"))
        {
            Collections.sort(orderList, new OrderComparatorByCloseTime());
            return DailyEquityComputer.computeDailyEquity(orderList, resultPLType, "closeTime");
        }
        else
            return generateLineDataByTrades(orderList, resultPLType);
    }
    
    /**
     * x is the 1-based trade number and y the running total; P/Ls 10, -4, 6 give (1,10), (2,6),
     * (3,12). An empty list gives an empty line.
     */
    private static ArrayList<ChartData> generateLineDataByTrades(SQOrderList orderList, String resultPLType)
    {
        double totalPL = 0;
        
        ArrayList<ChartData> chartDataList = new ArrayList<ChartData>();
        
        int i = 1;
        for(SQOrder order : orderList)
        {
            totalPL += order.getPL(resultPLType);
            chartDataList.add( new ChartData(i, totalPL));
            i++;
        }
        return chartDataList;
    } 
    
    public static TreeMap<String, ArrayList<ChartData>> generatePortfolioLineData(SQResultsGroup strategyResult, String resultPLType, String direction) {
    	
    	// Every line here is time-based and direction-filtered; the TreeMap keeps lines sorted by
    	// key. A "Portfolio" key must be present, because alignment reads it.
    	TreeMap<String, ArrayList<ChartData>> lines = new TreeMap<String, ArrayList<ChartData>>();
    	
    	for(String symbol : strategyResult.getResultKeysList()) {
    		SQOrderList orderList = strategyResult.getOrdersForResultKey(symbol);
    		orderList = orderList.filterByDirection(direction);
    		ArrayList<ChartData> chartDataList = generateLineData(orderList, resultPLType, "xAxisTime");
    		lines.put(symbol, chartDataList);
    	}
    	
    	addMissingLinesData(lines);
    	
    	return lines;
        
    }
    
    // aligns every symbol line to the time points of the portfolio line
    private static void addMissingLinesData(TreeMap<String, ArrayList<ChartData>> lines) {
    	
    	ArrayList<ChartData> portfolioDataList = lines.get("Portfolio");
    	
    	for(Map.Entry<String, ArrayList<ChartData>> entry : lines.entrySet()) {
    		
			String symbol = entry.getKey();
			ArrayList<ChartData> lineData = entry.getValue();
			
			if(symbol.equals("Portfolio")) continue;    			
			
			// Walks the portfolio times by index. An empty line gets zeros, a line that ends early
			// repeats its last value, and a gap gets the previous value (or zero at the start)
			// inserted at the portfolio time. This assumes the symbol times are a subset of the portfolio times, in the same
			// order.
			for(int j=0; j<portfolioDataList.size(); j++) {
				// Example: portfolio times t1, t2, t3 and symbol line (t2,5). At j=0, t2 differs
				// from t1, so (t1,0) is inserted. At j=1 the times match. At j=2 the line is
				// short, so (t3,5) is appended, giving (t1,0), (t2,5), (t3,5).
				long pTime = portfolioDataList.get(j).xValue;    				
				if(lineData.isEmpty()) {
					lineData.add(j, new ChartData(pTime,0));
				}					
				else if(lineData.size()-1<j) {
					lineData.add(new ChartData(pTime, lineData.get(lineData.size()-1).yValue));
				}					
				else {
					if(lineData.get(j).xValue != pTime) {
						lineData.add(j, new ChartData(pTime, j > 0 ? lineData.get(j-1).yValue : 0));	
					}						
				}
			}
		}
    }
    
    public static ArrayList<Color> getColors() {
        ArrayList<Color> colors = new ArrayList<Color>();
        colors.add(SQConst.mainEquityColor);
        return colors;
    }
}
