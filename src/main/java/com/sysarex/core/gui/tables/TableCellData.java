/*
 * Pairs a cell's raw data with the column entry that formats it, plus an optional databank name
 * that is passed to the column's setValue on edit.
 */
package com.sysarex.core.gui.tables;

public class TableCellData {
	public TableColumnEntry tableColumnEntry;
	public Object data;
	public String databankName=null;

	public TableCellData(Object data, TableColumnEntry tableColumnEntry){
		this(data, tableColumnEntry,null);
	}

	public TableCellData(Object data, TableColumnEntry tableColumnEntry, String databankName){
		this.data=data;
		this.tableColumnEntry=tableColumnEntry;
		this.databankName=databankName;
	}
}
