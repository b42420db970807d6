/*
 * Represents one row of the parameters table: a name, an optional template filled from the
 * inherited parameter map, and a used flag. The flag and the parameters are saved to and restored
 * from FlexibleSettings under a prefix extended by the concrete class's simple name, so each
 * subclass keeps separate entries.
 */
package com.sysarex.core.gui.components.multiselectPropertyTable;

import com.sysarex.lib.utils.FlexibleSettings;

import java.util.Date;
import java.util.Map;

public abstract class ParametersTableItem extends ParametersTableItemProperties {

	public String name = null;
	public String formatedName = null;
	public String note = null;
	
	private boolean used = false;
	public String _text = null;
	public boolean editable = true;
	
	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public String getName() {
		return name;
	}

	public String getFormatedName() {
		return formatedName;
	}

	public String getNote() {
		return note;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFormatedName(String formatedName) {
		this.formatedName = formatedName;
	}
	
	public void setNote(String note) {
		this.note = note;
	}
	
	/**
	 * Replaces each "{code}" in the template with that parameter's value, "?" when the value is
	 * null and printDate output for a Date; e.g. "Top {n}" with n = 5 gives "Top 5". With no
	 * template the plain name is returned.
	 */
	public String getReplacedFormatedName() {
		if(formatedName == null) return name;
		String replacedName = formatedName;
		for(Map.Entry<String, FlexibleSettings> entry : properties.entrySet()) {
			FlexibleSettings property = entry.getValue();
			String key = entry.getKey();
			Object value = property.get("value");
			String text = "?";
			if(value != null) {
				if(value instanceof Date) text = printDate((Date)value);
				else text = value.toString();
			}
			replacedName = replacedName.replace("{"+key+"}", text);
		}
		 
		return replacedName;
	}
	
	@Override
	public void loadSettings(String seed, FlexibleSettings settings) {
		seed += "." + getClass().getSimpleName();
		settings.set(seed + ".Use", used);
		super.loadSettings(seed, settings);
	}
	
	@Override
	public void applySettings(String seed, FlexibleSettings settings) {
		// Must extend the seed exactly as loadSettings does, e.g. "Report" becomes
		// "Report.FooItem", or the stored keys are not found.
		seed += "." + getClass().getSimpleName();
		if(settings.contains(seed + ".Use")) used = Boolean.valueOf(settings.get(seed + ".Use").toString());
		super.applySettings(seed, settings);
	}

}
