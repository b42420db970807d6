/*
 * Stand-in for com.jidesoft.grid.ToolTipSupport (commercial JIDE Grids, not served by any public
 * registry): a table model that implements it gives JideTable the tooltip of each column header.
 */
package com.jidesoft.grid;

public interface ToolTipSupport {

	/**
	 * Returns the header tooltip of the model column, or null for none.
	 */
	String getToolTipText(int column);
}
