/*
 * Compiles two databank columns and two trade-list columns from source strings into their
 * registries' user-class folders, then reloads both registries. It also writes databank view files
 * and reloads the views. TestApp.register runs before compiling so the data folder is in place.
 */
package com.sysarex.test;

import com.sysarex.core.databanks.DatabankColumns;
import com.sysarex.core.gui.tables.databank.manageViews.DatabankViews;
import com.sysarex.core.gui.tables.tradelist.TradeListColumns;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Databank and trade-list columns as user classes, compiled into their registries' folders and
 * loaded as the program does when it (re)loads its custom classes.
 */
public class Columns {

	/**
	 * This import prefix lets each source use SQResultsGroup, SQStats and SQOrder without package
	 * names.
	 */
	private static final String RESULTS = "import com.sysarex.lib.results.*; ";

	public static void compile() throws Exception {
		TestApp.register();
		// StrategyName returns the group's StrategyName for both value and display. NetProfit
		// reads the Portfolio stats, using "All", "$" and "All" when the direction, P/L type or
		// sample argument is null, and mapping a given P/L type through getGlobalPlType. When
		// those stats are absent it throws StatsMissingException instead of returning a value, and
		// its display formats the value to two decimals.
		UserClasses.compile("DatabankColumns",
				"StrategyName", RESULTS + "public class StrategyName extends com.sysarex.lib.databank.DatabankColumn {"
						+ " public StrategyName() { setName(\"Strategy name\"); }"
						+ " public Object getValue(SQResultsGroup g, String d, String dir, String s, String pl) { return g.getString(\"StrategyName\"); }"
						+ " public String displayString(SQResultsGroup g, String d, String dir, String s, String pl) { return g.getString(\"StrategyName\"); } }",
				"NetProfit", RESULTS + "public class NetProfit extends com.sysarex.lib.databank.DatabankColumn {"
						+ " public NetProfit() { setName(\"Net profit\"); }"
						+ " public Object getValue(SQResultsGroup g, String d, String dir, String s, String pl) throws Exception {"
						+ "  SQStats st = g.getResult(\"Portfolio\").getStats(dir == null ? \"All\" : dir, pl == null ? \"$\" : getGlobalPlType(pl), s == null ? \"All\" : s);"
						+ "  if (st == null) throw new StatsMissingException(); return st.getDouble(\"NetProfit\"); }"
						+ " public String displayString(SQResultsGroup g, String d, String dir, String s, String pl) throws Exception { return twoDecimalFormat((Double) getValue(g, d, dir, s, pl)); } }");
		// Ticket returns the order's ticket number. ProfitLoss uses the column's own P/L type when
		// none is passed, otherwise the global mapping of the one given.
		UserClasses.compile("TradeListColumns",
				"Ticket", RESULTS + "public class Ticket extends com.sysarex.lib.databank.TradeListColumn {"
						+ " public Ticket() { setName(\"Ticket\"); }"
						+ " public Object getValue(SQOrder o, String pl) { return o.Ticket; }"
						+ " public String displayString(SQOrder o, String pl) { return Integer.toString(o.Ticket); } }",
				"ProfitLoss", RESULTS + "public class ProfitLoss extends com.sysarex.lib.databank.TradeListColumn {"
						+ " public ProfitLoss() { setName(\"P/L\"); }"
						+ " public Object getValue(SQOrder o, String pl) { return o.getPL(pl == null ? getPlType() : getGlobalPlType(pl)); }"
						+ " public String displayString(SQOrder o, String pl) { return twoDecimalFormat(o.getPL(pl == null ? getPlType() : getGlobalPlType(pl))); } }");
		// The registries are reloaded only after both compiles, so they see all four new classes.
		DatabankColumns.getInstance().loadAvailableClasses();
		TradeListColumns.getInstance().loadAvailableClasses();
	}

	/**
	 * Writes the databank view file settings/databanks/&lt;name&gt;.vw, one column a line, and loads
	 * the databank views again.
	 */
	public static void databankView(String name, String lines) throws Exception {
		Path dir = Path.of(TestApp.DATA_PATH, "settings", "databanks");
		Files.createDirectories(dir);
		// The view file is overwritten whole on each call.
		Files.writeString(dir.resolve(name + ".vw"), lines);
		DatabankViews.getInstance().loadAvailableViews();
	}
}
