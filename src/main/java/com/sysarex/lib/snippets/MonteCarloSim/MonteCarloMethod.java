/*
 * Declares the same members as MonteCarlo: an abstract compute over the original order list, and
 * settings handled under the fixed prefix Methods, which every instance shares.
 */
package com.sysarex.lib.snippets.MonteCarloSim;

import com.sysarex.core.gui.components.multiselectPropertyTable.ExtendableParameterClass;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.utils.FlexibleSettings;

public abstract class MonteCarloMethod extends ExtendableParameterClass {

	private static final String PREFIX = "Methods";
	
	public abstract void compute(SQOrderList originalOrders) throws Exception;

	public void applySettings(FlexibleSettings data){
		applySettings(PREFIX, data);
	}

	public void loadSettings(FlexibleSettings data) {
		loadSettings(PREFIX, data);
	}

}
