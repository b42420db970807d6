/*
 * A list of chart definitions that reads and writes itself as a ChartDefinitions XML element, with
 * one ChartDefinition child per entry in list order.
 */
package com.sysarex.futurelib.backtester;

import com.sysarex.core.settings.XMLSettings;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

public class ChartDefinitions extends ArrayList<ChartDefinition> implements XMLSettings {

    public ChartDefinitions() {
    }

    /**
     * A null or misnamed element gives an empty list; otherwise each ChartDefinition child is
     * parsed and appended in document order.
     */
    public ChartDefinitions(Element el) {
        if (el == null || !el.getName().equals("ChartDefinitions"))
            return;

        List<Element> chartDefinitionList = el.getChildren("ChartDefinition");
        for (Element chartDefinitionEl : chartDefinitionList) {
            add(new ChartDefinition(chartDefinitionEl));
        }
    }


    @Override
    public Element toXml() {
        Element chartDefinitionsEl = new Element("ChartDefinitions").setAttribute("Class", getClass().getName());
        {
            for (ChartDefinition d : this) {
                chartDefinitionsEl.addContent(d.toXml());
            }
        }
        return chartDefinitionsEl;
    }

}
