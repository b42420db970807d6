/*
 * Reads a comma-separated bar file in two passes. parseFile matches the date column against a
 * range and stores startIndex and endIndex as row numbers. loadData then rereads the file and
 * copies the rows between the given bounds into DataArrays. The two methods share the date
 * formatter, and each resets its pattern before use.
 */
package com.sysarex.futurelib.backtester;

import com.sysarex.lib.time.SQTime;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OhlcLoader {
    public static final Logger Log = LoggerFactory.getLogger("OhlcLoader");

    private SimpleDateFormat df = new SimpleDateFormat();

    public int startIndex = -1;
    public int endIndex = -1;

    /**
     * Only the first column is parsed, with a day pattern, so the time within a day is ignored;
     * rows must be sorted, since the scan stops at the first row on or after dateTo.
     */
    public void parseFile(File file, SQTime dateFrom, SQTime dateTo) throws Exception {
        df.applyPattern("yyyy.MM.dd");

        BufferedReader reader = new BufferedReader(new FileReader(file));
        String line = null;

        int index = 0;
        String[] csvColumns = null;
        new SQTime();
        // first we search for dateFrom, not dateFrom ~ dateTo. If date doesn't exist, we start at the previous existing date
        while ((line = reader.readLine()) != null) {
            csvColumns = line.split(",");

            // Date,Time,Open,High,Low,Close,Volumes
            SQTime lineTime = new SQTime(df.parse(csvColumns[0]));

            // Example: if dateFrom falls on a missing day and row 12 holds the next existing day,
            // startIndex becomes 11. Row 0 is kept even when it is later than dateFrom.
            if (startIndex == -1 && lineTime.compareTo(dateFrom) >= 0) {
                startIndex = index;
                if (startIndex > 0 && lineTime.compareTo(dateFrom) > 0)
                    startIndex--;

                Log.debug("Start index found at " + index + " = " + lineTime.toDateString() + " - " + csvColumns[0]);
            }

            // Rows before dateTo only advance the counter.
            if (lineTime.compareTo(dateTo) < 0) {
                index++;
                continue;
            }

            // A row equal to dateTo closes the range on itself; a later row closes it on the row
            // before. For example, if row 40 is the first after dateTo, endIndex is 39.
            endIndex = index;
            if (lineTime.compareTo(dateTo) > 0) {
                endIndex--;
            }

            Log.debug("End index found at " + endIndex + " <= " + lineTime.toDateString());
            break;
        }

        // If no row reached dateTo, the range ends at the last row.
        if (endIndex == -1) {
            endIndex = index - 1;
        }

        reader.close();
    }

    /**
     * Copies rows loadIndex through toIndex inclusive, so the caller's indexes must come from the
     * same file.
     */
    public DataArrays loadData(File file, int loadIndex, int toIndex) throws Exception {
        df.applyPattern("yyyy.MM.dd HH:mm");

        DataArrays mainData = new DataArrays();
        // Example: loadIndex 100 and toIndex 349 allocate 250 bars.
        mainData.initArrays(toIndex - loadIndex + 1);

        BufferedReader reader = new BufferedReader(new FileReader(file));
        String line = null;
        int index = 0;
        String[] csvColumns = null;

        while ((line = reader.readLine()) != null) {
            // Skipped rows are never split or parsed, so only the loaded range has to be well
            // formed.
            if (index < loadIndex) {
                index++;
                continue;
            }

            if (index > toIndex) break;

            // Date,Time,Open,High,Low,Close,Volumes
            csvColumns = line.split(",");

            // Date and time columns are joined and parsed to the minute, unlike parseFile, which
            // reads the date only.
            SQTime lineTime = new SQTime(df.parse(csvColumns[0] + " " + csvColumns[1]));

            // Subtracting loadIndex from the file row places the first loaded row at array slot 0.
            mainData.time[index - loadIndex] = lineTime.getMilis();
            mainData.data[DataArrays.OPEN][index - loadIndex] = Double.parseDouble(csvColumns[2]);
            mainData.data[DataArrays.HIGH][index - loadIndex] = Double.parseDouble(csvColumns[3]);
            mainData.data[DataArrays.LOW][index - loadIndex] = Double.parseDouble(csvColumns[4]);
            mainData.data[DataArrays.CLOSE][index - loadIndex] = Double.parseDouble(csvColumns[5]);
            mainData.data[DataArrays.VOLUME][index - loadIndex] = Double.parseDouble(csvColumns[6]);

            index++;
        }

        reader.close();

        return mainData;

    }


}
