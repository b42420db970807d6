/*
 * Supplies point value and tick size for a symbol. A singleton, created on first use, loads a
 * semicolon-separated settings file into a map keyed by upper-cased symbol. recognizeSymbolInfo
 * first looks for a substring match in that map and otherwise derives the values from the symbol's
 * orders. A missing file leaves the map empty, and parse problems are logged rather than thrown.
 */
package com.sysarex.futurelib.backtester;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.utils.SQUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PredefinedSymbolsTable {
	
	public final static Logger Log = LoggerFactory.getLogger("PredefinedSymbolsTable");	
	
	/**
	 * Created by the first getInstance call, so the settings file is read once and every later
	 * caller shares the same map.
	 */
	private static PredefinedSymbolsTable instance;
	private HashMap<String, SymbolInfo> predefinedSymbols = new HashMap<String, SymbolInfo>();
	
	public static PredefinedSymbolsTable getInstance() {
		if (instance == null) {			
			instance = new PredefinedSymbolsTable();
		}
		return instance;
	}
	
	public PredefinedSymbolsTable() {
		// The path is built from the application data path, so the table depends on that path
		// being set before first use.
		String fileName = MainApp.getDataPath() + "/settings/PredefinedSymbols.csv";
		File file = new File(fileName); 
		// An absent file, or a directory at that path, leaves the map empty, so
		// recognizeSymbolInfo goes straight to deriving values from orders.
		if (!file.exists() || file.isDirectory()) {
			return;
		}
		try {
			String content = SQUtils.fileToString(file);
			parsePredefinedSymbols(content);			
		} catch (Exception e) {
			// A failure here is only logged at info level; rows put into the map before the
			// failure stay in it.
			Log.info("Problem parsing predefined symbols file! Exception: " + e.getMessage());
		}
	}
	
	private void parsePredefinedSymbols(String content) {

		String rowData = null;
		String[] data = null;
		int i = 0;

		Scanner scanner = new Scanner(content);
		while (scanner.hasNextLine()) {			
			try {
				i++;
				rowData = scanner.nextLine();		
				if (i == 1) continue;	//headers

				data = rowData.split(";");
				// Rows with more or fewer than five fields are skipped silently, for example
				// "A;desc;50;0.25" with only four fields.
				if (data.length != 5) continue; 

				SymbolInfo si = new SymbolInfo();
				si.symbol = data[0].toUpperCase();
				String symbolDesc = data[1];
				si.pointValue = Double.parseDouble(data[2]);
				si.tickSize = Double.parseDouble(data[3]);
				si.tickStep = Double.parseDouble(data[3]);
				predefinedSymbols.put(si.symbol, si);				
				
			} catch (Exception e) {
				// A bad number drops only this row; i is the 1-based line number in the file,
				// counting the header.
				Log.info("Problem parsing line " + i + " : " + rowData);
			}
		}
	}

	/**
	 * "Portfolio" in any letter case yields null. Otherwise a predefined match wins, and the map
	 * is only searched when it has entries.
	 */
	public SymbolInfo recognizeSymbolInfo(String symbol, SQOrderList orderList, String reportType) {
		if (symbol.equalsIgnoreCase("Portfolio")) return null;
		if (predefinedSymbols.size() > 0) {
			SymbolInfo si;
			si = recognizeSymbolInfoFromPredefined(symbol);
			if (si != null) {
				Log.debug("Symbol Info recognized for '" + symbol + "' : Point value: " + si.pointValue + ", Tick size:" + si.tickSize);
				return si;
			}
		}

		SymbolInfo si = recognizeSymbolInfoFromOrders(symbol, orderList, reportType);
		if (si != null) {
			Log.debug("Symbol Info recognized for '" + symbol + "' : Point value: " + si.pointValue + ", Tick size:" + si.tickSize);
			return si;
		}

		Log.debug("Symbol Info unrecognized recognized for '" + symbol + "'");
		return si;

	}

	/**
	 * Spaces, slashes, ampersands and hyphens are removed and the result is upper-cased, so
	 * "eur/usd" becomes "EURUSD". The stored keys are not cleaned the same way.
	 */
	private SymbolInfo recognizeSymbolInfoFromPredefined(String symbol) {

		// clean symbol
		symbol = symbol.replace(" ", "");
		symbol = symbol.replace("/", "");
		symbol = symbol.replace("&", "");
		symbol = symbol.replace("-", "");
		symbol = symbol.toUpperCase();

		Iterator it = predefinedSymbols.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, SymbolInfo> entry = (Map.Entry) it.next();
			String siSymbol = entry.getKey();
			// Containment is tested both ways, and the first hit in HashMap iteration order wins,
			// so overlapping keys may resolve to either entry. A symbol that is empty after
			// cleaning is contained in every key and matches the first entry.
			if ((siSymbol.contains(symbol)) || (symbol.contains(siSymbol))) {
				// A clone is returned rather than the stored entry.
				return entry.getValue().clone();
			}
		}

		return null;

	}

	/**
	 * Starts from defaults of point value 1 and tick size 0.01. Report types containing either of
	 * the two names checked below start at 100000 and 0.0001 instead.
	 */
	private SymbolInfo recognizeSymbolInfoFromOrders(String symbol, SQOrderList orderList, String reportType) {

		SymbolInfo si = new SymbolInfo();
		si.symbol = symbol;
		si.pointValue = 1;
		si.tickSize = 0.01;		// just some good default value, nothing else
		SQOrder order;

		// just some default value for these reports (can be reset later on)
		if ((reportType != null) && (reportType.contains("MetaTrader") || reportType.contains("Myfxbook"))) {
			si.pointValue = 100000.0;
			si.tickSize = 0.0001;
		}

		// recognize Point value from the first order with PL, OpenPrice, ClosePrice and Size filled in
		for (int i = 0; i < orderList.size(); i++) {
			order = orderList.get(i);
			// Only the first order with usable PL, both prices and size sets the point value;
			// orders whose PL is zero or equals the constant checked are skipped.
			if (order.PL == 0 || order.PL == -9.9999999E07) continue;
			if (order.OpenPrice == 0 || order.ClosePrice == 0) continue;
			if (order.Size == 0) continue;
			//just some sanity checks
			
			double diff = SQUtils.round(Math.abs(order.OpenPrice - order.ClosePrice), 5);
			// PL is scaled to one unit of size. Example: open 1.2000, close 1.2050, PL 250, size
			// 0.5 gives a diff of 0.005 and a full-size PL of 500, so the point value is round(500
			// / 0.005) = 100000.
			double fullSizePL = SQUtils.round(Math.abs(order.PL) * (1/order.Size), 5); //1 lot
			if (diff == 0) continue;
			si.pointValue = Math.round(fullSizePL / diff);
			break;
		}

		// recognize price precision, used later to determine Tick size
		int decimalPointIndex = 0;
		int temp;
		// Takes the largest count of decimals seen over all open and close prices, each rounded to
		// 5 places; for example 1.2345 gives 4.
		for (int i = 0; i < orderList.size(); i++) {
			order = orderList.get(i);
			temp = getDecimalPointIndex(SQUtils.round(order.OpenPrice, 5)); 
			if (temp > decimalPointIndex) {
				decimalPointIndex = temp;
			}
			temp = getDecimalPointIndex(SQUtils.round(order.ClosePrice, 5));
			if (temp > decimalPointIndex) {
				decimalPointIndex = temp;
			}			
		}
		
		// recognize Tick size (of the pair) using Greatest common divisor (GCD)
		int max = 5;
		// Only the first five orders, or fewer if the list is shorter, are used to find the tick.
		if (orderList.size() < max) max = orderList.size();
		boolean tickFound = false;
		for (int i = 0; i < max; i++) {
			order = orderList.get(i);

			// Scales the prices to integers at that precision. For example 1.2345 and 1.2350
			// become 12345 and 12350; their gcd is 5, giving a tick of 0.0005.
			int openPrice = (int)Math.round(order.OpenPrice * Math.pow(10, decimalPointIndex));
			int closePrice = (int)Math.round(order.ClosePrice * Math.pow(10, decimalPointIndex));
			int temp2 = gcd(openPrice, closePrice);
			// gcd returns 0 or a negative value when a scaled price is at or below zero, and such
			// orders are skipped.
			if (temp2 <= 0) continue;
			double tickSize = temp2 / Math.pow(10, decimalPointIndex);
			// The default is always replaced; otherwise the smallest tick found is kept.
			if (!tickFound || si.tickSize > tickSize) si.tickSize = tickSize;
			tickFound = true;
		}

		// SymbolsTable.containsInfoRecognizedFromOrders reads this flag to tell derived entries
		// from predefined ones.
		si.recognizedFromOrders = true;
		return si;
	}

	private int getDecimalPointIndex(double price) {
		String priceString = Double.toString(price);
		int index = priceString.indexOf(".");
		if (index == -1) index = priceString.indexOf(",");	//different localization support
		// Counts the characters after the separator, so 1.25 gives 2 and 100.0 gives 1.
		return priceString.length() - index - 1;
	}

	// greatest common divisor by trying divisors downwards from the smaller number
	public int gcd(int a, int b) {
		int c, d;
		if (a>b) d = b;
		else d = a;
		for(c = d;c>=2;c--)
			if((a%c == 0) && (b%c == 0))
			    break;
		return c;
	}
	
}
