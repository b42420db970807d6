package com.sysarex.futurelib.backtester;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.plugin.SQChangeListener;
import com.sysarex.lib.time.SQTime;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataSource {
    public static final Logger Log = LoggerFactory.getLogger("DataSource");

    /**
     * Lazy singleton with no synchronisation; concurrent first calls can create two instances.
     */
    private static DataSource instance;
    private ArrayList<SQChangeListener> changeListeners = new ArrayList<SQChangeListener>();

    public static DataSource getInstance() {
        if (instance == null)
            instance = new DataSource();

        return instance;
    }


    private HashMap<String, DataArrays> dataCache = new HashMap<String, DataArrays>();


    /**
     * Loads once per hash; later calls return a new wrapper sharing the cached arrays. Islands
     * backtest in parallel, so the cache is used by one thread at a time.
     */
    public synchronized DataArrays getData(DataDefinition dataDef) throws Exception {
        String key = dataDef.getHash();
        if (!dataCache.containsKey(key)) {
            dataCache.put(key, loadData(dataDef));
        }

        return new DataArrays(dataCache.get(key));
    }

    public DataArrays getDataWithPrecision(DataDefinition dataDef, int precision) throws Exception {
        if (precision == 1)
            return getData(dataDef);

        // TODO: precision != 1
        throw new Exception("Not implemented yet!");
    }


    public DataArrays loadData(DataDefinition dataDef) throws Exception {
        // File is <dataPath>/tests/data/<symbol>_<tf>.csv.
        String fileName = MainApp.getDataPath() + "/tests/data/" + dataDef.symbol + "_" + dataDef.tf + ".csv";
        File file = new File(fileName);

        if (!file.exists() || file.isDirectory()) {
            throw new Exception("Data file '" + fileName + "' doesn't exist!");
        }

        // parse file to find start and end lines
        OhlcLoader loader = new OhlcLoader();
        loader.parseFile(file, dataDef.getDateFrom(), dataDef.getDateTo());

        int fromIndex = loader.startIndex;
        int toIndex = loader.endIndex;
        // Starts reserveBars earlier so indicators have history; e.g. start 500 and 100 reserved
        // loads from 400.
        int loadIndex = fromIndex - dataDef.reserveBars;

        // With too little history, loading starts at 0 and the test start moves forward, e.g.
        // start 30 and 100 reserved becomes start 100.
        if (loadIndex < 0) {
            loadIndex = 0;
            fromIndex = loadIndex + dataDef.reserveBars;   // shift fromIndex to have requested amount of reserved bars
        }

        // Only throws when the end is 100 or more rows before the start.
        if (toIndex <= fromIndex - 100) {
            throw new Exception("Too little data in 'fileName'");
        }

        // load data
        DataArrays data = loader.loadData(file, loadIndex, toIndex);
        // Tested bars begin right after the reserved ones in the loaded array.
        data.fromIndex = dataDef.reserveBars;  // note: this is index in new data
        SQTime loadDate = new SQTime(data.time[0]);
        SQTime fromDate = new SQTime(data.time[data.fromIndex]);
        SQTime toDate = new SQTime(data.time[data.length - 1]);
        Log.info("(1) Loaded data from [" + loadDate.toDateString() + "] " + fromDate.toDateString() + " to " + toDate.toDateString());

        return data;
    }

    public void clearCache() {
        dataCache.clear();
    }


}
