/*
 * Reads each child of the Results element as one result and stores it in the group under the
 * child's Symbol attribute. When NotNull is "1", a result is created, with settings parsed from
 * its Settings child if SettingsNotNull is also "1". Any other NotNull value stores null for that
 * symbol. NotNull must always be present, and SettingsNotNull must be present whenever NotNull is
 * "1".
 */
package com.sysarex.lib.files;

import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.settings.SQSettings;

import java.util.List;

import org.jdom2.Element;

class SQ4XmlResultsParser {
	
	public void addResultsFromElement(SQResultsGroup sr, Element elResults) throws Exception {
		List lResults = elResults.getChildren();
		
		for(int i=0; i<lResults.size(); i++) {
			Element elResult = (Element)lResults.get(i);
			
			String symbol = elResult.getAttributeValue("Symbol");
			String notNull = elResult.getAttributeValue("NotNull");
			
			if(notNull.equals("1")) {
				String settingsNotNull = elResult.getAttributeValue("SettingsNotNull");
				
				if(settingsNotNull.equals("1")) {
					// settings from XML
					SQSettings settings = new SQSettings();
					settings.parseFromXml(elResult.getChild("Settings"));
					
					sr.setResult(symbol, new SQResult(settings));
				} else {
					// settings: none
					sr.setResult(symbol, new SQResult());
				}
			} else {
				sr.setResult(symbol, null);
			}
		}
	}
	
	
}
