/*
 * Builds a daily cumulative profit curve from orders. The first loop adds each order's PL for
 * equityType to a running total and keeps one ChartData per day key. That point is overwritten so
 * it holds the total after the day's last order. The second loop steps one day at a time from the
 * first order's day to the last order's day. It emits the stored points and carries the previous
 * total over days with no orders.
 */
package com.sysarex.lib.computers;

import com.sysarex.gui.charts.equitychart.ChartData;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.time.SQTime;

import java.util.ArrayList;
import java.util.HashMap;

public class DailyEquityComputer {
    
    public static ArrayList<ChartData> computeDailyEquity(SQOrderList orders, String equityType, String period) {
        double value = 0;
        SQTime currentDate = new SQTime();
        if (orders.isEmpty()) return new ArrayList<>();
        HashMap<Long, ChartData> dailyPL = new HashMap<>();
        ChartData ri;
        long currentDateInMs;
        for(SQOrder order : orders) {
            value += order.getPL(equityType);
            currentDate.set(order.getTime(period));
            currentDateInMs = currentDate.getDateInMs();
            if(!dailyPL.containsKey(currentDateInMs)) {
                ri = new ChartData(currentDateInMs, value);
                dailyPL.put(currentDateInMs, ri);
            } else {
                ri = dailyPL.get(currentDateInMs);
                // Later orders on the same day overwrite the stored point, e.g. running totals 5
                // then 8 leave 8.
                ri.yValue = value;
            }
        }
        long orderListLastDate = orders.get(orders.size()-1).getTime(period);
        // The bounds come from the first and last list entries, so orders must be sorted by the
        // period time or days are missed.
        currentDate.set(orders.get(0).getTime(period));
        ArrayList<ChartData> results = new ArrayList<>();
        do {
            currentDateInMs = currentDate.getDateInMs();
            if(dailyPL.containsKey(currentDateInMs)) {
                results.add(dailyPL.get(currentDateInMs));
            } else {
                // add dummy information with empty profit or value from previous index
                if(results.isEmpty()) {
                    ri = new ChartData(currentDateInMs, 0);
                } else {
                    ri = results.get(results.size()-1);
                    ri = new ChartData(currentDateInMs, ri.yValue);
                }
                results.add(ri);
            }
            // Compares days, so the loop stops once the day holding the last order is added.
            if (currentDateInMs >= new SQTime(orderListLastDate).getDateInMs()) {
                break;
            }
            currentDate.addDays(1);
            
        } while (true);
        
        return results;
    }
    
    
}
