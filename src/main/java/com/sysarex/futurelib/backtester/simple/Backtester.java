package com.sysarex.futurelib.backtester.simple;

import com.sysarex.futurelib.backtester.ChartDefinition;
import com.sysarex.futurelib.backtester.DataDefinition;
import com.sysarex.futurelib.backtester.DataSeries;
import com.sysarex.futurelib.backtester.StrategyResultsComputer;
import com.sysarex.futurelib.backtester.SymbolsTable;
import com.sysarex.futurelib.engine.trading.TradingEngine;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStrategy;
import com.sysarex.lib.settings.SQSettings;

import java.util.ArrayList;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// simple backtester
public class Backtester {
    public final static Logger Log = LoggerFactory.getLogger("Backtester");

    private SQSettings settings = new SQSettings();

    private TradingEngine tradingEngine;
    private int backtestingPrecision;
    private ChartDefinition[] chartDefinitions = null;
    private SQStrategy strategy;
    private DataFeedSimulator[] dataFeedSimulators;   // one data feed simulator per chart
    private SQResultsGroup strategyResults;
    private SymbolsTable symbolsTable;   // symbol info for each chart in this backtest

    private ArrayList<String> resultKeys = new ArrayList<>();    // active symbols

    public Backtester(SQSettings settings) {
        this.settings = settings;
    }

    public void runTest(SQStrategy strategy) throws Exception {

        this.strategy = strategy;
        checkCorrectness();
        strategyResults = null;

        // simulators are created lazily per chart in initData
        if(dataFeedSimulators == null)
            dataFeedSimulators = new DataFeedSimulator[chartDefinitions.length];

        // Charts are tested one after another in index order, each over its own feed; the strategy
        // and trading engine are reset per chart.
        for(int i=0; i<dataFeedSimulators.length; i++) {
            runTestOnChart(i);
        }
    }

    private void runTestOnChart(int chartIndex) throws Exception {

        beforeRunTest(chartIndex);  // init data, engine and strategy
        while(true) {
            // Each call advances the feeds to the next earliest tick time; a zero tick type means
            // every feed is exhausted and ends this chart's run.
            byte loadedTickType = dataFeedSimulators[chartIndex].loadNextTick();
            if(loadedTickType == DataFeedSimulator.TICKTYPE_UNLOADED) {
                finishTests(chartIndex);
                return;
            }
            else
                runMarketEvent(loadedTickType);
        }
    }

    // called when new tick (most frequented candle) comes to trade engine
    public void runMarketEvent(byte loadedTickType) throws Exception {
        // The engine is updated before the strategy, so the strategy sees engine state for the
        // current tick.
        tradingEngine.onBarUpdate();

        // run onBarUpdate on strategy
        strategy.performOnBarUpdate();
    }


    /**
     * initData already calls strategy.init(); it is called again here before the blocks are
     * precomputed on a new DataSeries.
     */
    private void beforeRunTest(int chartIndex) throws Exception {
        initData(chartIndex);

        DataSeries dataSeries = new DataSeries();

        strategy.init();   // init variables and constants

        strategy.precomputeBlocks(dataSeries);
    }

    private void initData(int chartIndex) throws Exception {
        // Simulators already built are only rewound, so data is loaded once per chart until
        // addChart discards the array.
        if(dataFeedSimulators[chartIndex] == null)
            dataFeedSimulators[chartIndex] = new DataFeedSimulator(chartDefinitions[chartIndex], backtestingPrecision);
        else
            dataFeedSimulators[chartIndex].reset();

        // Indexers must be handed to the engine before its reset so the reset works against this
        // chart's data.
        tradingEngine.setDataIndexers(dataFeedSimulators[chartIndex].getIndexers());
        tradingEngine.reset();

        strategy.setTradingEngine(tradingEngine);   // reset trading engine in strategy
        strategy.initDataDef();
        strategy.init();

        initSettings();
    }

    // init all settings that we need for this test
    private void initSettings() {
        // gather params symbol, timeframe, datefrom and dateto from ChartDefinition[0] and put in as settings to strategy
        DataDefinition dataDef = chartDefinitions[0].getDefinition(0);
        settings.set("Symbol", dataDef.symbol);
        settings.set("Timeframe", dataDef.tf);
        settings.set("DateFrom", dataDef.getDateFrom());
        settings.set("DateTo", dataDef.getDateTo());

        symbolsTable = new SymbolsTable();
        String[] symbols = new String[chartDefinitions.length];
        resultKeys.clear();
        for(int i=0; i<chartDefinitions.length; i++) {
            symbolsTable.addToSymbolInfo(chartDefinitions[i].getDefinition(0));
            resultKeys.add(chartDefinitions[i].getDefinition(0).symbol);
        }

        strategy.applySettings(settings);
    }

    private void checkCorrectness() throws Exception {

        if(tradingEngine == null)
            throw new Exception("You have to set TradingEngine in backtester!");

        if(strategy == null)
            throw new Exception("You have to specify a strategy!");

        if(chartDefinitions==null)
            throw new Exception("You have to add at least one chart!");
    }


    private void finishTests(int chartIndex) throws Exception {
        strategy.finishTest();
    }


    public SQResultsGroup getStrategyResults() throws Exception {
        if(strategyResults==null) {
            // Results are computed once and cached; runTest sets the cache back to null so the
            // next call recomputes.
            strategyResults = StrategyResultsComputer.computeResult(strategy, resultKeys, symbolsTable);
        }
        return strategyResults;
    }

    public Backtester setTradingEngine(TradingEngine tradingEngine) throws Exception{
        // Later changes to the engine passed in do not reach this backtester, since it works on
        // its clone.
        this.tradingEngine = tradingEngine.cloneEngine();   // the backtester works on a clone of the engine
        return this;
    }

    public void setPrecision(int precision) {
        backtestingPrecision = precision;
    }

    // add chart to backtest: chart index starts from 0
    public void addChart(ChartDefinition chart) {
        if(chartDefinitions==null) {
            chartDefinitions = new ChartDefinition[1];
            chartDefinitions[0] = chart;
        } else {
            chartDefinitions = Arrays.copyOf(chartDefinitions, chartDefinitions.length+1);
            chartDefinitions[chartDefinitions.length-1] = chart;
        }

        // Simulators are rebuilt on the next runTest, which reloads all chart data.
        dataFeedSimulators = null;   // simulators have to be recreated for the new chart count
    }
}
