/*
 * XML export for exits without parameters: a single element named after the simple class name,
 * with the canonical class name as its Class attribute.
 */
package com.sysarex.futurelib.evo.block.exit;

import com.sysarex.core.utils.XmlExportConfig;

import org.jdom2.Element;

abstract class NoParamsExitBlock extends ExitBlock
{

    public NoParamsExitBlock()
    {
    }

    @Override
    public Element getXml(XmlExportConfig cfg, Object o) throws Exception
    {
        Element e = new Element(this.getClass().getSimpleName());
        e.setAttribute("Class", this.getClass().getCanonicalName());

        return e;
    }
    
}
