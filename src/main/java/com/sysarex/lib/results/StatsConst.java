/*
 * Defines the string keys under which statistic values are stored in and read from stats objects.
 * The join helper passes any number of strings to SQUtils.joinStrings.
 */
package com.sysarex.lib.results;

import com.sysarex.lib.utils.SQUtils;

public class StatsConst 
{
	/**
	 * This is the same text as the literal key that SQResultsGroup.setFitness and getFitness write
	 * and read in the Portfolio result's "All", "$", "All" stats. Code using this constant
	 * therefore sees the value stored there, and renaming either one alone breaks that link.
	 */
	public static final String FITNESS = "Fitness";
	public static final String NET_PROFIT = "NetProfit";
	public static final String GROSS_PROFIT = "GrossProfit";
	public static final String GROSS_LOSS = "GrossLoss";
	public static final String PROFIT_FACTOR = "ProfitFactor";
	public static final String NUMBER_OF_TRADES = "NumberOfTrades";
	public static final String NUMBER_OF_LOSSES = "NumberOfLosses";
	public static final String NUMBER_OF_PROFITS = "NumberOfProfits";
	public static final String NUMBER_OF_CANCELED = "NumberOfCanceled";
	public static final String WIN_LOSS_RATIO = "WinLossRatio";
	public static final String AVG_BARS_TRADE = "AvgBarsTrade";
	public static final String AVG_BARS_WIN = "AvgBarsWin";
	public static final String AVG_BARS_LOSS = "AvgBarsLoss";
	public static final String AVG_TRADE = "AvgTrade";
	public static final String AVG_WIN = "AvgWin";
	public static final String AVG_LOSS = "AvgLoss";
	public static final String PAYOUT_RATIO = "PayoutRatio";
	public static final String AVG_PROFIT_BY_DAY = "AvgProfitByDay";
	public static final String AVG_PROFIT_BY_MONTH = "AvgProfitByMonth";
	public static final String AVG_PROFIT_BY_YEAR = "AvgProfitByYear";
	public static final String AVG_TRADES_PER_DAY = "AvgTradesPerDay";
	public static final String AVG_TRADES_PER_MONTH = "AvgTradesPerMonth";
	public static final String AVG_TRADES_PER_YEAR = "AvgTradesPerYear";
	public static final String MAX_CONSEC_WINS = "MaxConsecWins";
	public static final String MAX_CONSEC_LOSS = "MaxConsecLoss";
	public static final String AVG_CONSEC_WIN = "AvgConsecWin";
	public static final String AVG_CONSEC_LOSS = "AvgConsecLoss";
	public static final String MAX_PROFIT = "MaxProfit";
	public static final String MAX_LOSS = "MaxLoss";
	public static final String STANDARD_DEV = "StandardDev";
	public static final String Z_SCORE = "ZScore";
	public static final String Z_PROBABILITY = "ZProbability";
	public static final String EXPECTANCY = "Expectancy";
	public static final String R_EXPECTANCY = "RExpectancy";
	/**
	 * The value keeps this exact spelling, with "score" in lower case. Any key that is stored or
	 * compared must come from the constant and not be retyped from the name.
	 */
	public static final String R_EXPECTANCY_SCORE = "RExpectancyscore";
	public static final String SYMMETRY = "Symmetry";
	public static final String STAGNATION_FROM = "StagnationFrom";
	public static final String STAGNATION_TO = "StagnationTo";
	public static final String STAGNATION_PERIOD = "StagnationPeriod";
	public static final String STAGNATION_PERIOD_PCT = "StagnationPeriodPct";
	public static final String EXPOSURE = "Exposure";
	public static final String DRAWDOWN = "Drawdown";
	public static final String PCT_DRAWDOWN = "PctDrawdown";
	public static final String PIPS_DRAWDOWN = "PipsDrawdown";
	public static final String RETURN_DD_RATIO = "ReturnDDRatio";
	public static final String STABILITY = "Stability";
	public static final String DEGREES_OF_FREEDOM = "DegreesOfFreedom";	
	
	public static final String AHPR = "Ahpr";
	public static final String SHARPE_RATIO = "SharpeRatio";
	/**
	 * These two values break the naming pattern of the others: "sqn" is all lower case and
	 * "Sqn_score" uses an underscore. Changing either value changes the key those stats are stored
	 * under.
	 */
	public static final String SQN = "sqn";
	public static final String SQN_SCORE = "Sqn_score";
	public static final String AAR_DD_RATIO = "AarDDRatio";
	
	
	/**
	 * Number of all trading days from first order to last order't close day.
	 */
	public static final String TOTAL_TRADING_DAYS = "TotalTradingDays";
	
	/**
	 * Number of all trading months from first order to last order't close month.
	 */
	public static final String TOTAL_TRADING_MONTHS = "TotalTradingMonths";
	
	/**
	 * Number of all trading years from first order to last order't close year.
	 */
	public static final String TOTAL_TRADING_YEARS = "TotalTradingYears";
	
	public static final String CAGR = "CAGR";
	public static final String WINNING_PCT = "WinningPct";
	public static final String COMMISSION = "Commission";
	
	
	
	
	/**
	 * Each argument is passed on, in order, as one array to SQUtils.joinStrings. A call with no
	 * arguments hands it an empty array.
	 */
	public static String join(String ... values)
	{
		return SQUtils.joinStrings(values);
	}
}
