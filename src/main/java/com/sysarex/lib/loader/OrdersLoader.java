/*
 * Base for loaders that turn trade-history lines into SQOrder objects. A subclass implements
 * loadOrders, can call recognizeDelimiter on the raw text to choose a column separator, and then
 * calls parseOrder for each line with a column format. parseOrder splits the line and treats
 * deposits and withdrawals as 'Balance' records. It fills the order column by column through
 * setCorrectValue. The delimiter and date parser are instance state shared by these steps, so
 * detection has to run before parsing.
 */
package com.sysarex.lib.loader;

import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.time.DateTimeParser;
import com.sysarex.lib.utils.SQUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class OrdersLoader {
	public static final Logger Log = LoggerFactory.getLogger("OrdersLoader");

	protected ArrayList<String> symbols = new ArrayList<String>();

	protected DateTimeParser fdtp;

	protected double initialDeposit = 10000;

	protected String delimiter = ",";

	public OrdersLoader() {
		fdtp = new DateTimeParser();
	}

	public ArrayList<String> getSymbols() {
		return symbols;
	}

	public double getInitialDeposit() {
		return initialDeposit;
	}

	protected void recognizeDelimiter(String file) throws Exception {

		List<String> availableDelimiters = Arrays.asList(",", ";", "\t");
		// Scanner on a String reads the string's own text, so file holds the content and not a
		// path.
		Scanner scanner = new Scanner(file);
		while (scanner.hasNextLine()) {
			String line = scanner.nextLine();
			if (line.trim().equals("")) {
				continue;
			}
			for (String d : availableDelimiters) {
				// Only the first non-blank line is checked. Each candidate must split it into more
				// parts than the current choice. Header 'a;b;c' with ',' gives 3 against 1, so ';'
				// wins.
				if (line.split(d).length > line.split(delimiter).length) {
					delimiter = d; // take the delimiter that has better
									// separate file header
				}
			}
			break;
		}

		Log.info("Detected delimiter: '" + delimiter + "'");
	}

	public abstract SQOrderList loadOrders(File path, LoaderProgress loadProgress, LoadCache cache) throws Exception;

	protected SQOrder parseOrder(String orderLine) throws Exception {
		// Returns null unless a subclass overrides it.
		return null;
	}

	protected SQOrder parseOrder(String orderLine, LoaderLineFormat orderFormat) throws Exception {
		SQOrder order = new SQOrder();

		// The limit -1 keeps trailing empty fields, so a line ending in ',,' still has the full
		// column count.
		String[] orderData = orderLine.split(delimiter, -1);

		// This check is outside the try, so the caller gets the OrdersLoaderException with its
		// type intact.
		if (orderData.length < orderFormat.size()) {
			throw new OrdersLoaderException(OrdersLoaderException.TYPE_DIFFERENT_COLUMNS_COUNT,
					orderData.length + " < " + orderFormat.size());
		}

		try {
			if (orderFormat.contains("Action")) {
				String action = orderData[orderFormat.indexOf("Action")];
				// 'withdrawal' gives Type 8, while 'deposit' or 'null' gives Type 7. CloseType 10
				// marks a balance record, and the PL handling leaves it alone.
				if (action.toLowerCase().contains("withdrawal") || action.toLowerCase().contains("deposit") || action.toLowerCase().contains("null")) {
					order.Symbol = "Balance";
					order.CloseType = 10;
					if (!action.toLowerCase().contains("deposit") && !action.toLowerCase().contains("null")) {
						order.OriginalType = 8;
						order.Type = 8;
					} else {
						order.OriginalType = 7;
						order.Type = 7;
					}
				}
			}

			// Symbol is still null here for a trade line
			if ("Balance".equals(order.Symbol)) { // parse only those columns, which are needed for balance
				// All other columns, Action too, become Unused. This keeps the Type set above and
				// skips values a balance line may not hold.
				ArrayList<String> newformat = new ArrayList<String>();
				for (int o = 0; o < orderFormat.size(); o++) {
					String type = orderFormat.get(o);
					if (type.equals("Ticket")
							|| type.equals("OpenTime")
							|| type.equals("PL")) {
						newformat.add(type);
					} else {
						newformat.add("Unused");
					}
				}
				for (int o = 0; o < newformat.size(); o++) {
					String type = newformat.get(o);
					setCorrectValue(order, type, orderData[o]);
				}
				order.CloseTime = order.OpenTime;
			} else {
				// Columns run in format order. OpenStopLimitTime copies OpenTime only if OpenTime
				// comes before Action. Whichever of PL or a 'cancelled' Comment comes later sets
				// CloseType.
				for (int o = 0; o < orderFormat.size(); o++) {
					String type = orderFormat.get(o);
					setCorrectValue(order, type, orderData[o]);
				}
			}

			return order;
		} catch (Exception ex) {
			Log.info(
					"Unable to parse order. Reason: " + ex.getMessage() + "\nLine: " + orderLine,
					ex);
			// Errors here, an unknown column type among them, are logged and rethrown with the
			// reason and the line text.
			throw new Exception("Failed to parse order. Reason: " + ex.getMessage() + "\nLine: " + orderLine);
		}
	}

	private void setCorrectValue(SQOrder order, String type, String value) throws Exception {
		switch (type) {
			case "Symbol":
				order.Symbol = value;
				break;
			case "Ticket":
				order.Ticket = Integer.parseInt(value);
				break;
			case "OpenTime":
				order.OpenTime = fdtp.parse(value).getMilis();
				break;
			case "CloseTime":
				order.CloseTime = fdtp.parse(value).getMilis();
				break;
			case "OpenPrice":
				order.OpenPrice = SQUtils.parseDoubleStr(value);
				break;
			case "ClosePrice":
				order.ClosePrice = SQUtils.parseDoubleStr(value);
				break;
			case "PL":
				order.PL = SQUtils.parseDoubleStr(value);
				// A positive P/L gives CloseType 3 and zero or less gives 2, except on balance
				// records.
				if (order.CloseType != 10) {
					if (order.PL > 0) {
						order.CloseType = 3;
					} else {
						order.CloseType = 2;
					}
				}
				break;
			case "CommSwap":
				// This adds instead of assigning, so two CommSwap columns of -2.5 and -1.0 give
				// -3.5.
				order.CommSwap += SQUtils.parseDoubleStr(value);
				break;
			case "Size":
				order.Size = SQUtils.parseDoubleValueWithK(value);
				break;
			case "Action":
				order.OriginalType = SQOrder.getOpenType(value);
				order.Type = order.OriginalType;
				if (order.Type == 4 || order.Type == 6 || order.Type == 3 || order.Type == 5) {
					order.OpenStopLimitTime = order.OpenTime;
				}
				break;
			case "Comment":
				if (value.toLowerCase().contains("cancelled")) {
					order.CloseType = 6;
				}
				order.Comment = value;
				break;
			case "Unused":
				break;
			default:
				throw new Exception("Unknown column type! Type: " + type);
		}
	}

}
