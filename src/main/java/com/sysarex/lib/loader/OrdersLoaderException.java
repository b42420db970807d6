/*
 * An exception that keeps a type string apart from its message, for example 'Different columns
 * count.Details: 5 < 7'.
 */
package com.sysarex.lib.loader;

public class OrdersLoaderException extends Exception {
	public static final String TYPE_DIFFERENT_COLUMNS_COUNT = "Different columns count.";

	private String type;

	public String getType() {
		return type;
	}

	public OrdersLoaderException(String type, String details) {
		super(type + "Details: " + details);
		this.type = type;
	}
}
