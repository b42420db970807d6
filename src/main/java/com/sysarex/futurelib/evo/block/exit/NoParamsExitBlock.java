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
        // The element name is the display name, so names with spaces, such as "Exit Next Bar", are
        // not valid XML element names.
        Element e = new Element(this.name);
        e.setAttribute("Class", this.getClass().getCanonicalName());

        return e;
    }
    
}
