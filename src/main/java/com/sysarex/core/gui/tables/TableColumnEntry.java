/*
 * Binds a TableColumn to the dataType, direction, sampleType and plType passed to every call on
 * it, plus an optional title; the name getters forward these settings to the column.
 */
package com.sysarex.core.gui.tables;

public class TableColumnEntry {

	public TableColumn tableColumn=null;
	public String dataType=null;
	public String direction=null;
	public String sampleType=null;
	public String plType=null;
	public String title=null;


	/**
	 * All fields stay null, and tableColumn must be set before getColumnFullName or
	 * getColumnShortName, which dereference it.
	 */
	public TableColumnEntry(){

	}
	
	public TableColumnEntry(TableColumn tableColumn){
		this.tableColumn=tableColumn;
	}

	public TableColumnEntry(TableColumn tableColumn,String dataType, String direction,String sampleType, String plType){
		this.tableColumn=tableColumn;
		this.dataType=dataType;
		this.direction=direction;
		this.sampleType=sampleType;
		this.plType=plType;
	}

	public String getColumnFullName(){
		return tableColumn.getFullName(dataType, direction, sampleType, plType);
	}

	public String getColumnShortName(){
		return tableColumn.getShortName(dataType, direction, sampleType, plType);
	}
}
