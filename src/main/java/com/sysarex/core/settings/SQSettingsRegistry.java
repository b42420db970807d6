/*
 * Process-wide lookup from name to SQSettings, behind a lazily created single instance. Names are
 * lowercased on both add and get, so lookups ignore case.
 */
package com.sysarex.core.settings;

import com.sysarex.lib.settings.SQSettings;

import java.util.HashMap;

/**
 * SQSettings registry
 * This is used to register SQSettings objects by a name, then to retreive
 * them by the name.
 * 
 */
public class SQSettingsRegistry {
	
	private static SQSettingsRegistry instance = null;
	
	private HashMap<String, SQSettings> settingsMap = null;
	
	
	public SQSettingsRegistry() {
		settingsMap = new HashMap<String, SQSettings>();
	}
	
	
	public static SQSettingsRegistry getInstance() {
		if (instance == null) {
			instance = new SQSettingsRegistry();
		}
		
		return (instance);
	}
	
	
	public static SQSettings get(String settingName) throws NonexistingSettingException {
		return (getInstance()._get(settingName));
	}
	
	
	private SQSettings _get(String settingName) throws NonexistingSettingException {
		String key = settingName.toLowerCase();
		// For example, after add("Backtest", s), get("BACKTEST") returns s. An unknown name throws
		// with the name as given, not lowercased.
		if (settingsMap.containsKey(key)) {
			return (settingsMap.get(key));
		}
		throw(new NonexistingSettingException(settingName));
	}
	
	
	
	public static void add(String settingName, SQSettings settings) {
		getInstance()._add(settingName, settings);
	}
	
	private void _add(String settingName, SQSettings settings) {
		// Adding under an existing name, in any letter case, replaces the earlier settings.
		settingsMap.put(settingName.toLowerCase(), settings);
	}
	
}
