/*
 * Sets up the stats computer singleton. It compiles three StatValue snippets into the StatValues
 * folder and reloads that registry. It then sets the direction, P/L type and sample combinations
 * on the computer. Last, it clears the computer's stat values and registers every class the
 * registry loaded. Callers run computer() before computing any result stats.
 */
package com.sysarex.test;

import com.sysarex.core.stats.StatsComputer;
import com.sysarex.core.stats.type.StatsTypeDirection;
import com.sysarex.core.stats.type.StatsTypePL;
import com.sysarex.core.stats.type.StatsTypeSample;
import com.sysarex.lib.results.StatValue;
import com.sysarex.lib.results.StatValues;

/**
 * Sets up the stats computer as the larger program does at start-up: the filters of its slots
 * and the StatValues snippets (NetProfit, NumberOfTrades, MaxDD), compiled into their folder.
 */
public class Stats {

	/**
	 * NetProfit starts at 0.0 for each combination and adds each order's P/L for that combination.
	 */
	private static final String NET_PROFIT = "import com.sysarex.lib.results.*; import com.sysarex.lib.settings.SQSettings;"
			+ "public class NetProfit extends StatValue {"
			+ " public void initCompute(SQStats s, StatsTypeCombination c, SQOrderList l, SQSettings st, SQStats sl, SQStats ss) { s.set(\"NetProfit\", 0.0); }"
			+ " public void computeForOrder(SQStats s, StatsTypeCombination c, SQOrder o, SQSettings st, SQStats sl, SQStats ss) { s.set(\"NetProfit\", s.getDouble(\"NetProfit\") + getPLByStatsType(o, c)); }"
			+ " public void endCompute(SQStats s, StatsTypeCombination c, SQOrderList l, SQSettings st, SQStats sl, SQStats ss) { } }";
	/**
	 * NumberOfTrades only sets the order list's size at the end, with no per-order step.
	 */
	private static final String NUMBER_OF_TRADES = "import com.sysarex.lib.results.*; import com.sysarex.lib.settings.SQSettings;"
			+ "public class NumberOfTrades extends StatValue {"
			+ " public void initCompute(SQStats s, StatsTypeCombination c, SQOrderList l, SQSettings st, SQStats sl, SQStats ss) { }"
			+ " public void endCompute(SQStats s, StatsTypeCombination c, SQOrderList l, SQSettings st, SQStats sl, SQStats ss) { s.set(\"NumberOfTrades\", l.size()); } }";
	/** The largest fall of the cumulative P/L from its highest point; it needs NetProfit first. */
	private static final String MAX_DD = "import com.sysarex.lib.results.*; import com.sysarex.lib.settings.SQSettings;"
			+ "public class MaxDD extends StatValue { double equity, top, dd;"
			+ " public String dependsOn() { return \"NetProfit\"; }"
			+ " public void initCompute(SQStats s, StatsTypeCombination c, SQOrderList l, SQSettings st, SQStats sl, SQStats ss) { equity = 0; top = 0; dd = 0; }"
			+ " public void computeForOrder(SQStats s, StatsTypeCombination c, SQOrder o, SQSettings st, SQStats sl, SQStats ss) { equity += getPLByStatsType(o, c); top = Math.max(top, equity); dd = Math.max(dd, top - equity); }"
			+ " public void endCompute(SQStats s, StatsTypeCombination c, SQOrderList l, SQSettings st, SQStats sl, SQStats ss) { s.set(\"MaxDD\", dd); } }";

	public static StatsComputer computer() throws Exception {
		TestApp.register();
		UserClasses.clear("StatValues");
		// MaxDD on P/Ls 120.5 then -30 runs equity 120.5, top 120.5, then equity 90.5, so dd ends
		// at 30.
		UserClasses.compile("StatValues", "NetProfit", NET_PROFIT, "NumberOfTrades", NUMBER_OF_TRADES, "MaxDD", MAX_DD);
		// The registry is reloaded after compiling so its available classes include the three
		// snippets.
		StatValues.getInstance().loadAvailableClasses();

		StatsComputer sc = StatsComputer.getInstance();
		// The combinations are set before the stat values are registered.
		sc.setDirectionCombinations(new StatsTypeDirection());
		sc.setPLTypeCombinations(new StatsTypePL());
		sc.setSampleTypeCombinations(new StatsTypeSample());
		// Existing stat values are removed first, so repeated calls do not register the same
		// snippet twice.
		sc.removeAllStatValues();
		for (StatValue statValue : StatValues.getInstance().getAvailableClasses()) {
			sc.registerStatValue(statValue);
		}
		// The returned object is the same singleton that StatsComputer.getInstance gives
		// elsewhere.
		return sc;
	}
}
