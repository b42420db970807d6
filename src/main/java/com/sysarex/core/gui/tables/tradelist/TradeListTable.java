/*
 * Fills a sortable table with an order list's orders, one row per order, in list order.
 */
package com.sysarex.core.gui.tables.tradelist;

import com.sysarex.core.gui.tables.SortableViewTable;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;

public class TradeListTable extends SortableViewTable {
	
	public TradeListTable() {
		super(false, null);
	}
	
	public void printTradeList(SQOrderList orderList) {		
		// Clearing first means a null list leaves an empty table rather than stale rows.
		clear();
		
		if (orderList == null)
			return;
		
		for (SQOrder order : orderList) {
			tableModel.addRow(order);
		}
	}


}
