/*
 * Market-order entry with no price inputs: executeAction buys when mode is positive and sells
 * short otherwise, and getXml writes an Action element wrapping an EnterAtMarket child that
 * carries the class name.
 */
package com.sysarex.futurelib.evo.block.action;

import com.sysarex.core.utils.XmlExportConfig;
import com.sysarex.futurelib.backtester.DataSeries;
import com.sysarex.lib.results.SQStrategy;
import com.sysarex.lib.utils.SQUtils;

import org.jdom2.Element;

public class EnterAtMarket extends ActionBlock
{
    public EnterAtMarket()
    {
        name = "EnterAtMarket";
        author = "Jordan Blake";
        version = "1.0";
        description = "Enter At Market";
    }
    
    @Override
    public Element getXml(XmlExportConfig cfg, Object o)
    {       
        Element r = new Element("Action");
        
        Element eq = new Element("EnterAtMarket");
        eq.setAttribute("Class", getClass().getCanonicalName());
        r.addContent(eq);        
                
        return r;
    }
    
    @Override
    public ActionBlock negate()
    {
        // Direction comes from mode at execution time, not from the block, so the negated form is
        // just a deep copy.
        return SQUtils.deepClone(this);
    }

    @Override
    public void executeAction(int mode, SQStrategy m, DataSeries d, double qty)
    {
        if (mode > 0)
            m.EnterLongAtMarket(qty);
        else
            m.EnterShortAtMarket(qty);
    }
}
