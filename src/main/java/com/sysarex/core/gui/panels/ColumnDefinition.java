/*
 * An immutable description of one table column: header name, tooltip, width, cell renderer, value
 * class and an optional key.
 */
package com.sysarex.core.gui.panels;

import javax.swing.table.TableCellRenderer;

public class ColumnDefinition {

	public final String columnName;
	public final String columnTip;
	public final int width;
	public final TableCellRenderer renderer;
	public final Class columnClass;
	public final String columnKey;
	
	public ColumnDefinition(String columnName, String columnTip, int width, TableCellRenderer renderer, Class columnClass) {
		this(columnName, columnTip, width, renderer, columnClass, null);
	}
	
	/**
	 * The full constructor. The others delegate to it and pass null for a tooltip or key they
	 * lack.
	 */
	public ColumnDefinition(String columnName, String columnTip, int width, TableCellRenderer renderer, Class columnClass, String columnKey) {
		this.columnKey = columnKey;
		this.columnName = columnName;
		this.columnTip = columnTip;
		this.width = width;
		this.renderer = renderer;
		this.columnClass = columnClass;
	}

	public ColumnDefinition(String columnName, int width, TableCellRenderer renderer, Class columnClass) {
		this(columnName, null, width, renderer, columnClass);
	}
	
	public ColumnDefinition(String columnName, int width, TableCellRenderer renderer, Class columnClass, String columnKey) {
		this(columnName, null, width, renderer, columnClass, columnKey);
	}
}
