/*
 * Maps integer keys to stat value sets, with ORIGINAL as a reserved key.
 */
package com.sysarex.lib.snippets.MonteCarloSim;

import java.util.HashMap;

public class ConfidenceLevelResults extends HashMap<Integer, MonteCarloStatValues> {

	public static final int ORIGINAL = 9999;
}
