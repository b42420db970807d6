package com.sysarex.lib.files;

import com.sysarex.futurelib.backtester.SymbolInfo;
import com.sysarex.futurelib.backtester.SymbolsTable;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.settings.SQConst;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.time.SQTime;
import com.sysarex.lib.utils.SQUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads the XML results files (the results exports that came before the binary format) into an
 * SQResultsGroup, in either single-symbol or portfolio form. Only one ResultData element is
 * supported.
 */
class SQFileLoaderOldXml {
	public static final Logger Log = LoggerFactory.getLogger("SQFileLoaderOldXml");

	/**
	 * The group is named after the file, without its folder and extension, like a binary file.
	 */
	public SQResultsGroup load(String fileName) throws Exception {
		SAXBuilder builder = new SAXBuilder();
		// External entities and external DTDs are turned off, so parsing reads only this file.
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document document = builder.build(new File(fileName));

		SQResultsGroup strategyResults = new SQResultsGroup();
		// Keeps what follows the last / or \, e.g. C:\res\s1.xml gives s1.xml and then s1. With no
		// separator, -1 + 1 keeps the whole name.
		String name = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
		strategyResults.set("StrategyName", SQUtils.stripExtension(name));

		load(strategyResults, document.getRootElement());
		return strategyResults;
	}

	public void load(SQResultsGroup strategyResults, Element rootNode) throws Exception {

		// A missing ResultsData element makes getChildren throw a NullPointerException.
		Element elResultsData = rootNode.getChild("ResultsData");
		List<Element> elResultDataList = elResultsData.getChildren("ResultData");

		if (elResultDataList.size() > 1) // if there is more than one ResultData
			throw new Exception("Not yet implemented 2!");

		// single or portfolio
		if (elResultsData.getChild("AdditionalDataResults") == null) { // single
			// An empty ResultData list makes get(0) throw an IndexOutOfBoundsException.
			parseSingleResult(strategyResults, elResultDataList.get(0));
		} else { // portfolio
			// The portfolio form is told apart only by the presence of AdditionalDataResults. Its
			// first ResultData supplies the global settings and the deposit order.
			parsePortfolioResult(strategyResults, elResultsData, elResultDataList.get(0));
		}


	}

	// load portfolio
	private void parsePortfolioResult(SQResultsGroup strategyResults, Element elResultsData, Element elResultData)
			throws Exception {

		// process general settings from result
		SQSettings globalSettings = parseSettings(strategyResults, elResultData.getChild("Settings"));

		// Without InitialDeposit, every symbol and the Portfolio get 0.0.
		double initialDeposit = globalSettings.getDouble("InitialDeposit", 0.0);
		// Read as an int but widened to double, because the per-symbol settings store Timeframe as
		// a double.
		double timeframe = globalSettings.getInt("Timeframe", SQConst.translateTFToInt("unknown"));

		// first we init balance orders
		SQOrderList balanceOrdersList = new SQOrderList();
		Element elDepositOrder = elResultData.getChild("DepositOrder");
		if (elDepositOrder != null) { // Deposit order can be null in portfolio, because it's already in
										// AdditionalDataResults/_balance_ so we can add without problem
			SQOrder adOrder = new SQOrder();
			adOrder.parse(elDepositOrder, "2.0");
			adOrder.Symbol = "Balance";
			// The deposit order goes first, ahead of every other balance order.
			balanceOrdersList.add(adOrder);
		}

		SymbolsTable symbolsTable = new SymbolsTable();
		strategyResults.setSymbolsTable(symbolsTable);

		// -1 means that no order has been seen yet. If no symbol has orders, the Portfolio dates
		// become SQTime(-1).
		long smallestOpenTime = -1;
		long biggestCloseTime = -1;

		// Every child of AdResults counts as one symbol, whatever its element name.
		Element elAdResults = elResultsData.getChild("AdditionalDataResults").getChild("AdResults");
		Iterator<Element> adResultsChildren = elAdResults.getChildren().iterator();
		while (adResultsChildren.hasNext()) { // for each adResult
			Element elAdditionalDataResult = adResultsChildren.next();

			// A child without symbol text makes equals throw a NullPointerException.
			String symbol = elAdditionalDataResult.getChildText("symbol");

			// several symbols can be saved into this one symbol _balance_
			if (symbol.equals("_balance_")) {

				// its symbol will be 'Balance'
				SQOrderList ordersList = loadOrders("Balance", elAdditionalDataResult.getChild("Orders"), true);
				balanceOrdersList.addAll(ordersList);

			} else {

				SQOrderList orders = loadOrders(symbol, elAdditionalDataResult.getChild("Orders"), false);

				// all balance orders processed as "deposit orders", no matter if
				// they are deposit or dividend and so on.
				SQOrderList balanceOrders = orders.filterAndRemoveBalanceOrders();
				// The call may return null, which adds nothing. Otherwise its orders leave the
				// symbol's list, so the result keeps only trades.
				if (balanceOrders != null)
					balanceOrdersList.addAll(balanceOrders);

				// Here symbol info is recognized after the balance orders are removed; the single
				// form recognizes it before.
				SymbolInfo symbolInfo = symbolsTable.recognizeSymbolInfo(symbol, orders);
				symbolsTable.addToSymbolInfo(symbol, symbolInfo);

				SQSettings settings = new SQSettings();
				settings.set("Symbol", symbol);
				// Every symbol gets the timeframe from the global settings, not one of its own.
				settings.set("Timeframe", timeframe);

				// This assumes orders are in time order: first OpenTime to last CloseTime. A
				// symbol without orders takes the dates of the global settings.
				if (orders.size() > 0) {
					settings.set("DateFrom", new SQTime(orders.get(0).OpenTime));
					settings.set("DateTo", new SQTime(orders.get(orders.size() - 1).CloseTime));

					// Because -1 counts as unset, the first symbol with orders always sets both
					// bounds.
					if (smallestOpenTime == -1 || smallestOpenTime > orders.get(0).OpenTime)
						smallestOpenTime = orders.get(0).OpenTime;
					if (biggestCloseTime == -1 || biggestCloseTime < orders.get(orders.size() - 1).CloseTime)
						biggestCloseTime = orders.get(orders.size() - 1).CloseTime;
				} else {
					// These dates do not widen the Portfolio span, which only orders set.
					settings.set("DateFrom", globalSettings.get("DateFrom"));
					settings.set("DateTo", globalSettings.get("DateTo"));
				}

				settings.set("InitialDeposit", initialDeposit);

				// add result
				SQResult result = new SQResult();
				result.setSettings(settings);
				result.setOrders(orders);
				strategyResults.addResult(symbol, result);
			}
		}

		// Set even when the list is empty; the single form sets balance orders only when some are
		// returned.
		strategyResults.setBalanceOrders(balanceOrdersList);

		String symbol = "Portfolio";

		// Portfolio has no symbol info and no orders. Its dates span every symbol, e.g. symbols
		// opening at 100 and 50 and closing at 900 and 1200 give 50 to 1200.
		symbolsTable.addToSymbolInfo(symbol, null);

		SQSettings settings = new SQSettings();
		settings.set("Symbol", symbol);

		settings.set("Timeframe", timeframe);
		settings.set("DateFrom", new SQTime(smallestOpenTime));
		settings.set("DateTo", new SQTime(biggestCloseTime));

		settings.set("InitialDeposit", initialDeposit);

		// add result
		SQResult result = new SQResult();
		result.setSettings(settings);
		result.setOrders(null);
		strategyResults.addResult(symbol, result);

	}

	// single result - process result
	private void parseSingleResult(SQResultsGroup strategyResults, Element elResultData) throws Exception {

		SQSettings settings = parseSettings(strategyResults, elResultData.getChild("Settings"));

		// The symbol comes from parseSettings, already cut at the first comma.
		String symbol = (String) settings.get("Symbol");

		// single result from orders from this element
		SQOrderList ordersList = loadOrders(symbol, elResultData.getChild("Orders"), false);

		// add Deposit order
		Element elDepositOrder = elResultData.getChild("DepositOrder");
		if (elDepositOrder != null) {
			SQOrder adOrder = new SQOrder();
			adOrder.parse(elDepositOrder, "2.0");
			adOrder.Symbol = symbol;
			// The deposit order is appended to the trades first and then moved into the group
			// balance orders by filterAndRemoveBalanceOrders.
			ordersList.add(adOrder);
		}

		SymbolsTable symbolsTable = new SymbolsTable();
		strategyResults.setSymbolsTable(symbolsTable);

		// Symbol info is recognized before balance orders are removed, so the deposit order is
		// still in the list.
		SymbolInfo symbolInfo = symbolsTable.recognizeSymbolInfo(symbol, ordersList);
		symbolsTable.addToSymbolInfo(symbol, symbolInfo);

		// Without returned balance orders, the group's balance orders are left unset.
		SQOrderList balanceOrders = ordersList.filterAndRemoveBalanceOrders();
		if (balanceOrders != null) {
			strategyResults.setBalanceOrders(balanceOrders);
		}

		// add result
		SQResult result = new SQResult();
		result.setSettings(settings);
		result.setOrders(ordersList);
		strategyResults.addResult(symbol, result);
	}

	// single/portfolio helper function, process xml <Order> child. Several symbols can be saved
	// into the one symbol _balance_, so there duplicates are removed.
	private SQOrderList loadOrders(String symbol, Element elOrders, boolean removeDuplicates) {
		SQOrderList ordersList = new SQOrderList();
		// Every ticket is recorded, but a repeat is dropped only when removeDuplicates is true.
		HashSet<Integer> tickets = new HashSet<Integer>();
		// Orders are renumbered from 1 in document order, ignoring any number stored in the XML.
		int record = 1;

		// A missing Orders element makes getChildren throw a NullPointerException.
		for (Element elOrder : elOrders.getChildren()) {
			SQOrder adOrder = new SQOrder();
			adOrder.parse(elOrder, "2.0");
			adOrder.Symbol = symbol;

			// Duplicates are matched by Ticket. Only kept orders use up a number, so numbering
			// stays gapless, e.g. tickets 7, 7, 9 become orders 1 and 2.
			if (!tickets.add(adOrder.Ticket) && removeDuplicates) {
				continue;
			}
			adOrder.Order = record++;
			ordersList.add(adOrder);
		}

		// Returns an empty list when there are no children.
		return ordersList;
	}

	// parses the settings of a result
	private SQSettings parseSettings(SQResultsGroup strategyResults, Element elSettings) {
		SQSettings settings = new SQSettings();

		// A missing symbol child makes indexOf throw a NullPointerException.
		String symbol = elSettings.getChildText("symbol");

		// keep only the part before the first comma
		int pos = symbol.indexOf(",");
		// pos>0 keeps a leading comma, e.g. "EURUSD,M15" becomes "EURUSD" but ",X" stays
		// unchanged.
		if (pos>0) {
			symbol = symbol.substring(0,pos);
		}
		
		settings.set("Symbol", symbol);
		// Stored as an Integer. A missing or non-numeric timeframe throws a NumberFormatException.
		settings.set("Timeframe", Integer.valueOf(elSettings.getChildText("timeframe")));
		// Dates must parse as int; a value outside the int range throws a NumberFormatException.
		settings.set("DateFrom", new SQTime(Integer.valueOf(elSettings.getChildText("dateFrom")).intValue()));
		settings.set("DateTo", new SQTime(Integer.valueOf(elSettings.getChildText("dateTo")).intValue()));
		// initialDeposit is optional. Without it the key stays unset, and the portfolio form then
		// reads 0.0.
		if (elSettings.getChild("initialDeposit") != null)
			settings.set("InitialDeposit", Double.valueOf(elSettings.getChildText("initialDeposit")));

		return settings;
	}

}
