/*
 * Keeps a map from parameter code to a FlexibleSettings record holding a display name,
 * description, type code and current value, plus min, max and step for numbers or the option list
 * for combo boxes. Protected add methods build those records, typed getters and setters read or
 * change a value by code and throw ParameterDoesntExistException for an unknown code, and
 * loadSettings and applySettings turn the values into flat settings keyed by seed plus code and
 * back. List parameters keep the selected combo box item as their value, so they are written out
 * as the item's underlying value and looked up again by that value when restored.
 */
package com.sysarex.core.gui.components.multiselectPropertyTable;

import com.sysarex.lib.items.ComboBoxIntItem;
import com.sysarex.lib.items.ComboBoxIntItemList;
import com.sysarex.lib.items.ComboBoxStrItem;
import com.sysarex.lib.items.ComboBoxStrItemList;
import com.sysarex.lib.time.SQTime;
import com.sysarex.lib.utils.FlexibleSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.jfree.util.Log;

public class ParametersTableItemProperties {
	
	/**
	 * Shared by every instance for both printDate and parseDate, so dates are written and read
	 * back in the same short format.
	 */
	public final static SimpleDateFormat df = new SimpleDateFormat(SQTime.shortDateFormat);
	
	/**
	 * Type codes stored under "type"; setPropertyValue, loadSettings and several accessors branch
	 * on them.
	 */
	public final static int TYPE_INT = 1;
	public final static int TYPE_DOUBLE = 2;
	public final static int TYPE_BOOLEAN = 3;
	public final static int TYPE_INT_LIST = 4;
	public final static int TYPE_STR_LIST = 5;
	public final static int TYPE_TIME = 10;
	public final static int TYPE_DATE = 20;
	public final static int TYPE_STRING = 30;
	
	/**
	 * Keyed by parameter code; adding a parameter with an existing code replaces the earlier
	 * record, and the code is also the placeholder name in templates and the last part of each
	 * settings key.
	 */
	protected HashMap<String, FlexibleSettings> properties = new HashMap<String, FlexibleSettings>();
	
	/**
	 * Returns the map field itself, so changes made by the caller affect this item.
	 */
	public HashMap<String, FlexibleSettings> getProperties() {
		return properties;
	}

	/**
	 * Time parameters are kept as a plain int under TYPE_TIME and restored with Integer.valueOf,
	 * like int parameters but without bounds.
	 */
	protected void addTimeParameter(String code, String name, int value) {
		addTimeParameter(code, name, value, (String)null);		
	}
	
	protected void addTimeParameter(String code, String name, int value, String description) {
		FlexibleSettings property = new FlexibleSettings();			
		property.set("name", name);
		property.set("description", description);
		property.set("type", TYPE_TIME);
		property.set("value", value);
		properties.put(code, property);		
	}

	protected void addStringParameter(String code, String name, String value) {
		addStringParameter(code, name, value, (String)null);		
	}

	protected void addStringParameter(String code, String name, String value, String description) {
		FlexibleSettings property = new FlexibleSettings();			
		property.set("name", name);
		property.set("description", description);
		property.set("type", TYPE_STRING);
		property.set("value", value);
		properties.put(code, property);		
	}
	
	protected void addDateParameter(String code, String name, Date value) {
		addDateParameter(code, name, value, (String)null);		
	}
	
	protected void addDateParameter(String code, String name, Date value, String description) {
		FlexibleSettings property = new FlexibleSettings();			
		property.set("name", name);
		property.set("description", description);
		property.set("type", TYPE_DATE);
		property.set("value", value);
		properties.put(code, property);		
	}
	
	protected void addBooleanParameter(String code, String name, boolean value) {
		addBooleanParameter(code, name, value, (String)null);		
	}
	
	protected void addBooleanParameter(String code, String name, boolean value, String description) {
		FlexibleSettings property = new FlexibleSettings();			
		property.set("name", name);
		property.set("description", description);
		property.set("type", TYPE_BOOLEAN);
		property.set("value", value);
		properties.put(code, property);		
	}
	
	/**
	 * min, max and step are stored next to the value; setIntParameterValue does not check against
	 * them.
	 */
	protected void addIntParameter(String code, String name, int value, int min, int max, int step) {
		addIntParameter(code, name, value, min, max, step, (String)null);		
	}
	
	protected void addIntParameter(String code, String name, int value, int min, int max, int step, String description) {
		FlexibleSettings property = new FlexibleSettings();			
		property.set("name", name);
		property.set("description", description);
		property.set("type", TYPE_INT);
		property.set("value", value);
		property.set("min", min);
		property.set("max", max);
		property.set("step", step);
		properties.put(code, property);		
	}
		
	protected void addDoubleParameter(String code, String name, double value, double min, double max, double step) {
		addDoubleParameter(code, name, value, min, max, step, null);
	}
	
	protected void addDoubleParameter(String code, String name, double value, double min, double max, double step, String description) {
		FlexibleSettings property = new FlexibleSettings();			
		property.set("name", name);
		property.set("description", description);
		property.set("type", TYPE_DOUBLE);
		property.set("value", value);
		property.set("min", min);
		property.set("max", max);
		property.set("step", step);
		properties.put(code, property);		
	}
	
	protected void addComboBoxParameter(String code, String name, ComboBoxIntItemList comboboxItemList) {
		addComboBoxParameter(code, name, comboboxItemList, (String)null);		
	}
	
	protected void addComboBoxParameter(String code, String name, ComboBoxStrItemList comboboxItemList) {
		addComboBoxParameter(code, name, comboboxItemList, (String)null);
	}
	
	/**
	 * The first option is preselected, or null when the list is empty.
	 */
	protected void addComboBoxParameter(String code, String name, ComboBoxStrItemList comboboxItemList, String description) {
		FlexibleSettings property = new FlexibleSettings();			
		property.set("name", name);
		property.set("description", description);
		property.set("type", TYPE_STR_LIST);
		property.set("value", comboboxItemList.size()>0 ? comboboxItemList.get(0) : null);
		property.set("list", comboboxItemList);
		properties.put(code, property);		

	}
	
	protected void addComboBoxParameter(String code, String name, ComboBoxIntItemList comboboxItemList, String description) {
		FlexibleSettings property = new FlexibleSettings();		
		property.set("name", name);
		property.set("description", description);
		property.set("type", TYPE_INT_LIST);
		property.set("value", comboboxItemList.size()>0 ? comboboxItemList.get(0) : null);
		property.set("list", comboboxItemList);
		properties.put(code, property);
	}

	/**
	 * Returns the raw stored value, so list parameters yield the combo box item rather than its
	 * number or string.
	 */
	protected Object getParameter(String code) throws ParameterDoesntExistException {
		FlexibleSettings parameter = this.properties.get(code);
		if (parameter == null) {
			throw new ParameterDoesntExistException(code);
		} else {
			return parameter.get("value");
		}
	}	
	
	protected int getIntParameterValue(String code) throws ParameterDoesntExistException {
		FlexibleSettings parameter = this.properties.get(code);
		if (parameter == null) {
			throw new ParameterDoesntExistException(code);
		} else {
			// A list parameter stores a ComboBoxIntItem, so its number is read from the item;
			// every other type is read through getInt.
			if(parameter.getInt("type") == TYPE_INT_LIST) {
				return ((ComboBoxIntItem)parameter.get("value")).value;
			} else {
				return parameter.getInt("value");
			}
			 
		}
	}
	
	protected String getStringParameterValue(String code) throws ParameterDoesntExistException {
		FlexibleSettings parameter = this.properties.get(code);
		if (parameter == null) {
			throw new ParameterDoesntExistException(code);
		} else {
			// Same split as the int getter: string lists hold a ComboBoxStrItem whose value is
			// returned.
			if(parameter.getInt("type") == TYPE_STR_LIST) {
				return ((ComboBoxStrItem)parameter.get("value")).value;
			} else {
				return parameter.getString("value");
			}
			 
		}
	}	

	
	public double getDoubleParameterValue(String code) throws ParameterDoesntExistException {
		FlexibleSettings parameter = this.properties.get(code);
		if (parameter == null) {
			throw new ParameterDoesntExistException(code);
		} else {
			return parameter.getDouble("value");
		}
	}
	
	/**
	 * Casts the stored value, so it expects a date parameter.
	 */
	public Date getDateParameterValue(String code) throws ParameterDoesntExistException {
		FlexibleSettings parameter = this.properties.get(code);
		if (parameter == null) {
			throw new ParameterDoesntExistException(code);
		} else {
			return (Date)parameter.get("value");
		}
	}
	
	/**
	 * Only int and int-list parameters accept a number; any other type raises
	 * IllegalArgumentException.
	 */
	public void setIntParameterValue(String code, int value) throws Exception {
		FlexibleSettings parameter = this.properties.get(code);
		if (parameter == null) {
			throw new ParameterDoesntExistException(code);
		} else {
			if(parameter.getInt("type") == TYPE_INT){
				parameter.set("value", value);
			} else if (parameter.getInt("type") == TYPE_INT_LIST) {
				// list parameters hold the matching combo box item, not the raw number
				ComboBoxIntItemList comboboxIntItemList = (ComboBoxIntItemList)parameter.get("list");
				parameter.set("value", comboboxIntItemList.findItemByValue(value));
			} else {
				throw new IllegalArgumentException("Parameter '" + code + "'must be a integer.");
			}
		}		
	}
	
	/**
	 * Accepts only TYPE_DOUBLE parameters, with no bounds check.
	 */
	public void setDoubleParameterValue(String code, double value) throws Exception {
		FlexibleSettings parameter = this.properties.get(code);
		if (parameter == null) {
			throw new ParameterDoesntExistException(code);
		} else {
			if(parameter.getInt("type") == TYPE_DOUBLE){
				parameter.set("value", value);
			} else {
				throw new IllegalArgumentException("Parameter '" + code + "'must be a double.");
			}
		}
	}
	
	public FlexibleSettings findPropertyByKey(String key)
	{
		return properties.get(key);
	}
	
	/**
	 * Writes one entry per parameter at seed + ".Parameters." + code, e.g.
	 * "Report.FooItem.Parameters.n". List items are reduced to their underlying value and dates to
	 * printDate text so that setPropertyValue can rebuild them from strings; other values are
	 * written as they are.
	 */
	public void loadSettings(String seed, FlexibleSettings settings) {
		seed += ".Parameters.";	
		
		for(Map.Entry<String, FlexibleSettings> entry : properties.entrySet()) {
			String code = entry.getKey();
			FlexibleSettings parameter = entry.getValue();
			if(parameter.getInt("type") == TYPE_INT_LIST) {
				ComboBoxIntItem item = (ComboBoxIntItem)parameter.get("value");
				settings.set(seed + code, item.value);
			} else if (parameter.getInt("type") == TYPE_STR_LIST) {
				ComboBoxStrItem item = (ComboBoxStrItem)parameter.get("value");
				settings.set(seed + code, item.value);
			} else if (parameter.getInt("type") == TYPE_DATE) {
				settings.set(seed + code, printDate((Date)parameter.get("value")));
			} else {
				settings.set(seed + code, parameter.get("value"));
			}
		}
		
	}
	
	/**
	 * Scans every key in the store, not only those under the seed: the seed part is removed and
	 * whatever remains is looked up as a parameter code, and keys whose remainder matches no code
	 * are skipped. Each value reaches setPropertyValue in its toString form.
	 */
	public void applySettings(String seed, FlexibleSettings settings){
		seed += ".Parameters.";
		String[] allKeys = settings.getAllKeys();
		for(String key : allKeys)
		{
			Object value = settings.get(key);		
			key = key.replaceAll(seed, "");
							 
			FlexibleSettings property = findPropertyByKey(key);
			
			if(property != null) {
				setPropertyValue(property, value.toString());
			}
		}
		
	}
	
	/**
	 * Converts the text back to the type recorded in the property; Integer.valueOf and
	 * Double.valueOf throw NumberFormatException on bad text, while an unknown type code leaves
	 * the value unchanged.
	 */
	private void setPropertyValue(FlexibleSettings property, String strValue){
		
		int type = property.getInt("type");
		switch(type)
		{
			case TYPE_BOOLEAN :
				property.set("value", Boolean.valueOf(strValue));
				break;
			case TYPE_DATE :
				// Defaults to the current time, which parseDate also returns when the text does
				// not parse.
				Date date = new Date(); 
				try { date = parseDate(strValue); } catch(Exception e) { Log.error("Exc.", e);}
				property.set("value", date);
				break;
			case TYPE_DOUBLE :
				property.set("value", Double.valueOf(strValue));
				break;
			case TYPE_INT :
				property.set("value", Integer.valueOf(strValue));
				break;
			// Restores the selection by matching the saved number against the option list, so the
			// value stays a combo box item.
			case TYPE_INT_LIST : {
				ComboBoxIntItemList comboboxIntItemList = (ComboBoxIntItemList)property.get("list");
				ComboBoxIntItem itemInt = comboboxIntItemList.findItemByValue(Integer.valueOf(strValue));
				property.set("value", itemInt);
				break;
			}
			case TYPE_STR_LIST : {
				ComboBoxStrItemList comboboxStrItemList = (ComboBoxStrItemList)property.get("list");
				ComboBoxStrItem itemStr = comboboxStrItemList.findItemByValue(strValue);
				property.set("value", itemStr);	
				break;
			} 
			case TYPE_STRING :
				property.set("value", strValue);
				break;	
			case TYPE_TIME :
				property.set("value", Integer.valueOf(strValue));
				break;			
			default :
				break;
		}		
	}
		
	/**
	 * Returns the current date and time rather than failing when the text cannot be parsed with
	 * df.
	 */
	protected Date parseDate(String string)
	{
		Date date = new Date();
		try { 
    		date = df.parse(string);
    	} catch (Exception e) {}
    	
		return date;
	}
	
	/**
	 * Any exception from formatting is swallowed and null is returned instead.
	 */
	protected String printDate(Date date)
	{
		String dateStr = null;
		try { 
			dateStr = df.format(date);
	    } catch (Exception e) {}
		return dateStr;
	}
	
	
}
