/*
 * Holds one chosen column as a value computer's class name plus its display name.
 */
package com.sysarex.core.gui.tables.simpleViewTable;

public class SimpleTableColumn {
	public String className;
	public String name;
	
	public SimpleTableColumn(String className, String name) {
		this.className = className;
		this.name = name;
	}
}
