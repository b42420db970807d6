/*
 * Holds the event names passed through the event bus, and helpers that build the comma-separated
 * subscription strings that listeners return from registerForChangeEvents. A name can carry a
 * prefix joined by a colon. addPrefix, getPrefix, removePrefix and containsPrefix build and split
 * that form, and getListOfEvents joins several names, each optionally prefixed.
 */
package com.sysarex.lib.plugins;

public class SQGlobalEventMsg {

	public static final String SQ_EXPORT_DATA_GET_SYMBOL = "ExportDataGetSymbol";
	public static final String SQ_EXPORT_DATA_SET_SYMBOL = "ExportDataSetSymbol";
	public static final String SQ_IMPORT_DATA_GET_SYMBOL = "ImportDataGetSymbol";
	public static final String SQ_IMPORT_DATA_SET_SYMBOL = "ImportDataSetSymbol";
	
	public static final String SQ_DATA_CHANGED = "DataChanged";
	public static final String SQ_SUBDATA_COUNT_CHANDED = "SubdataCountChanged";
	public static final String SQ_DATA_ENGINE_CHANDED = "DataEngineChanged";
	
	public static final String SQ_TASK_RUN = "TaskRun";
	public static final String SQ_TASK_STOPPED = "TaskStopped";
	
	public static final String EAA_SELECT_DATABANK = "SelectDatabank";	
	
	public static final String TDD_RELOAD_DATA = "ReloadData";
	
	public static final String LOAD_TAB_SETTINGS = "LoadTabSettings"; 
	public static final String APPLY_TAB_SETTINGS = "ApplyTabSettings";
	
	public static final String APPLICATION_START = "ApplicationStart";
	public static final String APPLICATION_QUIT = "ApplicationQuit";
	
	// ALL marker
	public static final String ALL = "all";
	
	
	public static final String LOAD_FINISHED = "LoadFinished";
	public static final String SAVE_FINISHED = "SaveFinished";
	
	public static final String DATABANK_RESULT_SELECTED = "DatabankResultSelected";
	public static final String RESULT_TYPE_CHANGE = "ResultTypeChange";
	
	public static final String TASK_CHANGED = "TaskChanged";
	
	public static final String ANALYZER_TAB_PROPERTY_CHANGED = "AnalyzerTabPropertyChanged";	
	
	public static final String RELOAD_CUSTOM_CLASSES = "ReloadCustomClasses";
	
	public static final String DATABANK_RESULTS_DELETED = "DatabankResultsDeleted";
	
	
	public static final String DATABANK_SELECTION_CHANGED = "DatabankSelectionChanged";
	public static final String DATABANK_VIEWS_CHANGED     = "DatabankViewsChanged";
	public static final String TRADELIST_VIEWS_CHANGED    = "TradeListViewsChanged";
	public static final String BUILDING_BLOCK_GROUPS_CHANGED = "BuildingBlockGroupsChanged";
	
	public static final String LICENSE_UPDATED = "LicenseUpdated";

	public static final String MM_CHART_ITEM_CHANGED = "MMChartItemChanged";
	
	public static final String SHOW_INSTALLED_UPDATES = "ShowInstalledUpdates";
	
	public static final String MC_TAB_CHANGED = "MCTabChanged";
	
	
	
	public static String getListOfEvents(String[] events) {
		return getListOfEvents(events, null);
	}
	
	/**
	 * Returns null for a null array and an empty string for an empty array; otherwise joins names
	 * with commas and no spaces, e.g. {"TaskRun","TaskStopped"} with prefix "p" gives
	 * "p:TaskRun,p:TaskStopped".
	 */
	public static String getListOfEvents(String[] events, String prefix) {
		if (events == null) return null;
		String listOfEvents = "";
		for(int i=0; i < events.length; i++) {
			listOfEvents += SQGlobalEventMsg.addPrefix(events[i], prefix);
			// The comma goes only between items, so the list has no trailing separator.
			if (i != (events.length - 1)) {
				listOfEvents += ",";
			}
		}		
		return listOfEvents;
	}
	
	
	public static String addPrefix(String event, String prefix) {
		if (event == null) return null;
		// A null, empty or blank prefix leaves the name unchanged; a non-blank prefix is used
		// untrimmed.
		return ((prefix != null) && (! prefix.trim().equals(""))) ? prefix + ":" + event : event;
	}
	
	public static String removePrefix(String event) {
		if (containsPrefix(event)) {
			// Cuts after the last colon, so "a:b:Name" becomes "Name".
			event = event.substring(event.lastIndexOf(":") + 1);
		}
		return event;
	}
	
	public static boolean containsPrefix(String key) {
		return containsPrefix(key, "");
	}
	
	public static boolean containsPrefix(String key, String prefix) {
		// A null key throws NullPointerException; with the empty prefix used by the one-argument
		// form this is true whenever the key holds any colon.
		return key.contains(prefix + ":");
	}
	
	public static String getPrefix(String event) {
		if (event != null) {
			// Takes the text before the first colon, so "a:b:Name" gives "a" while removePrefix
			// gives "Name"; a name without a colon yields "".
			String data[] = event.split(":");
			if (data.length > 1) {
				return data[0];
			}
		}
		return "";
	}
	
	/**
	 * Appends without checking for an empty list, so an empty events string gives ",TaskRun".
	 */
	public static String addNextEvent(String event, String events) {
		return events + "," + event;
	}
	
}
