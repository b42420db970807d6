package com.sysarex.futurelib.engine.trading;

import com.sysarex.core.stats.type.StatsTypeSample;
import com.sysarex.futurelib.backtester.SymbolInfo;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.settings.SQConst;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.time.SQTime;
import com.sysarex.lib.utils.SQUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TradestationEngine extends TradingEngine {

	public final static Logger Log = LoggerFactory.getLogger("TradestationEngine");

	int activeOrdersCount=0;

	private HashMap<String,PositionInfo> positions = new HashMap<String,PositionInfo>();

	private ArrayList<SQOrder> activeOrders = new ArrayList<SQOrder>();
	private ArrayList<SQOrder> ordersHistory = new ArrayList<SQOrder>();
	private List<SQOrder> processedPendingOrders = new ArrayList<SQOrder>();

	private boolean tradesListProcessed = false;
	private SQOrderList tradesList = new SQOrderList();

	private PriceData current = new PriceData();
	private int barsSinceLastEntry=0;
	private double lastEntryPrice=0;

	private SymbolInfo symbolInfo;

	private double lastPrice;

	private boolean MainDataUpdated;

	@Override
	public void reset() {
		activeOrdersCount = 0;

		positions.clear();

		activeOrders.clear();

		ordersHistory.clear();

		processedPendingOrders.clear();

		tradesList.clear();

		tradesListProcessed = false;

		barsSinceLastEntry=0;
		lastEntryPrice=0;
	}

	@Override
	public byte getMarketPosition(String strategyName, String symbol) {

		if (positions.isEmpty())
			return 0;

		if (!positions.containsKey(symbol))
			return 0;

		PositionInfo pos = positions.get(symbol);

		if (pos.size == 0)
			return 0;

		if (pos.size > 0)
			return 1;

		return -1;
	}

	private byte getMarketPositionForSignalName(String strategyName, String symbol, String signalName) {

		if (positions.isEmpty())
			return 0;

		if (!positions.containsKey(symbol))
			return 0;

		PositionInfo pos = positions.get(symbol);

		if (pos.size == 0)
			return 0;

		if (!pos.signalName.equals(signalName))
			return 0;

		if (pos.size > 0)
			return 1;

		return -1;
	}

	public double getMarketPositionSize(String strategyName, String symbol) {

		if (positions.isEmpty())
			return 0;

		if (!positions.containsKey(symbol))
			return 0;

		PositionInfo pos = positions.get(symbol);

		return pos.size;
	}

	/**
	 * The signed size is added to the per-symbol net position. Longs are positive and shorts
	 * negative. The entry is removed when the net size reaches zero, so a missing key means flat.
	 * Every call also appends the order to history.
	 */
	private void addPosition(SQOrder order, double currentSize) {

		double pSize;

		// exit order without size closes the whole current position
		if (order.Size==0 && !order.isEntryOrder())
			pSize = -currentSize;
		else
			pSize = order.Size * order.getTradeDirection();

		if (!positions.containsKey(order.Symbol)) {
			PositionInfo posInfo = new PositionInfo(pSize, order.Comment);
			positions.put(order.Symbol, posInfo);
		} else {
			PositionInfo posInfo = positions.get(order.Symbol);
			posInfo.size += pSize;
			posInfo.signalName = order.Comment;

			if (posInfo.size == 0)
				positions.remove(order.Symbol);
		}

		addOrderToHistory(order);

	}

	class PositionInfo {
		double size;
		String signalName = "";

		public PositionInfo(double size, String signalName) {
			this.size = size;
			this.signalName  = signalName;
		}
	}

	@Override
	public void sendOrder(String strategyName,
			String symbol, String signalName, byte orderType, double price, double size) {

		// skip doing anything, when data are not updated
		if (!isMainDataUpdate())
			return;

		// quantity is 1 by default
		if (size == 0 && SQOrder.isEntryOrder(orderType)) {
			size = 1;
		}

		// round price to the symbol's decimals
		int decimals = symbolInfo.decimals;
		price = SQUtils.round(price, decimals);

		if (SQOrder.isEntryOrder(orderType))
			processEntryOrder(strategyName, symbol, signalName, orderType, price, size);
		else
			processExitOrder(strategyName, symbol, signalName, orderType, price, size);
	}

	private void processEntryOrder(String strategyName,
			String symbol, String signalName, byte orderType, double price, double size) {

		boolean isMarketOrder = SQOrder.isMarketOrder(orderType);

		// place the order
		openOrder(strategyName, symbol, signalName, orderType, price, size);

	}

	private void closeOppositePositions(String strategyName, String symbol,
			String comment, byte orderType) {

		byte marketPosition = getMarketPosition(strategyName, symbol);

		if (marketPosition == 0)
			return;

		if (marketPosition == 1 && orderType == SQConst.ORDER_BUY)
			return;

		if (marketPosition == -1 && orderType == SQConst.ORDER_SELL)
			return;

		double currentPosition = getMarketPositionSize(strategyName, symbol);

		byte exitOrderType = 0;

		if (orderType == SQConst.ORDER_BUY)
			exitOrderType = SQConst.ORDER_SELL_EXIT;

		if (orderType == SQConst.ORDER_SELL)
			exitOrderType = SQConst.ORDER_BUY_EXIT;

		// now check if there is exit order already placed (for example by reversal)
		for (SQOrder order : activeOrders) {
			if (order.Type == exitOrderType) {

				// just update quantity
				order.Size = Math.abs(currentPosition);
				order.Comment = comment;

				// and exit
				return;
			}
		}

		// exit market order to close position
		openOrder(strategyName, symbol, comment, exitOrderType, 0, currentPosition);

	}

	private void closeOppositeOrders(String strategyName, String symbol,
			String comment, byte orderType) {

		if (activeOrders.isEmpty())
			return;

		byte oppositeOrderType = getOppositeType(orderType);

		removeOrderFromActiveOrders(symbol, oppositeOrderType);

	}

	private void removeOrderFromActiveOrders(String symbol,
			byte oppositeOrderType) {
		Iterator<SQOrder> iter = activeOrders.iterator();
		while (iter.hasNext()) {
			SQOrder order = iter.next();

			if (!order.Symbol.equals(symbol) || order.Type != oppositeOrderType)
				continue;

			iter.remove();
		}
	}

	private void processExitOrder(String strategyName, String symbol,
			String signalName, byte orderType, double price, double size) {

		boolean isMarketOrder = SQOrder.isMarketOrder(orderType);

		if (isMarketOrder) {
			closeSameDirectionEntryOrders(strategyName, symbol, signalName, orderType);

			closeSameDirectionPositions(strategyName, symbol, signalName, orderType, price, size);
		}
		else {
			closeSameDirectionExitOrder(strategyName, symbol, signalName, orderType);

			openOrder(strategyName, symbol, signalName, orderType, price, size);
		}

	}

	private void closeSameDirectionExitOrder(String strategyName,
			String symbol, String comment, byte orderType) {
		if (activeOrders.isEmpty())
			return;

		removeOrderFromActiveOrders(symbol, orderType);
	}

	private void closeSameDirectionEntryOrders(String strategyName,
			String symbol, String comment, byte orderType) {

		if (activeOrders.isEmpty())
			return;

		byte entryOrderType = 0;

		if (orderType == SQConst.ORDER_BUY_EXIT)
			entryOrderType = SQConst.ORDER_BUY;

		if (orderType == SQConst.ORDER_SELL_EXIT)
			entryOrderType = SQConst.ORDER_SELL;

		removeOrderFromActiveOrders(symbol, entryOrderType);

	}

	private void closeSameDirectionPositions(String strategyName,
			String symbol, String comment, byte orderType, double price, double size) {

		byte marketPosition = getMarketPosition(strategyName, symbol);

		if (marketPosition == 0)
			return;

		if (marketPosition == -1 && orderType == SQConst.ORDER_BUY_EXIT)
			return;

		if (marketPosition == 1 && orderType == SQConst.ORDER_SELL_EXIT)
			return;

		double currentPosition = getMarketPositionSize(strategyName, symbol);

		// first check for existing order

		for (SQOrder order : activeOrders) {
			if (order.Type == orderType) {

				// just update quantity
				order.Size = Math.abs(currentPosition);
				order.Comment = comment;

				// and exit
				return;
			}
		}

		// exit market order to close position
		openOrder(strategyName, symbol, comment, orderType, 0, Math.abs(currentPosition));

	}

	private double computeOrderPL(SQOrder order, SymbolInfo si) throws Exception {

		double priceDiff = 0;

		// P/L is the price move times size, converted by tick size and tick value. For example, a
		// long from 100.0 to 100.5 with size 2, tick 0.25 and tick value 12.5 gives
		// 0.5*2/0.25*12.5 = 50.00.
		if (order.Type == SQConst.ORDER_BUY)
			priceDiff = order.ClosePrice - order.OpenPrice;
		else
		if (order.Type == SQConst.ORDER_SELL)
			priceDiff = order.OpenPrice - order.ClosePrice;

		// let's compute single order
		return SQUtils.round2( (priceDiff * order.Size / si.tickSize * si.tickValueInMoney ) );
	}

	private SQOrder getActiveOrderBySymbol(String symbol) {

		for (SQOrder order : activeOrders) {

			if (!order.Symbol.equals(symbol))
				continue;

			return order;
		}

		return null;
	}

	@Override
	public SQOrderList getTradesHistory(String strategyName, SQSettings settings) throws Exception {

		if (!tradesListProcessed)
			computeTradesList(settings);

		return tradesList;
	}

	/**
	 * Pairs the history into trades. Each entry must be followed by exactly one exit before the
	 * next entry, otherwise an exception is thrown. An exit's close time and price are copied onto
	 * its entry, and the entry becomes the trade record.
	 */
	private void computeTradesList(SQSettings settings) throws Exception {

		tradesList.clear();

		// When an out-of-sample date is missing, its value stays -1.
		SQTime dOosFrom = (SQTime) settings.get("OOSDateFrom");
		SQTime dOosTo = (SQTime) settings.get("OOSDateTo");

		long oosFrom = -1;
		long oosTo = -1;

		if (dOosFrom!=null)
			oosFrom = dOosFrom.getMilis();

		if (dOosTo!=null)
			oosTo = dOosTo.getMilis();

		SQOrder historyOrder = null;

		// symbol settings of the first instrument (tick size, tick value)
		SymbolInfo symbolInfo = dataIndexers[0].getSymbolInfo();

		StatsTypeSample sampleTypeRecognizer = settings.getSampleTypeRecognizer();

		int ticket = 1;

		for (SQOrder order : ordersHistory) {

			if (order.isEntryOrder()) {

				if (historyOrder != null)
					throw new Exception("Error 1 at:"+ticket + ", order date " + SQTime.toDateMinuteString(order.OpenTime) );

				historyOrder = order;

			} else {

				// skip old closed orders
				if (order.CloseType == 11)
					continue;

				if (historyOrder == null)
					throw new Exception("Error 2 at:"+ticket);

				// copy properties from entry to exit order
				historyOrder.Ticket = ticket++;
				historyOrder.CloseTime = order.OpenTime;
				historyOrder.ClosePrice = order.OpenPrice;

				// Exits with no close type are recorded as CloseType 1.
				if (order.CloseType != 0)
					historyOrder.CloseType = order.CloseType;
				else
					historyOrder.CloseType = SQConst.ORDER_CLOSE_MANUAL;

				historyOrder.PL = computeOrderPL(historyOrder, symbolInfo);

				// The sample part is taken from the exit time, not the entry time.
				historyOrder.SamplePart = sampleTypeRecognizer.recognize(order.OpenTime);

				tradesList.add(historyOrder);

				historyOrder = null;
			}
		}

		tradesListProcessed = true;
	}

	private boolean isMainDataUpdate() {
		return dataIndexers[0].isUpdated();
	}

	@Override
	public void onBarUpdate() throws Exception {

		if (dataIndexers == null)
			throw new Exception("No data indexers set for trading engine!");

		// proces the queue of trades if the data are updated for this instrument
		if (!isMainDataUpdate())
			return;

		/* TODO: remove OHLC values? */
		current.previousClose = current.Close;

		current.Time = dataIndexers[0].Time(0);
		current.Open = dataIndexers[0].Open(0);
		current.Close = dataIndexers[0].Close(0);

		current.Ask = dataIndexers[0].Ask();
		current.Bid = dataIndexers[0].Bid();

		symbolInfo = dataIndexers[0].getSymbolInfo();

		current.PreviousLow = current.Low;
		current.PreviousHigh = current.High;
		current.Low = dataIndexers[0].Low(0);
		current.High = dataIndexers[0].High(0);

		barsSinceLastEntry++;

		// process all pending stop/limit orders with this new price data
		processWaitingOrders();

		// stop/limit orders are valid only for one bar
		deletePendingOrders();

	}

	private void deletePendingOrders() {

		Iterator<SQOrder> iter = activeOrders.iterator();
		while (iter.hasNext()) {
			SQOrder order = iter.next();

			// we should have only market orders left, I'm deleting everything else
			if (!order.isMarketOrder())
				iter.remove();
		}

	}

	/**
	 * Order of steps matters. Market orders go first. Then stop and limit orders triggered by the
	 * opening gap are filled. Then market orders run again, because a gap fill may have queued
	 * exits. Finally orders inside the bar are filled one at a time, re-sorting after each round,
	 * since every fill moves the reference price.
	 */
	private void processWaitingOrders() throws Exception {


		// reset last entry price at the start of the processing of the bar
		lastCurrentBarEntryPrice = -1;


		// (1) split the bar into sections and sort pending stop/limit orders by the sequence they are filled in
		ArrayList<BarSection> sections = fillSections(false);

		// choose order to process
		recognizePendingOrdersFilledSequence(sections);

		// (2) process all market orders
		processEnterAtMarket();

		// (3) fill Stop/Limit orders waiting on GAP
		processStopLimitOrdersInGap();

		// process market orders again
		processEnterAtMarket();

		// (4) reset before filling Stop/Limit orders inside the bar
		lastCurrentBarEntryPrice = -1;
		processedPendingOrders.clear();

		int count = 0;

		// Each pass fills at least one order or stops. The limit of 10 passes turns a sorting
		// cycle into an exception instead of an endless loop.
		while (true) {

			// (5) fill orders inside the bar and resort the rest, until nothing more is filled
			if (++count>10)
				throw new Exception("Too many cycles, something is wrong!");

			if (!processStopLimitOrdersInBar())
				break;

			recomputePendingOrdersFilledSequence();

		}

		// (6) clean all active orders in case there was some leftover
		activeOrders.clear();

	}

	private void recomputePendingOrdersFilledSequence() {

		// (1) Prepare the bar sections
		ArrayList<BarSection> sections = fillSections(true);

		// (2) Place all active orders back to activeOrders and sort them (again)
		activeOrders.clear();

		Iterator<Map.Entry<Short, SQOrder>> iter = pendingOrdersBySequence.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Short, SQOrder> entry = iter.next();

            SQOrder order = entry.getValue();
            activeOrders.add(order);
        }

		recognizePendingOrdersFilledSequence(sections);
	}

	private TreeMap<Short, SQOrder> pendingOrdersBySequence;


	private void recognizePendingOrdersFilledSequence(ArrayList<BarSection> sections) {

		pendingOrdersBySequence = new TreeMap<Short, SQOrder>();

		Iterator<SQOrder> iter = activeOrders.iterator();
		while (iter.hasNext()) {
			SQOrder order = iter.next();

			if (order .isMarketOrder())
				continue;

			// recognize where the order is placed
			addOrderToFilledSequence(order, sections);

			// part of the filledOrdersBySequence, don't process it now, process later
			iter.remove();
		}

	}



	private void addOrderToFilledSequence(SQOrder order, ArrayList<BarSection> sections) {

		short counter = 0;
		BarSection section = null;
		order.filled = false;

		// fill sequence
		for (int i = 0; i < sections.size(); i++) {
			section = sections.get(i);
			// Each section owns a block of 1000 sequence keys, so section 2 starts at key 2000 and
			// orders filled inside it take 2000, 2001 and so on. More than 1000 orders in one
			// section would spill into the next section's keys.
			counter = (short) (i * 1000);		// need to be gap to put there stop/limit orders later
			order.filled = false;

			// GAP, stop/limit orders are filled SEQUENTIALLY, in the order of price, only when condition is fulfilled!
			if (i == 0) {

				double priceToCheck = current.Open;
				if (lastCurrentBarEntryPrice>0)
					priceToCheck = lastCurrentBarEntryPrice;

				// GAP is executed immediatelly
				if ( (order.Type == SQConst.ORDER_SELLTOCOVER_STOP || order.Type == SQConst.ORDER_SELL_STOP) && order.OpenPrice >= priceToCheck) {

					// (sections always start with GAP, it's the only thing that will be removed later)
					order.filled = true;
				}

				if ( (order.Type == SQConst.ORDER_SELLTOCOVER_LIMIT || order.Type == SQConst.ORDER_SELL_LIMIT) && order.OpenPrice <= priceToCheck) {

					// (sections always start with GAP, it's the only thing that will be removed later)
					order.filled = true;
				}

				if ( (order.Type == SQConst.ORDER_BUYTOCOVER_STOP || order.Type == SQConst.ORDER_BUY_STOP) && order.OpenPrice <= priceToCheck) {

					// (sections always start with GAP, it's the only thing that will be removed later)
					order.filled = true;
				}

				if ( (order.Type == SQConst.ORDER_BUYTOCOVER_LIMIT || order.Type == SQConst.ORDER_BUY_LIMIT) && order.OpenPrice >= priceToCheck) {

					// (sections always start with GAP, it's the only thing that will be removed later)
					order.filled = true;
				}
			} else {

				if ( section.direction == 1 ) {
					if (order.OpenPrice >= section.from && order.OpenPrice <= section.to)
						order.filled = true;
				}

				if (section.direction == -1) {
					if ( order.OpenPrice <= section.from && order.OpenPrice >= section.to)
						order.filled = true;
				}
			}

			if (order.filled)
				break;
		}

		// order not reached in this bar
		if (!order.filled)
			return;

		// Once an order has filled earlier in this bar, a later fill cannot be priced better than
		// that fill. Limit-style types are raised to it and stop-style types are lowered to it, so
		// fills stay in time order along the bar path.
		if (lastCurrentBarEntryPrice>0) {
			// now change order entry price accordingly
			if ( (order.Type == SQConst.ORDER_BUYTOCOVER_STOP || order.Type == SQConst.ORDER_BUY_STOP || order.Type == SQConst.ORDER_SELLTOCOVER_LIMIT || order.Type == SQConst.ORDER_SELL_LIMIT) && order.OpenPrice<lastCurrentBarEntryPrice) {
				order.OpenPrice = lastCurrentBarEntryPrice;
			}
			else if ( (order.Type == SQConst.ORDER_SELLTOCOVER_STOP || order.Type == SQConst.ORDER_SELL_STOP || order.Type == SQConst.ORDER_BUYTOCOVER_LIMIT || order.Type == SQConst.ORDER_BUY_LIMIT) && order.OpenPrice>lastCurrentBarEntryPrice) {
				order.OpenPrice = lastCurrentBarEntryPrice;
			}

		}

		// insert the order into the sequence, starting at its section
		while (true) {

			// move forward to free space in the insertion sort
			if (!pendingOrdersBySequence.containsKey(counter)) {
				pendingOrdersBySequence.put(counter, order);
				return;
			}

			SQOrder activeOrder = pendingOrdersBySequence.get(counter);

			// continue as there is what to insert
			if (order.getTradeDirection() != activeOrder.getTradeDirection()) {

				// Between opposite directions, type 3 keeps its place ahead of type 5. When the
				// order being placed is type 5 it moves behind, and when it is type 3 it is
				// inserted in front.
				if (activeOrder.Type == SQConst.ORDER_SELL_LIMIT && order.Type == SQConst.ORDER_BUY_LIMIT) {
					counter++;
					continue;
				}
				if (activeOrder.Type == SQConst.ORDER_BUY_LIMIT && order.Type == SQConst.ORDER_SELL_LIMIT) {
					insertToPendingOrders(counter, order);
					return;
				}

				counter++;
				continue;

			}

			// same price or GAP section: put entry orders before exit orders
			if (order.OpenPrice == activeOrder.OpenPrice || counter<1000 ) {

				if (activeOrder.isEntryOrder()) {

					// An entry ahead of this order whose own signal already holds a position will
					// not fill, so this order may take its place. When that signal is flat, this
					// order moves behind it instead.
					byte position = getMarketPositionForSignalName(activeOrder.StrategyName, activeOrder.Symbol, activeOrder.Comment);

					if (position==0) {
						counter++;
						continue;		// skip normally here!
					}

					insertToPendingOrders(counter, order);
					return;
				}

				if (order.isEntryOrder()) {
					insertToPendingOrders(counter, order);
					return;
				}
			}

			// otherwise keep the price order of the section
			if (section.direction == 1) {
				if (order.OpenPrice >= activeOrder.OpenPrice) {
					counter++;
					continue;
				}

				if (order.OpenPrice < activeOrder.OpenPrice) {
					insertToPendingOrders(counter, order);
					return;
				}
			} else {
				if (order.OpenPrice <= activeOrder.OpenPrice) {
					counter++;
					continue;
				}

				if (order.OpenPrice > activeOrder.OpenPrice) {
					insertToPendingOrders(counter, order);
					return;
				}
			}
		}
	}

	/**
	 * Shifts every occupied key from counter upward by one until a free key is found. This keeps
	 * the relative order of the orders already queued. For example, with 1000 and 1001 occupied,
	 * inserting at 1000 moves the old 1000 to 1001 and the old 1001 to 1002.
	 */
	private void insertToPendingOrders(short counter, SQOrder order) {

		short tCount=counter;

		while (true) {

			// move forward to free space in the insertion sort
			if (!pendingOrdersBySequence.containsKey(tCount)) {
				pendingOrdersBySequence.put(tCount, order);
				return;
			}

			// swap
			SQOrder activeOrder = pendingOrdersBySequence.get(tCount);
			pendingOrdersBySequence.put(tCount, order);
			order = activeOrder;

			tCount++;
		}

	}

	private void processEnterAtMarket() throws Exception {
		SQOrder order;

		Iterator<SQOrder> iter = activeOrders.iterator();
		while (iter.hasNext()) {
			order = iter.next();

			if (order.isEntryOrder())
				processWaitingEntryOrder(iter, order);
			else
				processWaitingExitOrder(iter, order);

		}
	}

	private boolean processStopLimitOrdersInBar() throws Exception {

		SQOrder order;
		boolean someFilled = false;

		Iterator<Map.Entry<Short, SQOrder>> iter = pendingOrdersBySequence.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Short, SQOrder> entry = iter.next();

            // filledOrderBySequence sorted by order (GAP, first filled order, second, third, ...
            order = entry.getValue();

            boolean filled = false;

            if (order.isEntryOrder())
				filled = fillEntryOrder(order);
            else
            	filled = fillExitOrder(order);

            if (filled) {
            	iter.remove();
            	someFilled = true;
			}

        }

        return someFilled;
	}

	private void processStopLimitOrdersInGap() throws Exception {

		SQOrder order;

		Iterator<Map.Entry<Short, SQOrder>> iter = pendingOrdersBySequence.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Short, SQOrder> entry = iter.next();

            // filledOrderBySequence sorted by order (GAP, first filled order, second, third, ...
            short filledOrder = entry.getKey();

            // remark, this is index number and not price
            if (filledOrder>=1000) {
            	break;
            }

            order = entry.getValue();

            boolean filled = false;

            if (order.isEntryOrder())
				filled = fillEntryOrder(order);
            else
            	filled = fillExitOrder(order);

            if (filled)
            	iter.remove();

        }

	}

	private boolean fillEntryOrder(SQOrder order) throws Exception {

		if (order.isMarketOrder())
			throw new Exception("This must be stop/limit order");


		// save original open price, restored when the order is not activated
		order.OriginalPrice = order.OpenPrice;

		double priceToCheck = current.Bid;
		if (lastCurrentBarEntryPrice>0)
			priceToCheck = lastCurrentBarEntryPrice;

		if (order.Type == SQConst.ORDER_SELL_STOP) {
			if (priceToCheck < order.OpenPrice)
				order.OpenPrice = priceToCheck;
		}
		else if (order.Type == SQConst.ORDER_SELL_LIMIT) {
			if (priceToCheck > order.OpenPrice)
				order.OpenPrice = priceToCheck;
		}
		else if (order.Type == SQConst.ORDER_BUY_STOP) {
			if (priceToCheck > order.OpenPrice)
				order.OpenPrice = priceToCheck;
		}
		else if (order.Type == SQConst.ORDER_BUY_LIMIT) {
			if (priceToCheck < order.OpenPrice)
				order.OpenPrice = priceToCheck;
		}

		if (activatePendingOrder(order)) {
			order.OpenTime = current.Time;
			barsSinceLastEntry=0;
			lastEntryPrice = order.OpenPrice;
			// Later orders in this bar are checked against this fill price instead of Bid, so they
			// cannot be filled at an earlier point of the bar.
			lastCurrentBarEntryPrice = lastEntryPrice;
			return true;
		}

		order.OpenPrice = order.OriginalPrice;
		return false;
	}

	private boolean fillExitOrder(SQOrder order) throws Exception {

		if (order.isMarketOrder())
			throw new Exception("This must be stop/limit order");


		// save original open price, restored when the order is not activated
		order.OriginalPrice = order.OpenPrice;

		double priceToCheck = current.Bid;
		if (lastCurrentBarEntryPrice>0)
			priceToCheck = lastCurrentBarEntryPrice;

		if (order.Type == SQConst.ORDER_SELLTOCOVER_STOP) {
			if (priceToCheck < order.OpenPrice)
				order.OpenPrice = priceToCheck;
		}
		else if (order.Type == SQConst.ORDER_SELLTOCOVER_LIMIT) {
			if (priceToCheck > order.OpenPrice)
				order.OpenPrice = priceToCheck;
		}
		else if (order.Type == SQConst.ORDER_BUYTOCOVER_STOP) {
			if (priceToCheck > order.OpenPrice)
				order.OpenPrice = priceToCheck;
		}
		else if (order.Type == SQConst.ORDER_BUYTOCOVER_LIMIT) {
			if (priceToCheck < order.OpenPrice)
				order.OpenPrice = priceToCheck;
		}

		if (activatePendingOrder(order)) {
			order.OpenTime = current.Time;
			lastCurrentBarEntryPrice = order.OpenPrice;
			return true;
		}

		order.OpenPrice = order.OriginalPrice;
		return false;
	}

	private boolean activatePendingOrder(SQOrder order) throws Exception {

		double currentPosition = getMarketPositionSize(order.StrategyName, order.Symbol);

		// A triggered exit does nothing when the position is already flat, for example after an
		// earlier order in this bar closed it.
		if (currentPosition==0 && !order.isEntryOrder())
			return false;			// filled exit orders rejected when market position is Flat

		if (order.Type == SQConst.ORDER_SELLTOCOVER_STOP || order.Type == SQConst.ORDER_BUYTOCOVER_STOP) {
			order.CloseType = SQConst.ORDER_CLOSE_SL;
		}
		else if (order.Type == SQConst.ORDER_SELLTOCOVER_LIMIT || order.Type == SQConst.ORDER_BUYTOCOVER_LIMIT) {
			order.CloseType = SQConst.ORDER_CLOSE_PT;
		}

		lastPrice = order.OpenPrice;

		if (order.Type == SQConst.ORDER_BUY_STOP || order.Type == SQConst.ORDER_BUY_LIMIT) {

			if (currentPosition < 0) {
				// close the opposite position first
				closeExistingPositionFirst(order);
			}
			else if (currentPosition > 0) {
				// position in the same direction is already open
				if (getMarketPosition(order.StrategyName, order.Symbol)!=0)
					return false;
			}

			// convert to long market entry
			order.OriginalType = order.Type;
			order.Type = SQConst.ORDER_BUY;

			addPosition(order, currentPosition);
		}
		else if (order.Type == SQConst.ORDER_SELL_STOP || order.Type == SQConst.ORDER_SELL_LIMIT) {

			if (currentPosition > 0) {
				// close the opposite position first
				closeExistingPositionFirst(order);
			}
			else if (currentPosition < 0) {
				// position in the same direction is already open
				if (getMarketPosition(order.StrategyName, order.Symbol)!=0)
					return false;
			}

			// convert to short market entry
			order.OriginalType = order.Type;
			order.Type = SQConst.ORDER_SELL;

			addPosition(order, currentPosition);
		}
		else if (currentPosition > 0 && (order.Type == SQConst.ORDER_SELLTOCOVER_STOP || order.Type == SQConst.ORDER_SELLTOCOVER_LIMIT)) {
			// exit of long position
			addPosition(order, currentPosition);
		}
		else if (currentPosition < 0 && (order.Type == SQConst.ORDER_BUYTOCOVER_STOP || order.Type == SQConst.ORDER_BUYTOCOVER_LIMIT)) {
			// exit of short position
			addPosition(order, currentPosition);
		}
		else {
			return false;
		}

		return true;
	}

	private void closeExistingPositionFirst(SQOrder order) {

		double pSize = getMarketPositionSize(order.StrategyName, order.Symbol);

		if (pSize == 0)
			return;

		// reverse to opposite
		byte orderType;

		if (pSize>0)
			orderType = SQConst.ORDER_BUY_EXIT;
		else
			orderType = SQConst.ORDER_SELL_EXIT;

		SQOrder closingOrder = new SQOrder();

		closingOrder.StrategyName = order.StrategyName;
		closingOrder.Ticket = ++activeOrdersCount;
		closingOrder.Type = orderType;
		closingOrder.OpenTime = current.Time;
		// The auto exit fills at the reversing order's price, so the reversal closes and opens at
		// one price.
		closingOrder.OpenPrice = order.OpenPrice;
		closingOrder.Comment = "Auto exit 2";
		closingOrder.Symbol = order.Symbol;
		closingOrder.Size = Math.abs(pSize);
		closingOrder.CloseType = SQConst.ORDER_CLOSE_REVERSED;

		addPosition(closingOrder, pSize);

	}

	private void addOrderToHistory(SQOrder order) {

		order.finished = true;

		ordersHistory.add(order);
	}

	private void processWaitingEntryOrder(Iterator<SQOrder> iter, SQOrder order) throws Exception {

		double pSize=0;


		if (order.isMarketOrder()) {

			// process market order immediately, and remove it from active activeOrders
			order.OpenTime = current.Time;
			order.OpenPrice = order.Type == SQConst.ORDER_BUY ? current.Ask : current.Bid;

			pSize = getMarketPositionSize(order.StrategyName, order.Symbol);

			// A market entry in the direction already held is skipped. It is not removed here, so
			// it is cleared with the other leftovers at the end of the bar.
			if (pSize > 0 && order.Type == SQConst.ORDER_BUY)
				return;					// skip duplicated market order

			if (pSize < 0 && order.Type == SQConst.ORDER_SELL)
				return;

			// first check whether there is opposite position, if so, then close it

			if (pSize < 0 && order.Type == SQConst.ORDER_BUY) {
				closeActivePositionImmediately( order, pSize);
			}
			else if (pSize > 0 && order.Type == SQConst.ORDER_SELL) {
				closeActivePositionImmediately(order, pSize);
			}

			// Any opposite position must be closed by now, so entries never stack onto a reversed
			// position.
			pSize = getMarketPositionSize(order.StrategyName, order.Symbol);

			if (pSize != 0)
				throw new Exception("This shouldn't happen - there is some position during Entry order");

			addPosition(order, pSize);

			iter.remove();

			barsSinceLastEntry=0;
			lastEntryPrice = order.OpenPrice;

		}
		else {


			// add order, but wait on hit
			// save original price
			order.OriginalPrice = order.OpenPrice;

			if (order.Type == SQConst.ORDER_SELLTOCOVER_STOP) {
				if (current.Bid < order.OpenPrice)
					order.OpenPrice = current.Bid;
			}
			else if (order.Type == SQConst.ORDER_SELLTOCOVER_LIMIT) {
				if (current.Bid > order.OpenPrice)
					order.OpenPrice = current.Bid;
			}
			else if (order.Type == SQConst.ORDER_BUYTOCOVER_STOP) {
				if (current.Bid > order.OpenPrice)
					order.OpenPrice = current.Bid;
			}
			else if (order.Type == SQConst.ORDER_BUYTOCOVER_LIMIT) {
				if (current.Bid < order.OpenPrice)
					order.OpenPrice = current.Bid;
			}

			order.OpenTime = current.Time;

			barsSinceLastEntry=0;
			lastEntryPrice = order.OpenPrice;

			processedPendingOrders.add(order);
		}
	}


	private void closeActivePositionImmediately(SQOrder order, double pSize) {

		// execute exit order immediately
		byte exitOrderType;

		if (order.Type == SQConst.ORDER_BUY)
			exitOrderType = SQConst.ORDER_SELL_EXIT;
		else
			exitOrderType = SQConst.ORDER_BUY_EXIT;


		SQOrder order2 = new SQOrder();

		order2.StrategyName = order.StrategyName;
		order2.Ticket = ++activeOrdersCount;
		order2.Type = exitOrderType;
		order2.OpenTime = current.Time;
		order2.OpenPrice = order2.Type == SQConst.ORDER_BUY_EXIT ? current.Bid : current.Ask;
		order2.Comment = "Auto exit";
		order2.Symbol = order.Symbol;
		order2.Size = Math.abs(pSize);

		// refresh the position size before closing
		pSize = getMarketPositionSize(order.StrategyName, order.Symbol);

		addPosition(order2, pSize);

	}

	private void processWaitingExitOrder(Iterator<SQOrder> iter, SQOrder order) throws Exception {
		double pSize=0;

		// process exit orders
		if (order.isMarketOrder()) {

			order.OpenTime = current.Time;
			order.OpenPrice = order.Type == SQConst.ORDER_BUY_EXIT ? current.Bid : current.Ask;

			pSize = getMarketPositionSize(order.StrategyName, order.Symbol);

			if (pSize==0) {
				// CloseType 4 marks the forced close made by closeOpenOrders, which may find
				// nothing left to close. For any other exit this case is treated as an error.
				if (order.CloseType == SQConst.ORDER_CLOSE_ENDTEST) {
					// nothing to close
				} else {
					throw new Exception("This shouldn't happen - Flat position during Exit order!");
				}
			}
			else if (pSize>0 && order.Type == SQConst.ORDER_BUY_EXIT || pSize<0 && order.Type == SQConst.ORDER_SELL_EXIT)
				addPosition(order, pSize);
			else {
				if (order.CloseType == SQConst.ORDER_CLOSE_ENDTEST) {
				}
				else
					throw new Exception("This shouldn't happen - there is opposite position during Exit order (1): "+SQTime.toString(order.OpenTime));
			}

			// we can change now close type, it's only market orders here
			order.CloseType = SQConst.ORDER_CLOSE_MANUAL;

			// remove from current activeOrders
			iter.remove();
		}
		else {


		// add order, but wait on hit
		// save original price
		order.OriginalPrice = order.OpenPrice;

		if (order.Type == SQConst.ORDER_SELLTOCOVER_STOP) {
			if (current.Bid < order.OpenPrice)
				order.OpenPrice = current.Bid;
		}
		else if (order.Type == SQConst.ORDER_SELLTOCOVER_LIMIT) {
			if (current.Bid > order.OpenPrice)
				order.OpenPrice = current.Bid;
		}
		else if (order.Type == SQConst.ORDER_BUYTOCOVER_STOP) {
			if (current.Bid > order.OpenPrice)
				order.OpenPrice = current.Bid;
		}
		else if (order.Type == SQConst.ORDER_BUYTOCOVER_LIMIT) {
			if (current.Bid < order.OpenPrice)
				order.OpenPrice = current.Bid;
		}

		order.OpenTime = current.Time;

			processedPendingOrders.add(order);
		}
	}

	class BarSection {
		double from, to;
		int direction;

		public BarSection(double from, double to) {
			this.from = from;
			this.to = to;

			if (from<to)
				direction = 1;
			else
				direction = -1;
		}
	}

	private double lastCurrentBarEntryPrice;

	/**
	 * Models the intrabar path as the gap first, then open to the nearer extreme, across to the
	 * far extreme, then to close. When open sits above the midpoint of high and low, the path is
	 * taken to visit high first. For example, O=10, H=12, L=8, C=11 gives midpoint 10, so the path
	 * is 10 to 8, 8 to 12, 12 to 11. A zero-length leg is skipped.
	 */
	private ArrayList<BarSection> fillSections(boolean useLastCurrentBarEntryPrice) {

		ArrayList<BarSection> sections = new ArrayList<BarSection>();

		// add GAP first
		if (current.previousClose != current.Open)
			sections.add(new BarSection(current.previousClose, current.Open));
		else
			sections.add(new BarSection(0,0));

		double medium = (current.High + current.Low) / 2;

		if (current.Open > medium) {

			if (current.Open != current.High)
				sections.add(new BarSection(current.Open, current.High));
			if (current.High != current.Low)
				sections.add(new BarSection(current.High, current.Low));
			if (current.Low != current.Close)
				sections.add(new BarSection(current.Low, current.Close));

		} else {

			if (current.Open != current.Low)
				sections.add(new BarSection(current.Open, current.Low));
			if (current.Low != current.High)
				sections.add(new BarSection(current.Low, current.High));
			if (current.High != current.Close)
				sections.add(new BarSection(current.High, current.Close));
		}

		// When re-sorting after a fill, the path is cut to start at the last fill price. The gap
		// slot is replaced with an empty one so it fills nothing again.
		if (!useLastCurrentBarEntryPrice)
			return sections;

		ArrayList<BarSection> newSections = new ArrayList<BarSection>();

		// compare with section
		int belongsToSection = -1;
		for (int i = 1; i < sections.size(); i++) {
			BarSection section = sections.get(i);

			// check if we are on the same section
			if (section.direction == 1) {
				// standard
				if (section.from <= lastCurrentBarEntryPrice && section.to >= lastCurrentBarEntryPrice) {
					belongsToSection = i;
					section.from = lastCurrentBarEntryPrice;
					break;
				}
			} else {
				// reverse
				if (section.from >= lastCurrentBarEntryPrice && section.to <= lastCurrentBarEntryPrice) {
					belongsToSection = i;
					section.from = lastCurrentBarEntryPrice;
					break;
				}
			}
		}

		// Returns the full path when the last fill price lies on no leg of it.
		if (belongsToSection == -1)
			return sections;

		// re-construct queue, from belongToSection to end, add normal GAP back to start position

		newSections.add(new BarSection(0,0));
		for (int i=belongsToSection; i<sections.size(); i++)
			newSections.add(sections.get(i));

		return newSections;
	}


	private void openOrder(String strategyName, String symbol,
			String signalName, byte orderType, double price, double size) {

		SQOrder order = new SQOrder();

		order.StrategyName = strategyName;
		order.Ticket = ++activeOrdersCount;
		order.Type = orderType;
		order.OpenTime = current.Time;
		order.OpenPrice = price;
		order.Comment = signalName;
		order.Symbol = symbol;
		order.Size = Math.abs(size);

		activeOrders.add(order);

        // Any new order invalidates the cached trades list, so the next getTradesHistory call
        // rebuilds it.
        tradesListProcessed = false;
	}

	class PriceData {
	    long Time = -1;
	    double Open = -1, Close = -1;
	    double High = -1, Low = -1;
	    double PreviousLow = -1, PreviousHigh = -1;
	    double Ask = -1, Bid = -1;
	    double previousClose = -1;
	}

	@Override
	public ArrayList<String> getTradedSymbols(String strategyName) {

		ArrayList<String> symbols = new ArrayList<String>();

		HashMap<String, String> symbolsMap = new HashMap<String, String>();

		for (SQOrder order : ordersHistory) {
			if (!symbolsMap.containsKey(order.Symbol))
				symbolsMap.put(order.Symbol, order.Symbol);
		}

		for (String key : symbolsMap.keySet()) {
			symbols.add(key);
		}

		return symbols;
	}

	/**
	 * Pending orders are dropped and any position is closed at the bar Close by a market exit
	 * marked CloseType 4. All waiting orders then run at once, without waiting for the next bar.
	 */
	@Override
	public void closeOpenOrders(String strategyName, String symbol) throws Exception {

		int marketPosition = getMarketPosition(strategyName, symbol);

		// remove all
		activeOrders.clear();

		// exit if we have no market position
		if (marketPosition == 0)
			return;

		double currentPosition = getMarketPositionSize(strategyName, symbol);

		byte exitOrderType = 0;

		if (marketPosition == 1)
			exitOrderType = SQConst.ORDER_BUY_EXIT;

		if (marketPosition == -1)
			exitOrderType = SQConst.ORDER_SELL_EXIT;

		// now check if there is exit order already placed (for example by reversal)
		boolean p=false;
		for (SQOrder order : activeOrders) {

			if (order.Type == exitOrderType) {
				// just update quantity
				order.Size = Math.abs(currentPosition);

				// and remember we have to process it now
				order.CloseType = SQConst.ORDER_CLOSE_ENDTEST;

				p=true;
				break;
			}
		}

		// no active exit order found, create it now
		if (!p) {
			// exit market order to close position
			openOrder(strategyName, symbol, "N/A", exitOrderType, 0, currentPosition);

			// mark the new exit order
			SQOrder order = getLastOrder();
			order.CloseType = SQConst.ORDER_CLOSE_ENDTEST;
		}

		// change last order price to Close Bar price
		current.Bid = current.Close;
		current.Ask = current.Close;

		// then execute all close orders for this backtest
		processWaitingOrders();
	}

	/**
	 * Returns the most recently added active order, or null when the list is empty.
	 */
	private SQOrder getLastOrder() {
		
		SQOrder lastOrder=null;
		
		for (SQOrder order : activeOrders) {
			lastOrder = order;
		}
		
		return lastOrder;
	}

	@Override
	public int getBarsSinceEntry(String strategyName, String symbol) {

		if (getMarketPosition(strategyName, symbol) == 0)
			return 0;

		// Counts bars from the most recent entry fill of any signal. It resets when a pending
		// order is accepted or filled.
		return barsSinceLastEntry;
	}

	@Override
	public double getEntryPrice(String strategyName, String symbol) {

		if (getMarketPosition(strategyName, symbol) == 0)
			return 0;

		return lastEntryPrice;
	}

}
