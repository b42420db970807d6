/*
 * Converts order P/L between money and percent of a running balance, and computes the statistic
 * set for one sequence of money results. The percentage passes divide each P/L by the balance
 * before it and the money passes multiply back, adding each result to the balance when
 * compounding, so with the same flag and order the two round-trip. Every pass over an order list
 * leaves out orders with close type 6, 8 or 9. computeResultStats evaluates all registered value
 * computers in repeated passes until each one's dependencies are present.
 */
package com.sysarex.lib.snippets.MonteCarloSim;

import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MonteCarloSimulator {
	public static final Logger Log = LoggerFactory.getLogger
		      ("MonteCarloSimulator");
	
	/**
	 * For example, with account 10000 and P/L 500 then -210, the first percent is 5.0; with
	 * dynamic MM the balance becomes 10500, so the second is -2.0, and without it the second is
	 * -2.1.
	 */
	public ArrayList<Double> transformToPercentageOrders(SQOrderList originalOrders, double originalAccountSize, boolean useDynamicMM)
	{
		ArrayList<Double> list = new ArrayList<Double>();
		double accountSize = originalAccountSize;
		
		for(SQOrder order : originalOrders)
		{
			// orders with close type 6, 9 or 8 are skipped
			if(order.CloseType != 6 && order.CloseType != 9 && order.CloseType != 8)
			{
				list.add(getPercentagePL(order.PL, accountSize));
				
				// Only when compounding does the balance move; otherwise every percentage uses
				// originalAccountSize.
				if(useDynamicMM)
					accountSize += order.PL;
			}
		}
		
		return list;
	}

	/**
	 * Inverse of the percentage pass: with account 10000 and percents 5.0 then -2.0, the first
	 * result is 500, and the second is -210 with dynamic MM (10500 * -2 / 100) or -200 without it.
	 */
	public ArrayList<Double> transformToMoneyOrders(ArrayList<Double> mcOrders, double originalAccountSize, boolean useDynamicMM)
	{
		ArrayList<Double> list = new ArrayList<Double>();
		double accountSize = originalAccountSize;
				
		for(Double mcOrder : mcOrders)
		{
			double pl = moneyPL(mcOrder, accountSize);
			list.add(pl);
			
			if(useDynamicMM)
				accountSize += pl;
		}
		
		return list;
	}

	/**
	 * Returns 0 for a zero balance or a zero percent; a negative balance still multiplies through
	 * and flips the sign of the result.
	 */
	protected double moneyPL(double mcOrder, double accountSize) {
		
		if(accountSize == 0.0)
			return 0.0;
	
		if(mcOrder == 0.0)
			return 0.0;

		return accountSize * mcOrder / 100.0;
		
	}

	/**
	 * A zero balance returns 0 instead of dividing by zero, which would give infinity or NaN.
	 */
	private double getPercentagePL(double pl, double accountSize)
	{
		if(accountSize == 0.0)
			return 0.0;
		
		if(pl == 0.0)
			return 0.0;
		
		return pl / (accountSize / 100.0);
	}

	/**
	 * Returns the raw money P/L of the kept orders in list order, with no conversion to percent.
	 */
	public ArrayList<Double> transformOrdersToDoubles(SQOrderList originalOrders, int capitalSize, boolean useDynamicMM)
	{
		ArrayList<Double> list = new ArrayList<Double>();
		
		for(SQOrder order : originalOrders)
		{
			if(order.CloseType != 6 
					&& order.CloseType != 9 
					&& order.CloseType != 8)
			{
				list.add(order.PL);
			}
		}
		
		return list;
	}

	/**
	 * Writes each kept order's MonteCarloPctPL in place and always compounds; it must run before
	 * transformToMoneyOrders(SQOrderList, double), which reads that field.
	 */
	public void computeMonteCarloPercentagePL(SQOrderList originalOrders, double originalAccountSize)
	{
		double accountSize = originalAccountSize;
		
		for(SQOrder order : originalOrders)
		{
			if(order.CloseType != 6 && order.CloseType != 9 && order.CloseType != 8)
			{
				order.MonteCarloPctPL = getPercentagePL(order.PL, accountSize);

				// The balance grows by the original money P/L, so each later percent is relative
				// to the real equity curve.
				accountSize += order.PL;
			}
		}
	}

	/**
	 * Turns each MonteCarloPctPL back into money on the compounding balance; the close types the
	 * percentage pass skips are skipped here too.
	 */
	public double[] transformToMoneyOrders(SQOrderList originalOrders, double originalAccountSize)
	{
		ArrayList<Double> list = new ArrayList<Double>();
		double accountSize = originalAccountSize;
				
		for(SQOrder order : originalOrders)
		{
			if(order.CloseType == 6 || order.CloseType == 9 || order.CloseType == 8)
				continue;

			double pl = moneyPL(order.MonteCarloPctPL, accountSize);
			list.add(pl);

			// Compounding on the rebuilt P/L makes each amount depend on list order: percents 10
			// then -10 on 1000 give 100, then -110.
			accountSize += pl;
		}
		
		// The list is copied into a primitive array because the stat computers take double[].
		double[] arrList = new double[list.size()];
		
		for(int i=0;i<list.size();i++)
		{
			arrList[i] = list.get(i);
		}


		return arrList;
	}

	/**
	 * The previous unsolved count starts at -1, which no list size can equal, so the first pass
	 * never reports a failure.
	 */
	public static MonteCarloStatValues computeResultStats(double accountSize, double[] moneyOrders, double allDurationMonths) throws Exception {
		
		MonteCarloStatValues stats = new MonteCarloStatValues();
		
		ArrayList<MCValueComputer> listSt = MonteCarloValues.getInstance().getAvailableClasses();
		
		return _computeResultStats(listSt, -1, stats, accountSize, moneyOrders, allDurationMonths);
	}

	/**
	 * Each pass computes every value whose dependencies are already in stats and defers the rest;
	 * values computed earlier in the same pass count. For example, with C needing B and B needing
	 * A, listed C, B, A, pass one solves A, pass two solves B, and pass three solves C.
	 */
	private static MonteCarloStatValues _computeResultStats(ArrayList<MCValueComputer> listOfMCValuesToSolve, int countOfPreviousUnYetSolvedMCValues, MonteCarloStatValues stats, double accountSize, double[] moneyOrders, double allDurationMonths) throws Exception {

		ArrayList<MCValueComputer> listOfUnyetSolved = new ArrayList<MCValueComputer>(); 
		
		for(MCValueComputer mcValue : listOfMCValuesToSolve)				
		{
			if(!checkDependency(mcValue, stats))
			{
				listOfUnyetSolved.add(mcValue);
				continue;
			}
			
			mcValue.computeValue(stats, accountSize, moneyOrders, allDurationMonths);
		}

		if(!listOfUnyetSolved.isEmpty())
		{
			// no progress since the previous pass means the dependencies can't be resolved
			if(countOfPreviousUnYetSolvedMCValues == listOfUnyetSolved.size())
			{
				// Lists each missing name on its own line for every stuck computer, so a name two
				// computers need appears twice; dependsOn is not null here, because a null always
				// passes checkDependency.
				String strValue = "";
				for(MCValueComputer mcValue : listOfUnyetSolved)
				{
					String dependsOn = mcValue.dependsOn();
					
					String[] dependentValues = dependsOn.split(",");
					
					for(String dependentValue : dependentValues)
					{
						dependentValue = dependentValue.trim();
						
						if(!dependentValue.equals("")){
							
							if(stats.get(dependentValue) == null)
								strValue += dependentValue + "\n";
						}
					}
				}

				strValue = strValue.replaceFirst(",","");
				
				throw new Exception("Unsolved dependency detected. Missing values required by some other snippet:\n" + strValue + "\n" +
						"The problem could be either circular dependency (A depends on B, B depends on C, C depends on A)\n" +
						"or missing / uncompiled stats value snippet. Check if all the MonteCarloValues snippets were successfuly compiled.");

			}else
			{
				// Each recursive pass must solve at least one computer, so the depth is bounded by
				// the number of computers.
				return _computeResultStats(listOfUnyetSolved, listOfUnyetSolved.size(), stats, accountSize, moneyOrders, allDurationMonths);
			}
		}
		
		return stats;
	}
	
	/**
	 * Names are trimmed and empty entries are ignored, so "A, B," requires only A and B, and a
	 * name counts once stats.get returns a non-null value for it.
	 */
	private static boolean checkDependency(MCValueComputer mcValue, MonteCarloStatValues stats)
	{
		String dependsOn = mcValue.dependsOn();

		if(dependsOn == null)
			return true;
		
		String[] dependentValues = dependsOn.split(",");
		for(String dependentValue : dependentValues)
		{
			dependentValue = dependentValue.trim();
			
			if(!dependentValue.equals("")){
				
				if(stats.get(dependentValue) == null)
					return false;
			}
		}
	
		return true;
	}
}
