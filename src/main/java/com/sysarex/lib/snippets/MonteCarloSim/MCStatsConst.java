/*
 * String key names for Monte Carlo statistics.
 */
package com.sysarex.lib.snippets.MonteCarloSim;

public class MCStatsConst {

	public static final String AVG_PCT_PROFIT_BY_YEAR = "AvgPctProfitByYear";
	public static final String MAX_DD = "MaxDD";
	public static final String NET_PROFIT = "NetProfit";
	/**
	 * The key text is NumberOfTraders, so code that matches by literal must use that exact
	 * spelling.
	 */
	public static final String NUMBER_OF_TRADES = "NumberOfTraders";
	public static final String PCT_DD = "PctDD";
	public static final String PCT_NET_PROFIT = "PctNetProfit";
	public static final String RET_DD_RATIO = "RetDDRatio";
	public static final String R_EXPECTANCY = "RExpectancy";
	

}
