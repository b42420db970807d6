package com.sysarex.lib.results;

import com.sysarex.futurelib.backtester.DataDefinition;
import com.sysarex.futurelib.backtester.DataSeries;
import com.sysarex.futurelib.backtester.SymbolInfo;
import com.sysarex.futurelib.backtester.TradeHandler;
import com.sysarex.futurelib.backtester.simple.DataIndexer;
import com.sysarex.futurelib.engine.trading.TradingEngine;
import com.sysarex.lib.settings.SQConst;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.utils.FlexibleSettings;
import com.sysarex.lib.utils.SQUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SQStrategy extends FlexibleSettings
{
	public static final Logger Log = LoggerFactory.getLogger("SQStrategy");
	
	/**
	 * Keeps the latest ask and bid per symbol, filled in by performOnBarUpdate.
	 */
	private HashMap<String, SymbolMarketInfo> askBidPrices = new HashMap<String, SymbolMarketInfo>();

    private int _updatedDataIndex;
	private String _symbol;
	
	/**
	 * Get number of bars for current timeframe
	 * (How many times was the strategy called).
	 *
	 * 1 - first call
	 * 2 - second ...
	 */
	protected int Bars;
	
	/**
	 * Ask and Bid values.
	 */
	private double Ask; 
	private double Bid;
	
	public DataDefinition DataDef;	
	
	/**
	 * Strategy holds settings
	 */
	private SQSettings settings = null;

	private String strategyName = null;
	
	/**
	 * DataSeries interface: holds array of data for this strategy
	 */
	protected DataSeries dataSeries = new DataSeries();
	
	/**
	 * TradeHandler for executing orders
	 */
	private TradeHandler tradeHandler;
	
	private TradingEngine tradingEngine;
	
	/**
	 * This variable is used to quickly access the data indexers
	 */
	private DataIndexer[] dataIndexers = null;
	
	
	/**
	 * The first update for a symbol creates its entry, and later updates overwrite the prices in
	 * place.
	 */
	private void setAskBid(String symbol, double A, double B)
	{
		if (!askBidPrices.containsKey(symbol))
		{
			askBidPrices.put(symbol, new SymbolMarketInfo(A, B));
		}
		else
		{
			askBidPrices.get(symbol).setAskBid(A, B);
		}
	}
	
	class SymbolMarketInfo
	{				
		public double Ask;
		public double Bid;
		public double spread;
		public double tickSize;
		public double tickStep;
		public double tickValueInMoney; // for 1.0 lot
	
		public SymbolMarketInfo(double A, double B)
		{
			setAskBid(A, B);
		}
		
		public void setAskBid(double A, double B)
		{
			Ask = A;
			Bid = B;
		}
	}
	

	/**
	 * The strategy name identifies this strategy's orders and positions in the trading engine.
	 */
	public SQStrategy(String strategyName)
	{
		this.strategyName = strategyName;
	}
	
	
	////////////////// methods for working with strategies

	/**
	 * Apply specified settings to strategy
	 * @param settings
	 */
	public void applySettings(SQSettings settings)
	{
		this.settings = settings;
	}
	
	/**
	 * Get settings from strategy.
	 * @return
	 */
	public SQSettings getSettings()
	{
		return settings;
	}
	
	/**
	 * Called on every bar update; does nothing here.
	 */
	public void onBarUpdate()
	{
		
	}
	
	////////////////// other methods
	
    public void init()
    {
    	initDataDef();    	
    }

    /**
     * Requires setTradingEngine to have been called first, since it reads dataIndexers[0]. Runs
     * only once: the first indexer's definition is deep-cloned and its symbol becomes the default
     * for the order methods.
     */
    public void initDataDef() 
    {
        if (DataDef == null)
        {
	        this.DataDef = SQUtils.deepClone(dataIndexers[0].getDataDefinition());
	        _symbol = DataDef.symbol;
        }
    }
    
    public void deinit()
    {
    	
    }
	
	// methods for creating orders
	
	public void EnterLongAtMarket()
	{
		EnterLongAtMarket(1.0);
	}
	public void EnterLongAtMarket(double Quantity)
	{		
		// Orders without a symbol use _symbol, which stays null until initDataDef has run.
		EnterLongAtMarket(_symbol, "LongAtMarket", Quantity);
	}
	protected void EnterLongAtMarket(String Symbol, String Comment, double Quantity)
	{		
		// Market entries take their price from the current ask or bid via getRealPrice.
		tradingEngine.sendOrder(strategyName, Symbol, Comment, (byte) 1, getRealPrice((byte) 1, Symbol), Quantity);
	}
	
	public void EnterShortAtMarket()
	{
		EnterShortAtMarket(1.0);
	}
	public void EnterShortAtMarket(double Quantity)
	{		
		EnterShortAtMarket(_symbol, "ShortAtMarket", Quantity);		
	}
	protected void EnterShortAtMarket(String Symbol, String Comment, double Quantity)
	{		
		tradingEngine.sendOrder(strategyName, Symbol, Comment, (byte) 2, getRealPrice((byte) 2, Symbol), Quantity);		
	}	
	
	public void ExitLong()
	{
		// Quantity -1.0 here and 1.0 in ExitShort are passed through unchanged; their meaning is
		// decided by the trading engine.
		ExitLong(_symbol, "ExitLong", -1.0);
	}
	
	private void ExitLong(String Symbol, String Comment, double Quantity)
	{		
		tradingEngine.sendOrder(strategyName, Symbol, Comment, (byte) 9, getRealPrice((byte) 2, Symbol), Quantity);		
	}
	
	public void ExitShort()
	{
		ExitShort(_symbol, "ExitShort", 1.0);
	}
	
	private void ExitShort(String Symbol, String Comment, double Quantity)
	{		
		// This prices with trade type 1, which is the ask.
		tradingEngine.sendOrder(strategyName, Symbol, Comment, (byte) 10, getRealPrice((byte) 1, Symbol), Quantity);		
	}
    
	public void EnterLongAtStop(double StopPrice)
    {
    	EnterLongAtStop(StopPrice, 1.0);
    }
	
    public void EnterLongAtStop(double StopPrice, double Quantity)
    {
    	EnterLongAtStop(_symbol, "LongAtStop", StopPrice, Quantity);
    }
    
    public void EnterLongAtStop(String Symbol, String Comment, double StopPrice, double Quantity)
    {
		tradingEngine.sendOrder(strategyName, Symbol, Comment, (byte) 4, StopPrice, Quantity);
    }
    
    public void EnterShortAtStop(double StopPrice)
    {
    	EnterShortAtStop(StopPrice, 1.0);
    }
	
    public void EnterShortAtStop(double StopPrice, double Quantity)
    {
    	EnterShortAtStop(_symbol, "ShortAtStop", StopPrice, Quantity);
    }
    
    public void EnterShortAtStop(String Symbol, String Comment, double StopPrice, double Quantity)
    {
		tradingEngine.sendOrder(strategyName, Symbol, Comment, (byte) 6, StopPrice, Quantity);
    }
	
    public void EnterLongAtLimit(double SignalPrice)
    {
    	EnterLongAtLimit(SignalPrice, 1.0);
    }
	
    public void EnterLongAtLimit(double SignalPrice, double Quantity)
    {
    	EnterLongAtLimit(_symbol, "LongAtLimit", SignalPrice, Quantity);
    }
    
    public void EnterLongAtLimit(String Symbol, String Comment, double SignalPrice, double Quantity)
    {
		tradingEngine.sendOrder(strategyName, Symbol, Comment, (byte) 3, SignalPrice, Quantity);
    }
    
    public void EnterShortAtLimit(double SignalPrice)
    {
    	EnterShortAtLimit(SignalPrice, 1.0);
    }
	
    public void EnterShortAtLimit(double SignalPrice, double Quantity)
    {
    	EnterShortAtLimit(_symbol, "ShortAtLimit", SignalPrice, Quantity);
    }
    
    public void EnterShortAtLimit(String Symbol, String Comment, double SignalPrice, double Quantity)
    {	
		tradingEngine.sendOrder(strategyName, Symbol, Comment, (byte) 5, SignalPrice, Quantity);
    }
    
	// methods for finding prices
	
    private double getRealPrice(byte tradeType, String symbol)
    {
    	// Only types 1 and 2 are priced; any other type gets the sentinel SQConst.BAD_NUMBER.
    	return (tradeType == 1) ? Ask(symbol) : (tradeType == 2) ? Bid(symbol) : SQConst.BAD_NUMBER;
    }
    
    protected double Ask()
    {
    	return Ask(_symbol);
    }
    
    protected double Ask(String symbol)
    {
    	// Symbols with no prices recorded yet return SQConst.BAD_NUMBER rather than throwing.
    	if (!askBidPrices.containsKey(symbol))
    	{
	    	return SQConst.BAD_NUMBER;
    	}
    	else
    	{
    		return askBidPrices.get(symbol).Ask;
    	}
    }
	
    protected double Bid()
    {
    	return Bid(_symbol);
    }
    
    protected double Bid(String symbol)
    {
    	if (!askBidPrices.containsKey(symbol))
    	{
    		return SQConst.BAD_NUMBER;
    	}
    	else
    	{
    		return askBidPrices.get(symbol).Bid;
    	}
    }
	    
	/**
	 * Return current market position relative to strategy
	 */
	public int MarketPosition()
	{				
		return MarketPosition(_symbol);
	}

	/**
	 * Return current market position relative to strategy
	 */
	private int MarketPosition(String Symbol)
	{				
		return tradingEngine.getMarketPosition(strategyName, Symbol);
	}
    
	/**
	 * Bars since Enter LONG or SHORT
	 * @return
	 */
	public int BarsSinceEntry()
	{
		return BarsSinceEntry(_symbol);
	}	
	
	private int BarsSinceEntry(String Symbol)
	{
		return tradingEngine.getBarsSinceEntry(strategyName, Symbol);
	}	

	// methods for getting values of prices for current symbol
    
	/**
	 * Get time of main subdada at specified index
	 * @param index
	 * @return
	 */
	public long Time(int index)
    {			    	
    	// Index 0 is the main data series; the Subdata methods address the other indexers by
    	// position.
    	return dataIndexers[0].Time(index);    	
    }
	
	public long SubdataTime(int dataIndex, int index)
    {			    	
    	return dataIndexers[dataIndex].Time(index);    	
    }    
	
	/**
	 * Get Open price from main subdata at specified index
	 * @param index
	 * @return
	 */
    public double Open(int index)
    {			    	
    	return dataIndexers[0].Open(index);    	
    }    
	
	/**
	 * Get High price from main subdata at specified index
	 * @param index
	 * @return
	 */
    public double High(int index)
	{			    	
		return dataIndexers[0].High(index);    	
	}    	
	
	/**
	 * Get Low price from main subdata at specified index
	 * @param index
	 * @return
	 */
    public double Low(int index)
	{			    	
		return dataIndexers[0].Low(index);    	
	}    	

    protected boolean IsMainDataUpdated()
    {
    	return dataIndexers[0].isUpdated();
    }
    
    public double SubdataOpen(int dataIndex, int index)
    {			    	
    	return dataIndexers[dataIndex].Open(index);    	
    }
    
    /**
	 * Get Close price from main subdata at specified index
	 * @param index
	 * @return
	 */
    public double Close(int index)
	{			    	
		return dataIndexers[0].Close(index);    	
	}    	
    
    public double CloseD(int index)
	{			    	
		return dataIndexers[0].Close(index);    	
	}
    
    public double SubdataClose(int dataIndex, int index)
    {							
		return dataIndexers[dataIndex].Close(index);    	
	}
    
	public SQOrderList getTradesHistory() throws Exception
	{
		return tradingEngine.getTradesHistory(strategyName, settings);
	}

	public ArrayList<String> getTradedSymbols()
	{
		return tradingEngine.getTradedSymbols(strategyName);
	}

	/**
	 * Get name of this strategy.
	 * @return Strategy name.
	 */
	public String getStrategyName()
	{
		return strategyName;
	}

    /**
     * The handler is ignored; orders go through the trading engine instead.
     */
    public void setTradeHandler(TradeHandler tradeHandler)
    {
    	
    }
	
	/**
	 * Finds the updated data indexer, refreshes bars and prices
	 * and calls onBarUpdate.
	 */
	public void performOnBarUpdate() throws Exception
	{
        // setTradingEngine must run before the first bar update.
        if (dataIndexers == null)
        {
            throw new Exception("No data indexers set for trading engine!");
        }

        for(int i=0; i<dataIndexers.length; i++)
       	{
            if(dataIndexers[i].isUpdated())
            {
                // The first updated indexer wins. If none is updated, the index from the previous
                // call is kept, which starts at 0.
                this._updatedDataIndex = i;
                break;
            }
        }
       	
       	Bars = dataIndexers[_updatedDataIndex].Bars();
       	
       	// Prices are stored under the symbol of the updated indexer.
       	setAskBid(dataIndexers[_updatedDataIndex].getDataDefinition().symbol, dataIndexers[_updatedDataIndex].Ask(), dataIndexers[_updatedDataIndex].Bid());
       	
       	// Bars and prices are refreshed before onBarUpdate, so the strategy reads current values.
       	onBarUpdate();
	}

	public void finishTest() throws Exception
	{
		// Open orders for the default symbol are closed at the end of the test so that they appear
		// in the trade history.
		CloseOpenOrders();
	}

	private void CloseOpenOrders() throws Exception
	{
		tradingEngine.closeOpenOrders(strategyName, _symbol);
	}
    	
	public void precomputeBlocks(DataSeries dataSeries)
	{
		// does nothing here
	}
	
	/**
	 * Get entry price of open market position.
	 * @return Entry price.
	 */
	public double EntryPrice()
	{
		return EntryPrice(_symbol);
	}
	
	private double EntryPrice(String symbol)
	{
		return tradingEngine.getEntryPrice(strategyName, symbol);
	}

    public void ExitLongStop(double priceLevel, String signalName)
    {
    	// Exit stop and limit orders pass quantity 0.0.
    	tradingEngine.sendOrder(strategyName, _symbol, signalName, (byte) 11, priceLevel, 0.0);    	        	
    }

    public void ExitLongLimit(double priceLevel, String signalName)
    {
    	tradingEngine.sendOrder(strategyName, _symbol, signalName, (byte) 13, priceLevel, 0.0);
    }

    public void ExitShortStop(double priceLevel, String signalName)
    {
    	tradingEngine.sendOrder(strategyName, _symbol, signalName, (byte) 12, priceLevel, 0.0);
    }

    public void ExitShortLimit(double priceLevel, String signalName)
    {
    	tradingEngine.sendOrder(strategyName, _symbol, signalName, (byte) 14, priceLevel, 0.0);
    }
    
	protected boolean getTradingOptionBoolean(String Key, boolean defaultValue)
	{
		// Without applied settings, the caller's default is returned.
		if (settings == null)
		{
			return defaultValue;
		}

		return settings.getTradingOptionBoolean(Key, defaultValue);
	}
	
	public String print()
    {
        return "";
    }

    public void setTradingEngine(TradingEngine tradingEngine)
    {
        this.tradingEngine = tradingEngine;
        // The indexers are cached from the engine and shared with dataSeries, so that both read
        // the same data.
        this.dataIndexers = tradingEngine.getDataIndexers();

        this.dataSeries.setDataIndexers(dataIndexers);
    }


    public SymbolInfo SymbolInfo()
    {
    	// Initializes DataDef on demand so that symbol info can be read before init.
    	initDataDef();
    	
        return DataDef.SymbolInfo;
    }			
}
