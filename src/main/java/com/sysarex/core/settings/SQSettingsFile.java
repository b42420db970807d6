/*
 * Saves and loads SQSettings as XML files and keeps one last-used settings file per plugin. Saving
 * asks plugin listeners, through a global event, to fill an empty SQSettings, then writes the
 * plain entries, charts, slot configurations, exit and action blocks, trading options and
 * out-of-sample periods. Loading reverses this and hands the result to listeners through another
 * event. Plain entries carry a Class attribute so that createInstance can rebuild them by
 * reflection.
 */
package com.sysarex.core.settings;

import com.sysarex.futurelib.backtester.ChartDefinitions;
import com.sysarex.futurelib.evo.ReflectionUtils;
import com.sysarex.futurelib.evo.block.BlockDefs;
import com.sysarex.futurelib.evo.strategy.SlotConfigurations;
import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.files.XmlFile;
import com.sysarex.lib.plugins.SQGlobalEventMsg;
import com.sysarex.lib.plugins.SQGlobalEvents;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.time.SQTime;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Map;

import org.jdom2.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SQSettingsFile {

	public static final Logger Log = LoggerFactory.getLogger("SQSettingsFile");

	public static final String LAST_SETTINGS_POSTFIX = "LastSettings";

	
	///////////////////////////////////////////////////
	// lastSettings
	
	public static void applyLastSettings(String pluginName) throws Exception {
		// A missing file means nothing has been saved yet for this plugin, so the call returns
		// without firing any event.
		String fPath = getLastSettingFilePath(pluginName);

        File f = new File(fPath);
        if (!f.exists()) {
        	return;
        }
		
		SQSettings settings = load(fPath, pluginName);
		SQGlobalEvents.getInstance().callChangeEvent(SQGlobalEventMsg.addPrefix("ApplyTabSettings", pluginName), settings);
	}
	
	public static void saveLastSettings(String pluginName) throws Exception {
		SQSettings settings = new SQSettings();
		// Listeners for the prefixed event copy their current state into the empty settings
		// object, and this must happen before save writes it out.
		SQGlobalEvents.getInstance().callChangeEvent(SQGlobalEventMsg.addPrefix("LoadTabSettings", pluginName), settings);
		save(getLastSettingFilePath(pluginName), settings);
	}
	
	private static String getLastSettingFilePath(String pluginName) {
		// For example, plugin name Foo gives the data path followed by
		// /settings/FooLastSettings.xml.
		return MainApp.getDataPath() + "/settings/" + pluginName + LAST_SETTINGS_POSTFIX + ".xml";		
	}
	
	
	///////////////////////////////////////////////////
	// XML methods	
	

	public static SQSettings load(String fPath, String pluginName) throws Exception {
		SQSettings settings = new SQSettings();
		
		try {
			XmlFile xml = new XmlFile();
			xml.openFile(fPath);
			
			while (xml.hasNextElement()) {

				// Errors are caught per element, so one bad element is logged and skipped while
				// the rest of the file still loads. Only failures outside this loop, such as
				// opening the file, are rethrown.
				try {
					Element el  = xml.getNext();
					if (el.getName().equals("TradingOptions")) {
						for (Element elOption : el.getChildren("Option")) {
							settings.setTradingOption(elOption.getAttributeValue("Key"), Boolean.parseBoolean(elOption.getText()));
						}
						continue;
					} else if (el.getName().equals("OutOfSample")) {
						loadOutOfSample(el, settings);
						continue;
					}
					// This runs before the name checks below, so every element except trading
					// options and out-of-sample needs a Class attribute. Without one,
					// createInstance throws and the element is skipped.
					Object value = createInstance(el);
					
					if (el.getName().equals("ChartDefinitions")) {
						settings.setCharts(new ChartDefinitions(el));
					} else if (el.getName().equals("SlotConfigurations")) {
						settings.setSlotConfigurations(new SlotConfigurations(el));
					} else if (el.getName().equals("ExitBlocks")) {
						settings.getExitBlocks().addAll((BlockDefs) value);
					} else if (el.getName().equals("ActionBlocks")) {
						settings.getActionBlocks().addAll((BlockDefs) value);
					} else {
						// Any other element name becomes a plain settings key, with the rebuilt
						// object as its value.
						settings.set(el.getName(), value);
					}
					
				} catch (Exception e) {
					Log.error("Exc.", e);
				}
			}
			return (settings);
			
		} catch (Exception e) {
			Log.error("Exc.", e);
			throw e;
		}
	}
	
	
	
	public static void save(String fPath, SQSettings settings) throws Exception {
		try {
			XmlFile xml = new XmlFile();
			xml.addRootNode("Settings");

			for(Map.Entry<String,Object> entry : settings.getAll().entrySet()) {
				String key = entry.getKey();
				Object value = entry.getValue();
				
				// XMLSettings values write their own element, and a null from toXml drops the
				// entry. Other values are written as text with their class name; for example,
				// Integer 5 under key Depth becomes an element named Depth with text 5 and Class
				// java.lang.Integer, and load later passes that text to a String constructor of
				// that class.
				if (value instanceof XMLSettings) {
					Element el = ((XMLSettings) entry.getValue()).toXml();
					if (el == null) {
						continue;
					}
					xml.addContent(el);
				} else {
					Element el = new Element(key).
							setText(value.toString()).
							setAttribute("Class", value.getClass().getName());
					xml.addContent(el);
				}
			}
			
			// add special objects to XML
			xml.addContent(settings.getCharts().toXml());
			if (settings.getSlotConfigurations() != null) xml.addContent(settings.getSlotConfigurations().toXml());
			
			xml.addContent(new Element("ExitBlocks").setContent(settings.getExitBlocks().toXml()).setAttribute("Class", settings.getExitBlocks().getClass().getName()));
			xml.addContent(new Element("ActionBlocks").setContent(settings.getActionBlocks().toXml()).setAttribute("Class", settings.getActionBlocks().getClass().getName()));
			
			Element elOptions = new Element("TradingOptions");
			for (Map.Entry<String, Object> option : settings.getTradingOptions().entrySet()) {
				elOptions.addContent(new Element("Option").setAttribute("Key", option.getKey()).setText(option.getValue().toString()));
			}
			xml.addContent(elOptions);
			
			Element elOutOfSample = new Element("OutOfSample");
			// The three periods are written with a 1-based Index and with From and To in
			// milliseconds. Unset periods are left out, so loading does not set them.
			SQTime[][] periods = { settings.getOutOfSample1(), settings.getOutOfSample2(), settings.getOutOfSample3() };
			for (int i = 0; i < periods.length; i++) {
				if (periods[i] != null) {
					elOutOfSample.addContent(new Element("Period").setAttribute("Index", Integer.toString(i + 1))
							.setAttribute("From", Long.toString(periods[i][0].getMilis())).setAttribute("To", Long.toString(periods[i][1].getMilis())));
				}
			}
			xml.addContent(elOutOfSample);
			
			xml.writeToFile(fPath);
			
		} catch (Exception e) {
			Log.error("Exc.", e);
			throw e;
		}
	}
	
	
	private static void loadOutOfSample(Element el, SQSettings settings) {
		for (Element elPeriod : el.getChildren("Period")) {
			SQTime from = new SQTime(Long.parseLong(elPeriod.getAttributeValue("From")));
			SQTime to = new SQTime(Long.parseLong(elPeriod.getAttributeValue("To")));
			// Index values other than 1 to 3 are ignored. A missing or non-numeric From or To
			// throws above, which ends this element's remaining periods and is logged by load.
			switch (elPeriod.getAttributeValue("Index")) {
			case "1": settings.setOutOfSample1(from, to); break;
			case "2": settings.setOutOfSample2(from, to); break;
			case "3": settings.setOutOfSample3(from, to); break;
			}
		}
	}
	
	public static Object createInstance(Element el) throws Exception {
		Object value;
		Constructor constructor;

		String className = el.getAttributeValue("Class");
		if (className == null) {
			throw new Exception("Missing 'Class' attribute. Element=" + el.getName());
		}
		Class newClass = Class.forName(className);
		// XMLSettings classes are rebuilt from the whole element, and all other classes from its
		// text, using a constructor found for a single String parameter.
		if (XMLSettings.class.isAssignableFrom(newClass)) {
			constructor = ReflectionUtils.findKnownConstructor(newClass, Element.class);
			value = constructor.newInstance(el);
		} else {
			constructor = ReflectionUtils.findKnownConstructor(newClass, String.class);
			value = constructor.newInstance(el.getText());
		}
		
		return (value);
	}

	
}
