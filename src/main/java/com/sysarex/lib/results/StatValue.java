/*
 * Base for one statistic computed over a list of orders. computeAll runs three phases with the
 * same stats, combination, settings and long and short stats objects: initCompute once, then
 * computeForOrder for each order in list order, then endCompute. Subclasses must supply the first
 * and last phases; the per-order step does nothing unless overridden. An empty list still gets
 * both initCompute and endCompute.
 */
package com.sysarex.lib.results;

import com.sysarex.lib.settings.SQSettings;

import java.io.Serializable;

public abstract class StatValue implements Serializable
{		
	public abstract void initCompute(SQStats stats, StatsTypeCombination combination, SQOrderList list, SQSettings settings, SQStats statsLong, SQStats statsShort) throws Exception;
	public void computeForOrder(SQStats stats, StatsTypeCombination combination, SQOrder order, SQSettings settings, SQStats statsLong, SQStats statsShort) throws Exception {}
	public abstract void endCompute(SQStats stats, StatsTypeCombination combination, SQOrderList list, SQSettings settings, SQStats statsLong, SQStats statsShort) throws Exception;	

	public void computeAll(SQStats stats, StatsTypeCombination combination, SQOrderList ordersList, SQSettings settings, SQStats statsLong, SQStats statsShort) throws Exception
	{
		try
		{
			initCompute(stats, combination, ordersList, settings, statsLong, statsShort);
			
			for (int i = 0; i < ordersList.size(); i++)
			{
				SQOrder order = ordersList.get(i);
								
				computeForOrder(stats, combination, order, settings, statsLong, statsShort);
			}
			
			endCompute(stats, combination, ordersList, settings, statsLong, statsShort);
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	
	public String dependsOn()
	{
		// returns name of RootStat on which this stat depends
		// if return null, no dependency
		return null;
	}

	protected double getPLByStatsType(SQOrder order, StatsTypeCombination combination)
	{
		// Picks the order's profit field by the combination's P/L type: "$" gives PL, "%" gives
		// PctPL_TWR, "pips" gives PipsPL. Any other type yields 0.0, so that order adds nothing to
		// a sum.
		if (combination.getPLType().equals("$"))
			return order.PL;
		else if (combination.getPLType().equals("%"))
			return order.PctPL_TWR;
		else if (combination.getPLType().equals("pips"))
			return order.PipsPL;
		
		return 0.0;
	}
}
