/*
 * Sortable table for one databank, built with the selectable checkbox column; it adds and removes
 * result groups as rows through the inherited tableModel.
 */
package com.sysarex.core.gui.tables.databank;

import com.sysarex.core.gui.tables.SortableViewTable;
import com.sysarex.lib.results.SQResultsGroup;

public class DatabankTable extends SortableViewTable {
	
	public DatabankTable(String databankName)
	{
		super(true, databankName);
	}
	 
	 // adds new result to databank
	public void addResult(SQResultsGroup result)
	{
		tableModel.addRow(result);
	}
	
	// removes result from databank
	public void removeResult(int row)
	{
		tableModel.removeRow(row);
	}
	
	public void highlightRow(int row) {
		// Extends the current selection with this row without clearing rows already selected.
		addRowSelectionInterval(row, row);
	}

}
