package com.sysarex.core.gui.panels;

/**
 * Status line surface for the main window: one free-form status text plus named key-value slots.
 */
public interface SQStatusBar {

	/**
	 * Print key-value pair
	 * @param key
	 * @param value
	 */
	public void printValue(String key, String value);
	public void printStatus(String status);
	
}
