package com.sysarex.core.gui.tables;

import java.util.ArrayList;

/**
 * A named view of a table: the ordered column entries it shows.
 */
public class TableView {

	public String name;
	public ArrayList<TableColumnEntry> columns = new ArrayList<TableColumnEntry>();

	public TableView() {
	}

	public TableView(String name) {
		this.name = name;
	}

	/**
	 * The name, as the view combo boxes show it.
	 */
	@Override
	public String toString() {
		// This is null for a view made with the no-argument constructor.
		return name;
	}
}
