package com.sysarex.core.stats;

/**
 * Class holding information about one combination of key, value and filter. 
 * Only here to serve as a helper structure.
 *
 */

public class StatsCombinationValue {
	/**
	 * Filter whose keys the key field selects; both fields start as null and are set by callers.
	 */
	public StatsType filter = null;
	public String key = null;
}
