/*
 * Base for one computed Monte Carlo statistic. computeValue runs the subclass's compute and stores
 * the result in stats under this computer's name, so later computers can read it. dependsOn names,
 * comma separated, the values that must already be present, and MonteCarloSimulator uses it to
 * order evaluation. The column name, width and tooltip are display data with defaults "?", 100 and
 * null.
 */
package com.sysarex.lib.snippets.MonteCarloSim;

public abstract class MCValueComputer {

	private int type = 0;
	private String name;
	private String columnName = "?";
	private int columnWidth = 100;
	private String tooltip = null;

	public MCValueComputer(String name, int type) {
		this.name = name;
		this.type = type;
	}

	protected abstract double compute(MonteCarloStatValues stats, double accountSize, double[] moneyOrders, double allDurationMonths) throws Exception;
	
	public void computeValue(MonteCarloStatValues stats, double accountSize, double[] moneyOrders, double allDurationMonths) throws Exception {

		stats.set(name, compute(stats, accountSize, moneyOrders, allDurationMonths));
		
	}

	public abstract String formatValue(double value);

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	/**
	 * @return Variables divided by comma (e.g. x,y,z)
	 */
	public String dependsOn()
	{
		// Null means no prerequisites, so the value is computed in the first pass.
		return null;
	}
	
	public void setColumnName(String name)
	{
		this.columnName = name;
	}
	
	public void setColumnWidth(int width)
	{
		this.columnWidth = width;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}
	
	public String getColumnName() {
		return columnName;
	}
	
	public int getColumnWidth() {
		return columnWidth;
	}

	public String getTooltip() {
		return tooltip;
	}
	
}
