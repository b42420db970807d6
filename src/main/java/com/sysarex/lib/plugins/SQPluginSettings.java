/*
 * Reads and writes plugin settings as key=value text lines on top of FlexibleSettings. Loading
 * passes each line to parseLine, which stores the trimmed value as a string. Saving writes the
 * entries sorted by key, turning known value types into text and skipping the rest.
 */
package com.sysarex.lib.plugins;

import com.sysarex.lib.files.LineByLineFileReader;
import com.sysarex.lib.items.ComboBoxIntItem;
import com.sysarex.lib.items.ComboBoxStrItem;
import com.sysarex.lib.time.SQTime;
import com.sysarex.lib.utils.FlexibleSettings;
import com.sysarex.lib.utils.SQUtils;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

public class SQPluginSettings extends FlexibleSettings {

	public SQPluginSettings() {
		
	}
	
	public SQPluginSettings(File f) throws Exception {
		try {
			loadFromFile(f);
		} catch(Exception e) {
			// Any load failure is rethrown wrapped, with the original as its cause.
			throw new Exception("ERROR!!! Invalid PluginSettings file!? Exc.", e);
		}
	}
	
	private void parseLine(String line) {
		String[] values = line.split("=");
		// Lines without a non-empty value after '=' are ignored, including blank lines and "key=".
		// Only the text up to a second '=' is kept, so "a=b=c" stores "b".
		if (values.length < 2) return;
		String key = values[0].trim();
		String value = values[1];
		if (value.indexOf("//") != -1) {
			value = value.substring(0, value.indexOf("//")); // remove comments
		}
		value = value.trim();
		set(key, value);
	}

	public void loadFromFile(File f) throws Exception {
		LineByLineFileReader lineReader = new LineByLineFileReader(f);
		while (lineReader.hasNextLine()) {
			String line = lineReader.getNextLine();
			parseLine(line);
		}
	}

	public void saveToFile(File f) throws Exception {
		String text = "";
		// Copying into a TreeMap writes the file in key order.
		TreeMap<String, Object> treeMap = new TreeMap<String, Object>(getAll());
		String strValue = null;
		for (Map.Entry<String, Object> entry : treeMap.entrySet()) {
			Object value = entry.getValue();
			strValue = null;
			if (value instanceof String) {
				strValue = (String) value;
			} else if (value instanceof Boolean) {
				strValue = ((Boolean)value).toString();
			} else if (value instanceof Byte) {
				strValue = ((Byte)value).toString();
			} else if (value instanceof Integer) {
				strValue = ((Integer)value).toString();
			} else if (value instanceof Long) {
				strValue = ((Long)value).toString();
			} else if (value instanceof Float) {
				strValue = ((Float)value).toString();
			} else if (value instanceof Double) {
				strValue = ((Double)value).toString();
			} else if (value instanceof SQTime) {
				// SQTime is saved as its milliseconds and combo items as their value field, so
				// reloading gives plain strings.
				strValue = ((Long)((SQTime)value).getMilis()).toString();
			} else if (value instanceof ComboBoxIntItem) {
				strValue = ((Integer)((ComboBoxIntItem)value).value).toString();
			} else if (value instanceof ComboBoxStrItem) {
				strValue = ((ComboBoxStrItem)value).value;
			}
			
			// Values of other types, and null values, are left out of the file.
			if (strValue == null) continue;

			text += entry.getKey() + "=" + strValue + "\n";
		}
		SQUtils.stringToFile(f, text);
	}
	
}
