/*
 * Holds the outcome of an equity control computation: a results group stored through set, plus a
 * settings object, both as public fields.
 */
package com.sysarex.lib.snippets.EquityControlSim;

import com.sysarex.core.programLimitation.SQComputationResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.utils.FlexibleSettings;

public class EquityControlResult extends SQComputationResult {

	public SQResultsGroup result;
	public FlexibleSettings settings;
	
	public void set(SQResultsGroup results)
	{
		this.result = results;
	}

	
}
