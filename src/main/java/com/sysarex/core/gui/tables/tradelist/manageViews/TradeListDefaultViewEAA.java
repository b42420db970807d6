/*
 * Builds the "Default" trade-list view used for the "EAA" product. It lists trade details, then
 * P/L and cumulative balance columns for each result type (global, money, pips, percent), then
 * comment and sample type. Each column is made by the owning TradeListViews, which looks up the
 * column class by name.
 */
package com.sysarex.core.gui.tables.tradelist.manageViews;

import com.sysarex.core.gui.tables.TableView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TradeListDefaultViewEAA extends TableView {
	
	public static final Logger Log = LoggerFactory.getLogger("TradeListDefaultViewEAA");
	
	private TradeListViews views;
	
	public TradeListDefaultViewEAA(TradeListViews views) {
		// views must be set before the first addColumn call, because addColumn creates every
		// column through it.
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
		addColumn("CommSwap", null, null);

		addColumn("ProfitLoss", "$", "P/L in money");
		addColumn("Balance", "$", "Cummulative money P/L");			

		addColumn("ProfitLoss", "pips", "P/L in pips");
		addColumn("Balance", "pips", "Cummulative pips P/L");

		addColumn("ProfitLoss", "%", "P/L in %");
		addColumn("Balance", "%", "Cummulative % P/L");			
		
		addColumn("Comment", null, null);
		addColumn("SampleType", null, null);		
	}
	/**
	 * A column that cannot be created is logged and skipped, so the view still builds with the
	 * remaining columns in their order.
	 */
	private void addColumn(String name, String plType, String title) {
		try {
			columns.add(views.createColumn(name, plType, title)); 
		} catch (Exception e) {
			Log.error("Exc. ", e);
		}
	}
}
