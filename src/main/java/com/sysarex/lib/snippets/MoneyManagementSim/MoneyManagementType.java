/*
 * Base for pluggable position sizing rules that return a size for each order. A caller hands in
 * the decimals and the open and closed order lists through initOrdersHistory, and the current
 * equity through setEquity, so that subclasses can read them in computeTradeSize. init receives
 * the full original order list and the symbol table. Settings live under a numbered simulation
 * key.
 */
package com.sysarex.lib.snippets.MoneyManagementSim;

import com.sysarex.core.gui.components.multiselectPropertyTable.ExtendableParameterClass;
import com.sysarex.futurelib.backtester.SymbolsTable;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.utils.FlexibleSettings;

public abstract class MoneyManagementType extends ExtendableParameterClass {

	protected SQOrderList openOrders;
	protected SQOrderList closedOrders;
	private int decimals;
	protected double equity;

	public void initOrdersHistory(int decimals, SQOrderList openOrders, SQOrderList closedOrders) {
		this.decimals = decimals;
		this.openOrders = openOrders;
		this.closedOrders = closedOrders;
	}

	public void setEquity(double equity) {
		this.equity = equity;
	}

	abstract public void init(SQOrderList originalOrderList, SymbolsTable symbolsInfo) throws Exception;

	abstract public double computeTradeSize(SQOrder order, double tickSize, double pointValue) throws Exception;

	protected double getEquity() {
		return equity;
	}

	protected int getDecimals() {
		return decimals;
	}
	
	/**
	 * Key root shared with MoneyManagementTypes.parseSimulations, which splits keys such as
	 * Simulations.2.X on dots.
	 */
	public static final String PREFIX = "Simulations";

	/**
	 * Both overloads delegate with the prefix Simulations.<simulationNo>; for example, simulation
	 * 2 uses Simulations.2.
	 */
	public void loadSettings(int simulationNo, FlexibleSettings data)
	{
		String prefix = PREFIX + "." + simulationNo;
		loadSettings(prefix, data);
	}


	public void applySettings(int simulationNo, FlexibleSettings data)
	{
		String prefix = PREFIX + "." + simulationNo;
		applySettings(prefix, data);
	}

}
