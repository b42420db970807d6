/*
 * Walks the orders in list order, keeping a running money equity and a running pips equity, each
 * with its peak. It writes money drawdown, percent drawdown and pips drawdown back into each order
 * in place, and every value is zero or negative.
 */
package com.sysarex.lib.snippets;

import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;

public class DrawdownComputerDefaultImpl implements DrawdownComputerInterface {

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
			// The percent uses the peak from before this order, and DD is never positive, so the
			// result is never positive: peak 10000 and DD -500 give -500 / 100 = -5.
			order.PctDD = getPercentageDD(order.DD, rollingMaxEquity);			
			order.PipsDD = specialSubtraction(rollingMaxEquityPips, pipsEquity);
			
			// now update max equities			
			if (moneyEquity > rollingMaxEquity) rollingMaxEquity = moneyEquity;
			if (pipsEquity > rollingMaxEquityPips) rollingMaxEquityPips = pipsEquity;
			if (pctEquity > rollingMaxEquityPct) rollingMaxEquityPct = pctEquity;
		}		
	}
	
	private double specialSubtraction(double equity1, double equity2) {
		double result = equity1 - equity2;
		// Clamping makes equity above the peak count as no drawdown: peak 100 and equity 120 give
		// 0, while equity 80 gives -20.
		if (result < 0) result = 0;		
		return -1.0 * result;
	}
	
	private double getPercentageDD(double DDinMoney, double PeakEquity) {
		// A peak of zero or less yields -1 instead of dividing.
		if (PeakEquity <= 0) 
			return -1;
		// if dd bigger than peak equity then just return -1
		if (DDinMoney > PeakEquity)
			return -1.0;
		else
			return DDinMoney / (PeakEquity/100);
	}
}
