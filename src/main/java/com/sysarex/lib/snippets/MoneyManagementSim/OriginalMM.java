/*
 * Baseline sizing rule that keeps each order's own size. init does nothing, computeTradeSize
 * returns order.Size unchanged, and the rule is marked used and not editable.
 */
package com.sysarex.lib.snippets.MoneyManagementSim;

import com.sysarex.futurelib.backtester.SymbolsTable;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;

public class OriginalMM extends MoneyManagementType {

	public OriginalMM()
	{
		setName("Original MM");
		setUsed(true);
		setEditable(false);
	}
	
	@Override
	public void init(SQOrderList originalOrderList,
			SymbolsTable symbolsInfo) {
	}

	@Override
	public double computeTradeSize(SQOrder order, double tickSize, double pointValue) {
		return order.Size;
	}
}
