/*
 * Gives each kind of directory a default folder under the application's data path, and lets a path
 * stored in the settings store replace that default. It also keeps two most-recent file lists, one
 * for loaded files and one for saved files, in the same store. Each list uses numbered keys such
 * as recentlyLoaded_1 up to recentlyLoaded_8. Slot 1 holds the newest file, and an empty string
 * marks an unused slot. Adding a file rewrites every slot with one saveSettings call, and reading
 * a list skips the empty slots.
 */
package com.sysarex.lib.files;

import com.sysarex.lib.app.MainApp;

import java.util.ArrayList;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecentFilesAndPaths {
	public static final Logger Log = LoggerFactory.getLogger("HomeEAAPanel");
	
	/**
	 * The maximum number of entries in each recent list, which is also the highest slot number
	 * written or read.
	 */
	public static final int RECENT_FILES_COUNT = 8;
	public static final String CONFIG_FILES = "dirConfigFiles";
	public static final String LOAD_REPORT = "dirReportsLoad";
	public static final String SAVE_REPORT = "dirReportsSave";
	public static final String MERGE_REPORTS = "dirMergeReports";
	public static final String HTML_REPORTS = "dirHtmReports";
	public static final String PDF_REPORTS = "dirPdfReports";
	public static final String LOAD_STRATEGY = "dirStrategiesLoad";
	public static final String SAVE_STRATEGY = "dirStrategiesSave";
	public static final String CSV_REPORTS = "dirCsvReports";
	
	/**
	 * Picks a default by type and then lets any non-null stored setting under the same key replace
	 * it. For example, MERGE_REPORTS with nothing stored gives the data path plus "reports".
	 * LOAD_REPORT, SAVE_REPORT, PDF_REPORTS and CSV_REPORTS reach the last branch and default to
	 * "strategies". The two strategy types return null unless a setting was stored. type must be
	 * non-null, because equals is called on it.
	 */
	public static String getPath(String type) {
		String dir = null;
		String temp = null;
		         if(type.equals(CONFIG_FILES)) {
			dir = MainApp.getDataPath() + "settings";
		} else if(type.equals(HTML_REPORTS)) {
			dir = MainApp.getDataPath() + "html_reports";
		} else if(type.equals(MERGE_REPORTS)) {
			dir = MainApp.getDataPath() + "reports";
		} else if(!type.equals(LOAD_STRATEGY) && !type.equals(SAVE_STRATEGY)) {
			// strategy load/save paths have no default
			dir = MainApp.getDataPath() + "strategies";
		}
		
		temp = MainApp.getDb().getSetting(type);
		if(temp != null) {
			dir = temp;
		}
		
		
		
		return dir;
	}
	
	public static void savePath(String type, String path) {
		// A null or empty path is ignored, so a stored directory is never overwritten with an
		// empty one.
		if(path == null || path.equals("")) {
			return;
		}
		
		MainApp.getDb().setSetting(type, path);
	}
	

	public static void addToRecentlyLoaded(String fileName) {
		addToRecent("recentlyLoaded", fileName);
	}

	public static void addToRecentlySaved(String fileName) {
		addToRecent("recentlySaved", fileName);
	}
	
	/**
	 * Puts the new file in slot 1 and moves the old entries from slots 1 to 7 down behind it.
	 * Empty entries and repeats of a value already placed are dropped, and the old slot 8 is never
	 * read, so it falls off the list. For example, stored a, b, c with b added gives b, a, c, and
	 * slots 4 to 8 become empty.
	 */
	private static void addToRecent(String key, String fileName) {
		HashMap<String, String> mapToSave = new HashMap<String, String>();
		
		mapToSave.put(key + "_1", fileName);
		
		HashMap<String, String> map = MainApp.getDb().getSettingsByPrefix(key + "_");
		
		int countToSave = 2;
		for(int i = 1; i < RECENT_FILES_COUNT; i++) {
			if(map.containsKey(key + "_" + i)) {
				String temp = map.get(key + "_" + i);
				
				if(temp != null && !temp.equals("") && !mapToSave.containsValue(temp)) {
					mapToSave.put(key + "_" + countToSave, temp);
					countToSave++;
				}
			}
		}
		// Slots after the last kept entry are written as empty strings, so getRecent stops listing
		// whatever was in them before.
		for(int i = countToSave; i <= RECENT_FILES_COUNT; i++) {
			mapToSave.put(key + "_" + i, "");
		}
		
		
		MainApp.getDb().saveSettings(mapToSave);
	}
	
	
	public static ArrayList<String> getRecentlyLoadedFiles() {
		return getRecent("recentlyLoaded");
	}

	public static ArrayList<String> getRecentlySavedFiles() {
		return getRecent("recentlySaved");
	}

	/**
	 * Returns the files newest first by walking slots 1 to 8 in order, skipping slots that are
	 * absent or empty.
	 */
	private static ArrayList<String> getRecent(String key) {
		ArrayList<String> recentFiles = new ArrayList<String>();
		
		HashMap<String, String> map = MainApp.getDb().getSettingsByPrefix(key + "_");

		for(int i = 1; i <= RECENT_FILES_COUNT; i++) {
			if(map.containsKey(key + "_" + i)) {
				if(!map.get(key + "_" + i).equals("")) {
					recentFiles.add(map.get(key + "_" + i));
				}
			}
		}
		
		return recentFiles;
	}

	/**
	 * Clears the list by writing an empty string to every numbered slot, which getRecent treats as
	 * unused.
	 */
	public static void clearRecentlySavedFiles() {
		String key = "recentlySaved";
		HashMap<String, String> mapToSave = new HashMap<String, String>();

		for(int i = 0; i <= RECENT_FILES_COUNT; i++) {
			mapToSave.put(key + "_" + i, "");
		}

		MainApp.getDb().saveSettings(mapToSave);
	}
	
	public static void clearRecentlyLoadedFiles() {
		String key = "recentlyLoaded";
		HashMap<String, String> mapToSave = new HashMap<String, String>();

		for(int i = 0; i <= RECENT_FILES_COUNT; i++) {
			mapToSave.put(key + "_" + i, "");
		}

		MainApp.getDb().saveSettings(mapToSave);
	}

}
