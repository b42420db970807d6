/*
 * Contract for writing drawdown values into an order list, starting from an initial capital.
 */
package com.sysarex.lib.snippets;

import com.sysarex.lib.results.SQOrderList;

public interface DrawdownComputerInterface {
	
	public void computeDrawdown(double initialCapital, SQOrderList orderList);	
}
