package com.sysarex.futurelib.backtester.simple;

import com.sysarex.futurelib.backtester.BacktestFeedData;
import com.sysarex.futurelib.backtester.ChartDefinition;
import com.sysarex.futurelib.backtester.DataDefinition;
import com.sysarex.futurelib.backtester.PredefinedSymbolsTable;
import com.sysarex.lib.results.SQOrderList;

import java.math.BigDecimal;
import java.util.ArrayList;

/*
this class simulates loading ticks from dataArrays for backtester
each chart has its DataFeedSimulator - main timeframe + all subtimeframes
 */
public class DataFeedSimulator {

    public final static byte TICKTYPE_UNLOADED = 0;    // tick was not loaded (end of feed)
    public final static byte TICKTYPE_MAINTF = 1;      // in simulator tick was loaded because main timeframe has new candle
    public final static byte TICKTYPE_SUBTF = 2;       // in simulator tick was loaded because some subtimeframe has new candle

    private int[] dataIndex;        // dataIndex[feedNo] holds actual index of tick beeing processed in the test

    private BacktestFeedData[] dataFeeds;
    private ChartDefinition chartDefinition;
    private int backtestingPrecision;

    private DataIndexer[] dataIndexers;                     // dataIndexers for all data sources

    public DataFeedSimulator(ChartDefinition chartDefinition, int backtestingPrecision) throws Exception {
        this.chartDefinition = chartDefinition;
        this.backtestingPrecision = backtestingPrecision;

        // Order matters: indexes read the loaded feeds, and indexers are sized from the chart's
        // definition count.
        prepareData();
        initIndexes();
        initDataIndexers();
    }

    private void initDataIndexers() throws Exception {
        // One indexer per data definition, while dataFeeds holds only unique hashes; loadNextTick
        // pairs them by the same index, so this assumes no duplicate definitions.
        dataIndexers = new DataIndexer[chartDefinition.getDataCount()];
        for(int i=0; i<dataIndexers.length; i++) {
            dataIndexers[i] = new DataIndexer(i, chartDefinition.getDefinition(i));
        }
    }

    public void prepareData() throws Exception {
        ArrayList<BacktestFeedData> tmpFeed = new ArrayList<>();

        for(DataDefinition tdd : chartDefinition.getDefinitions()) {
            // symbol parameters from the symbols table; a tick is worth pointValue*tickSize and
            // prices keep the decimals of the tick size
            tdd.SymbolInfo = PredefinedSymbolsTable.getInstance().recognizeSymbolInfo(tdd.symbol, new SQOrderList(), null);
            tdd.SymbolInfo.tickValueInMoney = tdd.SymbolInfo.pointValue * tdd.SymbolInfo.tickSize;
            tdd.SymbolInfo.decimals = BigDecimal.valueOf(tdd.SymbolInfo.tickSize).stripTrailingZeros().scale();

            String dataHash = tdd.getHash();
            // Definitions with equal hashes share a single feed; the first one seen is kept.
            if(!arrayContainsKey(tmpFeed, dataHash)) {
                // data with this symbol/timeframe combination was not put in feed yet, so put it there
                tmpFeed.add(new BacktestFeedData(tdd));
            }
        }

        dataFeeds = new BacktestFeedData[tmpFeed.size()];
        int i = 0;
        for(BacktestFeedData feedData : tmpFeed) {
            dataFeeds[i] = feedData;
            dataFeeds[i].loadData();
            i++;
        }
    }

    private boolean arrayContainsKey(ArrayList<BacktestFeedData> arr, String key) {
        for(int i=0; i<arr.size(); i++) {
            if(arr.get(i).getHash().equals(key))
                return true;
        }

        return false;
    }

    // init indexes to the first values
    private void initIndexes() throws Exception {
        dataIndex = new int[dataFeeds.length];
        for(int i=0; i<dataFeeds.length; i++)
            dataIndex[i] = dataFeeds[i].data.fromIndex-1;

        // A single feed needs no alignment; it just starts at its own fromIndex.
        if(dataFeeds.length > 1)
            initFirstRealIndex();
    }

    // init startup indexes so all feeds start at the latest common start time
    private void initFirstRealIndex() throws Exception {
        // The start is the latest of the feeds' first tested bars (the bar after their current
        // index), e.g. feeds at 10:00 and 10:15 give 10:15.
        long startTime = -1;
        for(int i=0; i<dataFeeds.length; i++) {
            long dataTime = dataFeeds[i].data.time[dataIndex[i]+1];
            if(dataTime > startTime)
                startTime = dataTime;
        }

        for(int i=0; i<dataFeeds.length; i++) {
            for(int j = dataIndex[i]+1; j < dataFeeds[i].data.length; j++) {
                if(dataFeeds[i].data.time[j]>=startTime) {
                    // One before the first bar at or after the start, so the next tick lands on
                    // it; a feed with no such bar keeps its index.
                    dataIndex[i] = j - 1;
                    break;
                }
            }
        }
    }

    // loads next tick data
    public byte loadNextTick() throws Exception {
        byte loadedTickType = TICKTYPE_UNLOADED;    // tick was not loaded

        // First pass finds the earliest next time over all feeds; the second advances every feed
        // whose next bar has that time.
        long smallestTickTime = Long.MAX_VALUE;
        int nextIndex = 0;

        for(int i=0; i<dataFeeds.length; i++) {
            dataIndexers[i].setUnupdated();

            nextIndex = dataIndex[i]+1;

            if(nextIndex < dataFeeds[i].data.length) {
                long tickTime = dataFeeds[i].data.time[nextIndex];

                if(tickTime < smallestTickTime)
                    smallestTickTime = tickTime;
            }
        }

        for(int i=0; i<dataFeeds.length; i++) {
            nextIndex = dataIndex[i]+1;

            if(nextIndex < dataFeeds[i].data.length) {
                long tickTime = dataFeeds[i].data.time[nextIndex];

                if(tickTime == smallestTickTime) {
                    // this one is the smallest tick time
                    dataIndex[i] = nextIndex;   // let's set new index to this feed
                    dataIndexers[i].updateIndex(tickTime);

                    // Feed 0 is the main timeframe; once it advances the result stays MAINTF even
                    // if subtimeframes also advanced.
                    if(i==0)
                        loadedTickType = TICKTYPE_MAINTF;
                    else if(i>0 && loadedTickType!=TICKTYPE_MAINTF)
                        loadedTickType = TICKTYPE_SUBTF;

                } else if(tickTime > smallestTickTime && !dataIndexers[i].isSet()) {
                    // if is still unset (so this symbol wasn't active before), then let's set it now
                    dataIndex[i] = nextIndex;   // let's set new index to this feed
                    dataIndexers[i].updateIndex(tickTime);

                    if(i==0)
                        loadedTickType = TICKTYPE_MAINTF;
                    else if(i>0 && loadedTickType!=TICKTYPE_MAINTF)
                        loadedTickType = TICKTYPE_SUBTF;
                }
            }
        }

        return loadedTickType;
    }

    // return array of dates for one of datafeed (symbol & timeframe) for actual test
    public long[] getDatesForTest(int dataFeedIndex) {
        return dataFeeds[dataFeedIndex].getDatesForTest();
    }


    public void reset() throws Exception {
        initIndexes();
        initDataIndexers();     // the indexers start again from the first bar too
    }

    public DataIndexer[] getIndexers() {
        return dataIndexers;
    }
}
