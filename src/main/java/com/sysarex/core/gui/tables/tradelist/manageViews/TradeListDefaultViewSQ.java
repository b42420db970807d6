/*
 * Builds the "Default" trade-list view used for the "SQ" product. It lists trade details, then P/L
 * and cumulative balance columns for the global, money, pips and percent result types, then
 * comment and sample type, and ends with global MAE and MFE columns. Each column is made through
 * the owning TradeListViews by column class name.
 */
package com.sysarex.core.gui.tables.tradelist.manageViews;

import com.sysarex.core.gui.tables.TableView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TradeListDefaultViewSQ extends TableView {
	
	public static final Logger Log = LoggerFactory.getLogger("TradeListDefaultViewSQ");
	
	private TradeListViews views;
	
	public TradeListDefaultViewSQ(TradeListViews views) {
		// views must be assigned before any addColumn call, since every column is created through
		// it.
		this.views = views;
		
		name = "Default";
		
		addColumn("Ticket", null, null);
		addColumn("Symbol", null, null);
		addColumn("Type", null, null);
		addColumn("OpenTime", null, null);
		addColumn("OpenPrice", null, null);
		addColumn("Size", null, null);
		addColumn("CloseTime", null, null);
		addColumn("ClosePrice", null, null);
		addColumn("TimeInTrade", null, null);
		
		addColumn("ProfitLoss", "global", "Profit/Loss");
		addColumn("Balance", "global", "Cummulative P/L");			

		addColumn("ProfitLoss", "$", "P/L in money");
		addColumn("Balance", "$", "Cummulative money P/L");			

		addColumn("ProfitLoss", "pips", "P/L in pips");
		addColumn("Balance", "pips", "Cummulative pips P/L");

		addColumn("ProfitLoss", "%", "P/L in %");
		addColumn("Balance", "%", "Cummulative % P/L");			

		addColumn("Comment", null, null);
		addColumn("SampleType", null, null);
		
		addColumn("MAE", "global", "MAE");
		addColumn("MFE", "global", "MFE");		
	}
	/**
	 * A failure for one column is logged and that column left out; the rest of the view still
	 * builds.
	 */
	private void addColumn(String name, String plType, String title) {
		try {
			columns.add(views.createColumn(name, plType, title)); 
		} catch (Exception e) {
			Log.error("Exc. ", e);
		}
	}
}
