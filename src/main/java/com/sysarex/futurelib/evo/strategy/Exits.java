package com.sysarex.futurelib.evo.strategy;

import com.sysarex.core.utils.XmlExportConfig;
import com.sysarex.futurelib.evo.block.exit.ExitBlock;

import java.util.ArrayList;

import org.jdom2.Element;

/**
 * The exit blocks of one rule; each is processed on every bar while a position is held.
 */
public class Exits extends ArrayList<ExitBlock> {

	/**
	 * One line per exit, in list order. An empty list prints as an empty string.
	 */
	public String print() {
		StringBuilder buffer = new StringBuilder();
		for (ExitBlock exit : this) {
			buffer.append(exit.print()).append('\n');
		}
		return buffer.toString();
	}

	public Element getXml(XmlExportConfig cfg) throws Exception {
		Element element = new Element("Exits");
		for (ExitBlock exit : this) {
			element.addContent(exit.getXml(cfg, null));
		}
		return element;
	}
}
