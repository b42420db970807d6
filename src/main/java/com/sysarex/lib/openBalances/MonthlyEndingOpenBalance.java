/*
 * Builds a per-year table of ending open balances. Each entry's time is split into a year key and
 * a month index, and its balance is written into that year's thirteen-slot array. The map is
 * returned with the years in ascending order.
 */
package com.sysarex.lib.openBalances;

import com.sysarex.lib.time.SQTime;

import java.util.ArrayList;
import java.util.TreeMap;

public class MonthlyEndingOpenBalance {

    public static TreeMap<Integer, Double[]> compute(ArrayList<OpenBalance> openBalanceList) {

        TreeMap<Integer, Double[]> mbMap = new TreeMap<Integer, Double[]>();
        int year = -1;
        Double[] months = null;
        int month = -1;

        for (OpenBalance openBalance : openBalanceList) {

            // The 1900 offset added to getYear forms the map key.
            year = new SQTime(openBalance.time).getYear() + 1900;
            if (!mbMap.containsKey(year)) {
                // Slots 0 to 11 hold months and slot 12 holds the year-end copy; months with no
                // entry stay at 0.
                months = new Double[13];
                for (int i = 0; i < 13; i++) {
                    months[i] = 0d;
                }
                mbMap.put(year, months);
            } else {
                months = mbMap.get(year);
            }
            month = new SQTime(openBalance.time).getMonth();
            // If several entries share a month, the last one in list order overwrites the others.
            months[month] = openBalance.openBalance;
            if (month == 11) {
                months[12] = openBalance.openBalance; // year-end balance
            }
        }
        return mbMap;

    }
}
