/*
 * Reads a JDOM document whose root may hold a Strategy child and a Results child. Each child that
 * is present goes to its own parser, and both parsers fill the same results group. Either child
 * may be missing, and a root with neither leaves the group unchanged.
 */
package com.sysarex.lib.files;

import com.sysarex.lib.results.SQResultsGroup;

import org.jdom2.Document;
import org.jdom2.Element;

public class SQ4XmlParser {
	private SQ4XmlStrategyParser strategyParser;
	private SQ4XmlResultsParser resultsParser;
	
	public SQ4XmlParser() {
		strategyParser = new SQ4XmlStrategyParser();
		resultsParser = new SQ4XmlResultsParser();
	}
	
	public void createStrategyFromXml(Document document, SQResultsGroup sr) throws Exception {
		Element rootNode = document.getRootElement();

		Element topStrategy = rootNode.getChild("Strategy");
		Element topResults = rootNode.getChild("Results");
		
		if(topStrategy != null) {
			strategyParser.addStrategyFromElement(sr, topStrategy);
			String note = topStrategy.getAttributeValue("note");
		}
		
		if(topResults != null) {
			resultsParser.addResultsFromElement(sr, topResults);
		}
	}
}
