package com.sysarex.futurelib.evo.block;

import java.io.Serializable;

/**
 * The range a parameter's value may take: from min to max in steps of step.
 */
public class ParamRange implements Serializable {

	/**
	 * This class does not check that min <= max or that step > 0.
	 */
	public int min;
	public int max;
	public int step;
}
