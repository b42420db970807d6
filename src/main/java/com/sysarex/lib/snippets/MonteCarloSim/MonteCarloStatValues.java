/*
 * Named statistic values in a settings map, plus two public doubles, riskOfRuin and
 * profitProbability.
 */
package com.sysarex.lib.snippets.MonteCarloSim;

import com.sysarex.lib.utils.FlexibleSettings;

public class MonteCarloStatValues extends FlexibleSettings {

	public double riskOfRuin;
	public double profitProbability;
}
