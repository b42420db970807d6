/*
 * Builds the built-in "Default" databank view for the SQ product: three identity columns, then
 * twenty-one metrics for the in-sample part and the same twenty-one for the first out-of-sample
 * part, 45 columns in all. Every metric uses main data, both directions and global units. Each
 * column is made by DatabankViews.createColumn and appended in call order; one that fails is
 * logged and skipped while the rest continue. It shares its name with the EAA default view, and
 * addDefaultViews adds only one of the two for a given product.
 */
package com.sysarex.core.gui.tables.databank.manageViews;

import com.sysarex.core.gui.tables.TableView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabankDefaultViewSQ extends TableView {

	public static final Logger Log = LoggerFactory.getLogger("DatabankDefaultViewSQ");
	
	private DatabankViews views;
	
	public DatabankDefaultViewSQ(DatabankViews views) {
		
		// Assigned before any addColumn call, since each of those calls goes through
		// views.createColumn.
		this.views = views;
	    
    	name = "Default";
    	
    	try {
    		
	    	// Identity columns pass null for every qualifier, so createColumn leaves the entry's
	    	// own defaults.
	    	addColumn("StrategyName", null, null, null, null, null);
	    	addColumn("Symbol", null, null, null, null, null);
	    	addColumn("TimeFrame", null, null, null, null, null);
    	
	    	// Fitness, SharpeRatio, RExpectancy, AnnualPctReturn and AnnualPctReturnDDRatio are
	    	// the five metrics this view has beyond the EAA default set.
	    	addColumn("Fitness", "Main", "All", "InSample", "global", null);
	    	addColumn("NetProfit", "Main", "All", "InSample", "global", null);
	    	addColumn("NumberOfTrades", "Main", "All", "InSample", "global", null);
	    	addColumn("PctWins", "Main", "All", "InSample", "global", null);
	    	addColumn("ProfitFactor", "Main", "All", "InSample", "global", null);
	    	addColumn("SharpeRatio", "Main", "All", "InSample", "global", null);
	    	addColumn("RExpectancy", "Main", "All", "InSample", "global", null);
	    	addColumn("AnnualPctReturn", "Main", "All", "InSample", "global", null);
	    	addColumn("Stability", "Main", "All", "InSample", "global", null);
	    	addColumn("Symmetry", "Main", "All", "InSample", "global", null);
	    	addColumn("Drawdown", "Main", "All", "InSample", "global", null);
	    	addColumn("DrawdownPct", "Main", "All", "InSample", "global", null);
	    	addColumn("WinLossRatio", "Main", "All", "InSample", "global", null);
	    	addColumn("ReturnDDRatio", "Main", "All", "InSample", "global", null);
	    	addColumn("AnnualPctReturnDDRatio", "Main", "All", "InSample", "global", null);
	    	addColumn("AvgWin", "Main", "All", "InSample", "global", null);
	    	addColumn("AvgLoss", "Main", "All", "InSample", "global", null);
	    	addColumn("AvgBarsWin", "Main", "All", "InSample", "global", null);
	    	addColumn("AvgBarsLoss", "Main", "All", "InSample", "global", null);
	    	addColumn("AvgBarsInTrade", "Main", "All", "InSample", "global", null);
	    	addColumn("Exposure", "Main", "All", "InSample", "global", null);
    	
	    
	    	// Only "OutOfSample1" is used here, although the options panel also offers
	    	// "OutOfSample2" and "OutOfSample3" for this product.
	    	addColumn("Fitness", "Main", "All", "OutOfSample1", "global", null);
	    	addColumn("NetProfit", "Main", "All", "OutOfSample1", "global", null);
	    	addColumn("NumberOfTrades", "Main", "All", "OutOfSample1", "global", null);
	    	addColumn("PctWins", "Main", "All", "OutOfSample1", "global", null);
	    	addColumn("ProfitFactor", "Main", "All", "OutOfSample1", "global", null);
	    	addColumn("SharpeRatio", "Main", "All", "OutOfSample1", "global", null);
	    	addColumn("RExpectancy", "Main", "All", "OutOfSample1", "global", null);
	    	addColumn("AnnualPctReturn", "Main", "All", "OutOfSample1", "global", null);
	    	addColumn("Stability", "Main", "All", "OutOfSample1", "global", null);
	    	addColumn("Symmetry", "Main", "All", "OutOfSample1", "global", null);
	    	addColumn("Drawdown", "Main", "All", "OutOfSample1", "global", null);
	    	addColumn("DrawdownPct", "Main", "All", "OutOfSample1", "global", null);
	    	addColumn("WinLossRatio", "Main", "All", "OutOfSample1", "global", null);
	    	addColumn("ReturnDDRatio", "Main", "All", "OutOfSample1", "global", null);
	    	addColumn("AnnualPctReturnDDRatio", "Main", "All", "OutOfSample1", "global", null);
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
	 * The catch is per column, so a failed lookup loses only that one column.
	 */
	private void addColumn(String name, String dataType, String direction, String sampleType, String plType, String title) {
	
		try {
			columns.add(views.createColumn(name, dataType, direction, sampleType, plType, title));
		} catch(Exception e) {
			Log.error("Exc. ", e);
		}
	}

	
}
