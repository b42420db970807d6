/*
 * Orders stat sets by the double stored under one name, descending when type is 2 and ascending
 * otherwise.
 */
package com.sysarex.lib.snippets.MonteCarloSim;

import java.util.Comparator;

public class MonteCarloValueComparator implements Comparator<MonteCarloStatValues> {

	private String name;
	private int type;

	public MonteCarloValueComparator(String name, int type)
	{
		this.name = name;
		this.type = type;
	}
	
	@Override
	public int compare(MonteCarloStatValues result1, MonteCarloStatValues result2) {
		// A null on either side counts as equal instead of throwing.
		if(result1 == null || result2 == null)
			return 0;

		// type 2 sorts descending, any other type ascending
		if(type == 2)
		{
			if(result1.getDouble(name) > result2.getDouble(name))
				return -1;
			else if(result1.getDouble(name) < result2.getDouble(name))
				return 1;
		}else
		{
			if(result1.getDouble(name) < result2.getDouble(name))
				return -1;
			else if(result1.getDouble(name) > result2.getDouble(name))
				return 1;
		}
		
		// Equal values, and NaN against any value, fall through to 0, because every comparison
		// with NaN is false.
		return 0;
	}

}
