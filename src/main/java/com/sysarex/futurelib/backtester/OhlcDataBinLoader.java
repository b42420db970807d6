/*
 * Loads one binary bar file for a DataDefinition into DataArrays in two passes over the file.
 * parseFile finds the rows covering lDateFrom to lDateTo. loadData then reads the file again and
 * copies rows from the load index to endIndex. Rows come from the inherited reader through
 * openFile, readData and tickData. startIndex and endIndex are instance state that the first pass
 * sets and the reserve logic shifts, so each instance serves a single load.
 */
package com.sysarex.futurelib.backtester;

import com.sysarex.core.data.OhlcDataBinReader;
import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.time.SQTime;

import java.io.File;
import java.text.SimpleDateFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OhlcDataBinLoader extends OhlcDataBinReader {
    public static final Logger Log = LoggerFactory.getLogger("OhlcDataBinLoader");

    /**
     * File row positions; both stay -1 until parseFile finds them.
     */
    public int startIndex = -1;
    public int endIndex = -1;

    private DataDefinition dataDef;
    private SimpleDateFormat df = new SimpleDateFormat();


    public OhlcDataBinLoader(DataDefinition dataDef) {
        this.dataDef = dataDef;
        // The path is built from the data path, the tests/data folder and symbol_tf with a .bin
        // suffix.
        fileName = MainApp.getDataPath() + "/tests/data/" + dataDef.symbol + "_" + dataDef.tf + ".bin";
    }


    public DataArrays loadData() throws Exception {
        int row = 0;

        try {
            // parse file to find start and end lines
            parseFile();

            int loadIndex = 0;

            SymbolInfo si = dataDef.getSymbolInfo(); 
            // For data type 2 the reserved bars come from inside the requested range: loading
            // starts at startIndex and testing starts reserveBars rows later. Otherwise loading
            // starts reserveBars rows before startIndex.
            if (si.dataType == 2) {
                
                // load from the start index and move the start past the reserved bars
                loadIndex = startIndex;
                startIndex += dataDef.reserveBars; 
                            		
            } else {
                loadIndex = startIndex - dataDef.reserveBars;

                // Example: startIndex 30 and reserveBars 50 give loadIndex -20, so loading starts
                // at row 0 and startIndex moves to 50, which keeps 50 reserved bars ahead of it.
                if (loadIndex < 0) {
                    loadIndex = 0;
                    startIndex = loadIndex + dataDef.reserveBars;   // shift fromIndex to have requested amount of reserved bars
                }
            
            }

            // Rejects the range only when endIndex is at least 100 rows below startIndex. For
            // example, startIndex 500 with endIndex 400 throws, while endIndex 401 passes.
            if (endIndex <= startIndex - 100) {
                throw new Exception("Too little data in 'fileName'");
            }


    		// load data
            df.applyPattern("yyyy.MM.dd HH:mm");


            int index = 0;
            DataArrays mainData = new DataArrays();
            // Sized for rows loadIndex through endIndex inclusive; for example, 10 to 109 gives
            // 100 bars.
            mainData.initArrays(endIndex - loadIndex + 1);
            openFile();

            SQTime lineTime = new SQTime();

            // Second pass from the start of the file: rows before loadIndex are skipped and
            // reading stops after endIndex. row counts every row read, for the error message.
            while (readData()) {
                row++;

                if (index < loadIndex) {
                    index++;
                    continue;
                }

                if (index > endIndex) break;

                lineTime.set(tickData.time);

                // Subtracting loadIndex from the file row maps the first loaded row to array slot
                // 0.
                mainData.time[index - loadIndex] = lineTime.getMilis();
                mainData.data[DataArrays.OPEN][index - loadIndex] = tickData.open;
                mainData.data[DataArrays.HIGH][index - loadIndex] = tickData.high;
                mainData.data[DataArrays.LOW][index - loadIndex] = tickData.low;
                mainData.data[DataArrays.CLOSE][index - loadIndex] = tickData.close;
                mainData.data[DataArrays.VOLUME][index - loadIndex] = tickData.volume;

                index++;
            }

            reader.close();


            // In every branch startIndex minus loadIndex equals reserveBars, so fromIndex points
            // at the shifted startIndex inside the new array.
            mainData.fromIndex = dataDef.reserveBars;  // note: this is index in new data
            SQTime loadDate = new SQTime(mainData.time[0]);
            SQTime fromDate = new SQTime(mainData.time[mainData.fromIndex]);
            SQTime toDate = new SQTime(mainData.time[mainData.length - 1]);
            Log.info("(2) Loaded data from [" + loadDate.toDateString() + "] " + fromDate.toDateString() + " to " + toDate.toDateString());


            return mainData;

        } catch (Exception e) {
            // Any failure, including a missing file, is logged and rethrown as a new exception. It
            // names the row count and hashCode, which DataDefinition does not override, rather
            // than getHash; the original is not attached as the cause.
            Log.error("Unable to load data " + dataDef.hashCode(), e);
            throw new Exception("Unable to load data " + dataDef.hashCode() + ", row: " + row);
        }

    }


    /**
     * First pass: scans rows in order and stops at the first row at or after lDateTo, so the file
     * must be sorted by time.
     */
    private void parseFile() throws Exception {
        df.applyPattern("yyyy.MM.dd");

        File file = new File(fileName);
        if (!file.exists() || file.isDirectory()) {
            throw new Exception("Data file '" + file.getAbsolutePath() + "' doesn't exist!");
        }

        openFile();
        int index = 0;

        while (readData()) {
            long lineTime = tickData.time;
            // we search for dateFrom, not dateFrom ~ dateTo. If date doesn't exists, we shift start to next existing date
            if (startIndex == -1 && lineTime >= dataDef.lDateFrom) {
                // startIndex is the first row timed at or after lDateFrom; when lDateFrom falls
                // between two rows, the later row is used.
                startIndex = index;

                Log.debug("Start index found at " + index + " = " + SQTime.toDateString(lineTime));
            }

            // Rows before lDateTo only advance the counter.
            if (lineTime < dataDef.lDateTo) {
                index++;
                continue;
            }

            // A row exactly at lDateTo ends the range on itself, and a later row ends it on the
            // row before. For example, if row 8 is before lDateTo and row 9 after, endIndex is 8.
            endIndex = index;
            if (lineTime > dataDef.lDateTo) {
                endIndex--;
            }

            Log.debug("End index found at " + index + "  " + endIndex + " = " + SQTime.toDateString(lineTime) + " " + SQTime.toDateMinuteString(lineTime) +" > " + SQTime.toDateMinuteString(dataDef.lDateTo));
            break;
        }

        if (endIndex == -1) {
            // If no row reaches lDateTo, the range ends at the last row read, since index has
            // counted every row.
            endIndex = index - 1;
        }

        reader.close();
    }
}
