package com.sysarex.lib.comparators;

import java.util.Comparator;

/**
 *
 * Compare two symbols, make "Portfolio" first in the list.
 */
public class SymbolsComparator implements Comparator<String>{

	/**
	 * If both are "Portfolio" this returns 0, so equal keys are reported as
	 * equal.
	 */
	@Override
	public int compare(String o1, String o2) {
		if(o1.equals("Portfolio")) {
			return o2.equals("Portfolio") ? 0 : -1;
		}
		if(o2.equals("Portfolio")) {
			return 1;
		}
		
		// Other symbols sort by plain case-sensitive String order; a null argument throws.
		return o1.compareTo(o2);
	}

}
