/*
 * Holds one tunable double coefficient as the block's only parameter and returns it unchanged from
 * Evaluate, whatever the data series. Random generation picks it from a small signed grid, and
 * negate yields a sign-flipped deep copy.
 */
package com.sysarex.futurelib.evo.block.precomputed;

import com.sysarex.futurelib.backtester.DataSeries;
import com.sysarex.futurelib.evo.block.Block;
import com.sysarex.futurelib.evo.block.Param;
import com.sysarex.futurelib.evo.random.RandomGenerator;
import com.sysarex.futurelib.evo.strategy.SlotConfiguration;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.utils.SQUtils;

public class StopLimitPriceCoef extends LeafPrecomputedBlock
{
	private static final String PARAM_NAME = "Value";
	
	public StopLimitPriceCoef()
	{
		name = "StopLimitPriceCoef";
		author = "Jan Novak";
		version = "1.0";
		description = "Stop/Limit Price Coefficient";

		returnType = 4;
		
		addParam(new Param(PARAM_NAME, Param.TYPE_DOUBLE));
	}
	
	public void setValue(double value)
	{
		setParam(PARAM_NAME, value);
	}
	
	@Override
	public double Evaluate(DataSeries ts)
	{
		// The series argument is not read, so every bar gets the same stored value.
		return getParamDouble(PARAM_NAME);
	}
	
	@Override
	public String print()
	{
		return Double.toString(getParamDouble(PARAM_NAME));
	}
	
	@Override
	public void generateRandomParameters(RandomGenerator rng, Block pb, SQSettings params, SlotConfiguration sc)
	{
		// number from 0.0 to 0.9
		double value = rng.nextInt(10) / 10.0;
		
		// flip the sign 30% of the time
		if (rng.nextInt(10) < 3)
		{
			// A drawn 0.0 becomes -0.0 here, which print then shows as "-0.0".
			value *= -1d;
		}

		setParam(PARAM_NAME, value);
	}
	
	@Override
	public PrecomputedBlock negate()
	{
		// Copying first leaves this block's value untouched; for example 0.3 here gives a clone
		// holding -0.3.
		StopLimitPriceCoef clone = SQUtils.deepClone(this);
		clone.negateCoef();
		return clone;
	}
	
	private void negateCoef()
	{
		double val = getParamDouble(PARAM_NAME);
		setParam(PARAM_NAME, -1d * val);
	}
}
