/*
 * Holds the data definitions of one chart as an ordered array: slot 0 is the traded data and later
 * slots are additional data. The XML constructor rebuilds slot 0 from the first DataDefinition
 * child. Each further child is derived from slot 0, so only its symbol and timeframe come from the
 * XML.
 */
package com.sysarex.futurelib.backtester;

import com.sysarex.core.settings.XMLSettings;
import com.sysarex.lib.utils.SQUtils;

import java.util.Arrays;
import java.util.List;

import org.jdom2.Element;

public class ChartDefinition implements XMLSettings {
    /**
     * Starts with one empty slot, and each add grows the array by one, so index 0 always stays the
     * traded data.
     */
    private DataDefinition[] tradingDataDef = new DataDefinition[1];
    public boolean use = false;

    public ChartDefinition(DataDefinition dataDef) {
        tradingDataDef[0] = dataDef;
    }


    /**
     * A null or misnamed element leaves slot 0 null and use false. A missing DataDefinitions child
     * makes getChild return null, and the chained getChildren call then throws.
     */
    public ChartDefinition(Element el) {
        if (el == null || !el.getName().equals("ChartDefinition"))
            return;

        String s = el.getChildText("use");
        if (s != null) use = Boolean.valueOf(s);

        List<Element> dataDefinitionList = el.getChild("DataDefinitions").getChildren("DataDefinition");

        int chart = 0;
        for (Element dataDefinitionEl : dataDefinitionList) {
            DataDefinition dataDefinition = new DataDefinition(dataDefinitionEl);

            // The first child replaces slot 0. For example, three children give three entries, and
            // the second and third are rebuilt from the first with only their own symbol and tf.
            if (chart == 0) {
                tradingDataDef[0] = dataDefinition;
            } else {
                addAdditionalData(dataDefinition.symbol, dataDefinition.tf);
            }

            chart++;
        }
    }


    public void addAdditionalData(String symbol, String tf) {
        // The clone of slot 0 supplies spread, slippage, dates, reserve bars and precision; only
        // symbol and tf are replaced.
        DataDefinition dataDef = SQUtils.deepClone(tradingDataDef[0]);
        dataDef.symbol = symbol;
        dataDef.tf = tf;
        dataDef.setBacktestingPrecision(dataDef.getBacktestPrecision());   // rebuilds the hash for the new symbol and tf

        tradingDataDef = Arrays.copyOf(tradingDataDef, tradingDataDef.length + 1);
        tradingDataDef[tradingDataDef.length - 1] = dataDef;
    }

    /**
     * Appends the given definition as it is, with no cloning and no hash rebuild.
     */
    public void addAdditionalData(DataDefinition dataDef) {
        tradingDataDef = Arrays.copyOf(tradingDataDef, tradingDataDef.length + 1);
        tradingDataDef[tradingDataDef.length - 1] = dataDef;
    }

    public DataDefinition getDefinition(int index) {
        return tradingDataDef[index];
    }

    public DataDefinition[] getDefinitions() {
        return tradingDataDef;
    }

    /**
     * Sets one precision on every entry, which also recomputes each entry's hash.
     */
    public void setBacktestingPrecision(int backtestingPrecision) {
        for (DataDefinition dataDef : tradingDataDef) {
            dataDef.setBacktestingPrecision(backtestingPrecision);
        }
    }


    @Override public Element toXml() {
        // Writes use, then each definition in array order, so reading it back restores slot 0
        // first; reserveBars and precision are not written.
        Element chartDefinitionEl = new Element("ChartDefinition").setAttribute("Class", getClass().getName());
        {
            chartDefinitionEl.addContent(new Element("use").setText(Boolean.valueOf(use).toString()));

            Element dataDefinitionsEl = new Element("DataDefinitions").setAttribute("Class", getClass().getName());
            chartDefinitionEl.addContent(dataDefinitionsEl);
            for (DataDefinition data : tradingDataDef) {
                dataDefinitionsEl.addContent(data.toXml());
            }
        }
        return chartDefinitionEl;
    }

    /**
     * Reserved bars are taken from slot 0 alone.
     */
    public int getReservedBars() {
        return tradingDataDef[0].reserveBars;
    }

    public int getDataCount() {
        return tradingDataDef.length;
    }

}
