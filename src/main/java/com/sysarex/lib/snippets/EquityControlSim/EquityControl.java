package com.sysarex.lib.snippets.EquityControlSim;

import com.sysarex.core.gui.components.multiselectPropertyTable.ExtendablePropertyClass;
import com.sysarex.lib.snippets.Trade;
import com.sysarex.lib.utils.FlexibleSettings;

/**
 * Base for equity-control variants; settings of each subclass live under "Types." plus its class
 * name, so variants do not collide.
 */
public abstract class EquityControl extends ExtendablePropertyClass {

	public static final float VALUE_UNDEFINED = -1000000000;

	/**
	 * @param sortedTrades trades sorted by close time
	 * @return balance control line
	 */
	public abstract double[] computeBalanceControlLine(Trade[] sortedTrades) throws Exception;
	
	/**
	 * @param trades sorted by close_time
	 */
	public abstract void computeNewTradeSizes(Trade[] trades, double[] balanceControlLine) throws Exception;
	
	/**
	 * Reads this instance's properties from data under its per-class prefix.
	 */
	public void applySettings(FlexibleSettings data){
		String prefix = "Types." + getClassName();

		applySettings(prefix, data);
	}

	/**
	 * Writes this instance's properties into data under the same per-class prefix that
	 * applySettings reads.
	 */
	public void loadSettings(FlexibleSettings data) {
		String prefix = "Types." + getClassName();
		
		loadSettings(prefix, data);
	}

}
