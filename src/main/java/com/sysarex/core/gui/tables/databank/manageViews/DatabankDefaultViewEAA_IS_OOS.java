/*
 * Builds the built-in "Default IS+OOS" databank view: the three identity columns, then the same
 * sixteen metrics twice, first in-sample and then out-of-sample, for 35 columns. Every metric uses
 * main data, both directions and global units, so the two blocks differ only in sample type.
 * Columns are created through DatabankViews.createColumn. A column that fails is logged and left
 * out without stopping the others.
 */
package com.sysarex.core.gui.tables.databank.manageViews;

import com.sysarex.core.gui.tables.TableView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabankDefaultViewEAA_IS_OOS extends TableView {

	public static final Logger Log = LoggerFactory.getLogger("DatabankDefaultViewEAA_IS_OOS");
	
	private DatabankViews views;
	
	public DatabankDefaultViewEAA_IS_OOS(DatabankViews views) {
		
		this.views = views;
	    
    	name = "Default IS+OOS";
    	
    	try {
    		
	    	addColumn("StrategyName", null, null, null, null, null);
	    	addColumn("Symbol", null, null, null, null, null);
	    	addColumn("TimeFrame", null, null, null, null, null);
    	
	    	// "InSample", "All" and "global" are the codes the options panel stores for "In
	    	// sample", "Both" and "Global", so these columns match ones a user could pick there.
	    	addColumn("NetProfit", "Main", "All", "InSample", "global", null);
	    	addColumn("NumberOfTrades", "Main", "All", "InSample", "global", null);
	    	addColumn("PctWins", "Main", "All", "InSample", "global", null);
	    	addColumn("ProfitFactor", "Main", "All", "InSample", "global", null);
	    	addColumn("Stability", "Main", "All", "InSample", "global", null);
	    	addColumn("Symmetry", "Main", "All", "InSample", "global", null);
	    	addColumn("Drawdown", "Main", "All", "InSample", "global", null);
	    	addColumn("DrawdownPct", "Main", "All", "InSample", "global", null);
	    	addColumn("WinLossRatio", "Main", "All", "InSample", "global", null);
	    	addColumn("ReturnDDRatio", "Main", "All", "InSample", "global", null);
	    	addColumn("AvgWin", "Main", "All", "InSample", "global", null);
	    	addColumn("AvgLoss", "Main", "All", "InSample", "global", null);
	    	addColumn("AvgBarsWin", "Main", "All", "InSample", "global", null);
	    	addColumn("AvgBarsLoss", "Main", "All", "InSample", "global", null);
	    	addColumn("AvgBarsInTrade", "Main", "All", "InSample", "global", null);
	    	addColumn("Exposure", "Main", "All", "InSample", "global", null);
    	
	    	// Columns are appended in call order, so this whole block follows the complete
	    	// in-sample block.
	    	addColumn("NetProfit", "Main", "All", "OutOfSample1", "global", null);
	    	addColumn("NumberOfTrades", "Main", "All", "OutOfSample1", "global", null);
	    	addColumn("PctWins", "Main", "All", "OutOfSample1", "global", null);
	    	addColumn("ProfitFactor", "Main", "All", "OutOfSample1", "global", null);
	    	addColumn("Stability", "Main", "All", "OutOfSample1", "global", null);
	    	addColumn("Symmetry", "Main", "All", "OutOfSample1", "global", null);
	    	addColumn("Drawdown", "Main", "All", "OutOfSample1", "global", null);
	    	addColumn("DrawdownPct", "Main", "All", "OutOfSample1", "global", null);
	    	addColumn("WinLossRatio", "Main", "All", "OutOfSample1", "global", null);
	    	addColumn("ReturnDDRatio", "Main", "All", "OutOfSample1", "global", null);
	    	addColumn("AvgWin", "Main", "All", "OutOfSample1", "global", null);
	    	addColumn("AvgLoss", "Main", "All", "OutOfSample1", "global", null);
	    	addColumn("AvgBarsWin", "Main", "All", "OutOfSample1", "global", null);
	    	addColumn("AvgBarsLoss", "Main", "All", "OutOfSample1", "global", null);
	    	addColumn("AvgBarsInTrade", "Main", "All", "OutOfSample1", "global", null);
	    	addColumn("Exposure", "Main", "All", "OutOfSample1", "global", null);
    	
    	} catch(Exception e){
    		Log.error("Exc. ", e);
    	}
    	
	}
	
	
	/**
	 * views is assigned first in the constructor because every call goes through it; if it were
	 * null, each column would fail here and only be logged.
	 */
	private void addColumn(String name, String dataType, String direction, String sampleType, String plType, String title) {
	
		try {
			columns.add(views.createColumn(name, dataType, direction, sampleType, plType, title));
		} catch(Exception e) {
			Log.error("Exc. ", e);
		}
	}

	
}
