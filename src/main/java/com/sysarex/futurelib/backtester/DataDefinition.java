/*
 * Describes one data series for a backtest: symbol, timeframe, costs, date range and reserved
 * bars, plus a hash string used as a cache key. The hash is recomputed only by the constructors
 * and setBacktestingPrecision. Any direct write to symbol, tf or reserveBars therefore needs a
 * setBacktestingPrecision call to refresh it. In XML the timeframe is stored as an integer and the
 * dates as millisecond longs.
 */
package com.sysarex.futurelib.backtester;

import com.sysarex.core.data.SymbolNotFoundException;
import com.sysarex.core.settings.XMLSettings;
import com.sysarex.lib.settings.SQConst;
import com.sysarex.lib.time.SQTime;

import java.io.Serializable;

import org.jdom2.Element;

public class DataDefinition implements XMLSettings, Serializable {
    public String symbol;
    public String tf;
    public double spread;
    public double slippage;
    public double minDistance;
    public int testPrecision;

    /**
     * Cached result of createHash; getHash returns this stored string rather than building a fresh
     * one.
     */
    private String hash;
    private SQTime dateFrom;
    private SQTime dateTo;
    public long lDateFrom;
    public long lDateTo;

    /**
     * Starts null; OhlcDataBinLoader reads dataType from it, so it must be assigned before a
     * binary load.
     */
    public SymbolInfo SymbolInfo = null;

    public int reserveBars;
    private int backtestingPrecision = 1;    // 1 - means same as TF

    public DataDefinition(String symbol, String tf, SQTime dateFrom, SQTime dateTo, int reserveBars, double spread,
                          double slippage, double minDistance) throws SymbolNotFoundException {
        // Passes tf through SQConst.translateTFToInt and delegates; the other constructor turns it
        // back into the string stored in tf.
        this(symbol, SQConst.translateTFToInt(tf), dateFrom, dateTo, reserveBars, spread, slippage, minDistance);
    }

    public DataDefinition(String symbol, int tf, SQTime dateFrom, SQTime dateTo, int reserveBars, double spread,
                          double slippage, double minDistance) throws SymbolNotFoundException {
        this.symbol = symbol;
        this.tf = SQConst.translateTFToString(tf);
        this.dateFrom = dateFrom;
        // lDateFrom mirrors dateFrom in milliseconds; the binary loader compares file rows against
        // these longs.
        this.lDateFrom = dateFrom.getMilis();

        // use time 23:59:59 for series end time (we always test whole days)
        dateTo.setHour(23);
        dateTo.setMinute(59);
        dateTo.setSecond(59);
        // The caller's dateTo object is changed in place and then kept, so the caller also sees
        // the new time of day.
        this.dateTo = dateTo;
        this.lDateTo = dateTo.getMilis();

        this.reserveBars = reserveBars;
        this.spread = spread;
        this.slippage = slippage;
        this.minDistance = minDistance;

        // create unique hash code - read *carefully* what's inside
        hash = createHash();
    }


    /**
     * reserveBars is not in the XML and stays 0; the dates and the hash are rebuilt from the
     * stored times.
     */
    public DataDefinition(Element dataDefinitionEl) {
        // A null or misnamed element leaves every field at its default and the hash null. A
        // missing numeric child makes the valueOf calls throw.
        if (dataDefinitionEl == null || !dataDefinitionEl.getName().equals("DataDefinition"))
            return;

        symbol = dataDefinitionEl.getChildText("symbol");
        tf = SQConst.translateTFToString(Integer.valueOf(dataDefinitionEl.getChildText("tf")));
        spread = Double.valueOf(dataDefinitionEl.getChildText("spread"));
        slippage = Double.valueOf(dataDefinitionEl.getChildText("slippage"));
        minDistance = Double.valueOf(dataDefinitionEl.getChildText("minDistance"));
        lDateFrom = Long.valueOf(dataDefinitionEl.getChildText("lDateFrom"));
        lDateTo = Long.valueOf(dataDefinitionEl.getChildText("lDateTo"));
        dateFrom = new SQTime(lDateFrom);
        dateTo = new SQTime(lDateTo);
        // backtestingPrecision is still 1 here, so a rebuilt hash always ends in [1] until
        // precision is set again.
        hash = createHash();
    }


    /**
     * Example: symbol S, tf string T, reserveBars 100 and precision 1 give S_T_<from>_<to>_100[1].
     * The dates are formatted only to the minute, so seconds never change the key.
     */
    private String createHash() {
        return symbol + "_" + tf + "_" + dateFrom.toDateMinuteString() + "_" + dateTo.toDateMinuteString() + "_" + reserveBars +
                "[" + backtestingPrecision + "]";
    }

    public String getHash() {
        return hash;
    }

    public SQTime getDateFrom() {
        return dateFrom;
    }

    public SQTime getDateTo() {
        return dateTo;
    }

    /**
     * Besides storing precision, this is the only way after construction to rebuild the hash;
     * ChartDefinition calls it just to refresh the key.
     */
    public void setBacktestingPrecision(int backtestingPrecision) {
        this.backtestingPrecision = backtestingPrecision;
        hash = createHash();
    }

    public int getBacktestPrecision() {
        return backtestingPrecision;
    }


    @Override
    public Element toXml() {
        Element dataDefinitionEl = new Element("DataDefinition").setAttribute("Class", getClass().getName());
        {
            dataDefinitionEl.addContent(new Element("symbol").setText(symbol));
            // tf is written as its integer code, which the Element constructor turns back into the
            // string form.
            dataDefinitionEl.addContent(new Element("tf").setText(Integer.toString(SQConst.translateTFToInt(tf))));
            dataDefinitionEl.addContent(new Element("spread").setText(Double.valueOf(spread).toString()));
            dataDefinitionEl.addContent(new Element("slippage").setText(Double.valueOf(slippage).toString()));
            dataDefinitionEl.addContent(new Element("minDistance").setText(Double.valueOf(minDistance).toString()));
            // Dates are written only as millisecond longs; the SQTime objects are rebuilt from
            // them when reading.
            dataDefinitionEl.addContent(new Element("lDateFrom").setText(Long.valueOf(lDateFrom).toString()));
            dataDefinitionEl.addContent(new Element("lDateTo").setText(Long.valueOf(lDateTo).toString()));
        }
        return dataDefinitionEl;
    }

    public SymbolInfo getSymbolInfo() {
        return SymbolInfo;
    }
}
