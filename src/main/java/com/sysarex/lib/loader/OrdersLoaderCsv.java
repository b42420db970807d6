/*
 * Adds two abstract steps for CSV loaders. The first parses the text into orders kept in a TreeMap
 * sorted by integer key. The second recognizes the date format from those orders.
 */
package com.sysarex.lib.loader;

import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class OrdersLoaderCsv extends OrdersLoader {
	public static final Logger Log = LoggerFactory.getLogger("CsvOrdersLoader");

	protected abstract TreeMap<Integer, String> parseAndSortOrders(String file, LoaderProgress progress) throws Exception;

	protected abstract void recognizeDateFormat(TreeMap<Integer, String> orders) throws Exception;

}
