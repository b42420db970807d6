/*
 * Holds the report options that WebReport reads: charts lists panes in order, with null marking an
 * unused slot; null trade columns are skipped; generateTrades toggles the Trades section.
 */
package com.sysarex.lib.webReport;

import com.sysarex.lib.databank.TradeListColumn;
import com.sysarex.lib.snippets.TradeAnalysisPane;

import java.util.ArrayList;

public class WebReportSettings {

	public static String NONE = "none";

	public static int CHARTS_ROWS = 7;
	public static int CHARTS_COLS = 3;

	public static int TRADES_ROWS = 5;
	public static int TRADES_COLS = 3;

	public ArrayList<TradeAnalysisPane> charts = new ArrayList<TradeAnalysisPane>();
	public ArrayList<TradeListColumn> tradeColumns = new ArrayList<TradeListColumn>();

	public boolean generateTrades = false;
}
