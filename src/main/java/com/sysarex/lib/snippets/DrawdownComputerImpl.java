/*
 * computeDrawdown does the same steps as DrawdownComputerDefaultImpl. The static
 * computeDrawdownOld takes a flag that decides how percent drawdown is computed. When the flag is
 * true, the money drawdown is divided by the equity after the order. When it is false, it is the
 * clamped gap between the running peak of the summed PctPL and the current sum. Both methods write
 * DD, PctDD and PipsDD into each order in place.
 */
package com.sysarex.lib.snippets;

import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;

public class DrawdownComputerImpl implements DrawdownComputerInterface {

	@Override
	public void computeDrawdown(double initialCapital, SQOrderList ordersList) {
		
		double rollingMaxEquity = initialCapital;
		double rollingMaxEquityPips = 0;
		double rollingMaxEquityPct = 0;		
		
		double moneyEquity = initialCapital;
		double pipsEquity = 0;
		double pctEquity = 0;		
		
		for (SQOrder order : ordersList) {
			
			double moneyOldEquity = moneyEquity;
			
			// first append order to the trade
			moneyEquity += order.PL;
			pipsEquity += order.PipsPL;
			pctEquity += order.PctPL;
			
			// now compute DD parts for pips and money
			order.DD = specialSubtraction(rollingMaxEquity, moneyEquity);
			order.PctDD = getPercentageDD(order.DD, rollingMaxEquity);			
			order.PipsDD = specialSubtraction(rollingMaxEquityPips, pipsEquity);
			
			// now update max equities			
			if (moneyEquity > rollingMaxEquity) rollingMaxEquity = moneyEquity;
			if (pipsEquity > rollingMaxEquityPips) rollingMaxEquityPips = pipsEquity;
			if (pctEquity > rollingMaxEquityPct) rollingMaxEquityPct = pctEquity;
		}		
	}
	
	public static void computeDrawdownOld(double initialCapital, SQOrderList ordersListHistory, boolean pctDDRelativeToEquity) {
		
		
		double rollingMaxEquity = initialCapital;
		double rollingMaxEquityPips = 0;
		double rollingMaxEquityPct = 0;		
		
		double moneyEquity = initialCapital;
		double pipsEquity = 0;
		double pctEquity = 0;		
		
		for (SQOrder order : ordersListHistory) {
			
			// first append order to the trade
			moneyEquity += order.PL;
			pipsEquity += order.PipsPL;
			pctEquity += order.PctPL;
			
			// now compute DD parts for pips and money
			order.DD = specialSubtraction(rollingMaxEquity, moneyEquity);
			
			if (pctDDRelativeToEquity) {
				// The divisor is the equity after this order, not the peak: peak 1000 and equity
				// 800 give -200 / 8 = -25. Equity of zero or less gives -1.
				order.PctDD = getPercentageDD(order.DD, moneyEquity);
			}
			else {
				// Works on the sums of PctPL: a peak sum of 10 and a current sum of 4 give -6.
				order.PctDD = specialSubtraction(rollingMaxEquityPct, pctEquity);
			}
			order.PipsDD = specialSubtraction(rollingMaxEquityPips, pipsEquity);
			
			// now update max equities			
			if (moneyEquity > rollingMaxEquity) rollingMaxEquity = moneyEquity;
			if (pipsEquity > rollingMaxEquityPips) rollingMaxEquityPips = pipsEquity;
			if (pctEquity > rollingMaxEquityPct) rollingMaxEquityPct = pctEquity;
		}
		
	}
	
	private static double specialSubtraction(double equity1, double equity2) {
		double result = equity1 - equity2;
		if (result < 0) result = 0;
		// Negating turns a positive gap below the peak into a negative drawdown.
		return -1.0 * result;
	}
	
	private static double getPercentageDD(double DDinMoney, double PeakEquity) {
		// A denominator of zero or less returns -1 rather than dividing.
		if (PeakEquity <= 0) 
			return -1;
		
		else {
			
			// if dd bigger than peak equity then just return -1
			if (DDinMoney > PeakEquity) return -1.0;
			else return DDinMoney / (PeakEquity/100);
		}
		
	}
}
