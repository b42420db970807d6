/*
 * Builds the built-in "Default" databank view: three identity columns with no qualifiers, then
 * sixteen metrics, for 19 columns in call order. Each metric reads main data for both directions
 * over all results in global units. Every column comes from DatabankViews.createColumn. A column
 * whose creation fails is logged and skipped, and the remaining columns are still added.
 */
package com.sysarex.core.gui.tables.databank.manageViews;

import com.sysarex.core.gui.tables.TableView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabankDefaultViewEAA extends TableView {

	public static final Logger Log = LoggerFactory.getLogger("DatabankDefaultViewEAA");
	
	private DatabankViews views;
	
	public DatabankDefaultViewEAA(DatabankViews views) {
		
		this.views = views;
		
    	name = "Default";
    	
    	try {
    		
	    	// Null qualifiers leave the entry's own defaults in place, because createColumn copies
	    	// only non-empty values.
	    	addColumn("StrategyName", null, null, null, null, null);
	    	addColumn("Symbol", null, null, null, null, null);
	    	addColumn("TimeFrame", null, null, null, null, null);
    	
	    	addColumn("NetProfit", "Main", "All", "All", "global", null);
	    	addColumn("NumberOfTrades", "Main", "All", "All", "global", null);
	    	addColumn("PctWins", "Main", "All", "All", "global", null);
	    	addColumn("ProfitFactor", "Main", "All", "All", "global", null);
	    	addColumn("Stability", "Main", "All", "All", "global", null);
	    	addColumn("Symmetry", "Main", "All", "All", "global", null);
	    	addColumn("Drawdown", "Main", "All", "All", "global", null);
	    	addColumn("DrawdownPct", "Main", "All", "All", "global", null);
	    	addColumn("WinLossRatio", "Main", "All", "All", "global", null);
	    	addColumn("ReturnDDRatio", "Main", "All", "All", "global", null);
	    	addColumn("AvgWin", "Main", "All", "All", "global", null);
	    	addColumn("AvgLoss", "Main", "All", "All", "global", null);
	    	addColumn("AvgBarsWin", "Main", "All", "All", "global", null);
	    	addColumn("AvgBarsLoss", "Main", "All", "All", "global", null);
	    	addColumn("AvgBarsInTrade", "Main", "All", "All", "global", null);
	    	addColumn("Exposure", "Main", "All", "All", "global", null);
    	
    	} catch(Exception e){
    		Log.error("Exc. ", e);
    	}
    	
	}
	
	
	/**
	 * The catch is per column, so one failing lookup does not stop the remaining addColumn calls
	 * in the constructor.
	 */
	private void addColumn(String name, String dataType, String direction, String sampleType, String plType, String title) {
	
		try {
			columns.add(views.createColumn(name, dataType, direction, sampleType, plType, title));
		} catch(Exception e) {
			Log.error("Exc. ", e);
		}
	}

	
}
