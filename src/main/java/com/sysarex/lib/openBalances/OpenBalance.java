/*
 * Holds one open-balance snapshot taken at a timestamp, and converts it to and from a JDOM
 * element.
 */
package com.sysarex.lib.openBalances;

import org.jdom2.Element;

/**
 * Open Balance class
 */

public class OpenBalance {

    public long time;
    public double openBalance = 0;
    public int openPositions = 0;

    public OpenBalance(long time) {
        this.time = time;
    }

    // ------------------------------------------------------------------------

    @Override
    public OpenBalance clone() {

        // All fields are primitives, so the copy shares no state with the original.
        OpenBalance clone = new OpenBalance(this.time);
        clone.openBalance = this.openBalance;
        clone.openPositions = this.openPositions;
        return clone;
    }

    // ------------------------------------------------------------------------

    public Element toXml() {

        Element elOpenBalance = new Element("OpenBalance");
        // Only time and balance are written, so openPositions comes back as 0 after a round trip
        // through XML.
        elOpenBalance.addContent(new Element("time").setText(time + ""));
        elOpenBalance.addContent(new Element("value").setText("" + openBalance));
        return elOpenBalance;
    }

    // ------------------------------------------------------------------------
    public OpenBalance(Element el) {
        // A missing or non-numeric child makes these parse calls throw.
        this.time = Long.parseLong(el.getChildText("time"));
        this.openBalance = Double.parseDouble(el.getChildText("value"));
    }
}
