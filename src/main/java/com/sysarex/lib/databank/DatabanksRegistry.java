/*
 * Keeps a process-wide lookup of databanks by name, ignoring case. add stores each databank under
 * its lower-cased getName(). get lower-cases the query and throws NonexistingDatabankException
 * when nothing matches. Adding two databanks whose names differ only in case keeps only the later
 * one.
 */
package com.sysarex.lib.databank;

import java.util.HashMap;

public class DatabanksRegistry {
	
	private static DatabanksRegistry instance = null;
	private HashMap<String, Databank> databanks = null; 
	

	/**
	 * The constructor is public, so an instance made with new has its own map, separate from the
	 * one the static methods use.
	 */
	public DatabanksRegistry() {
		databanks = new HashMap<String, Databank>();
	}

	
	public static DatabanksRegistry getInstance() {
		if(instance == null) {
			instance = new DatabanksRegistry();
		}
		return instance;
	}
	
	
	// get Databank by name
	public static Databank get(String databankName) throws NonexistingDatabankException {
		// Static access always goes through the shared instance, which is created on first use.
		DatabanksRegistry registry = DatabanksRegistry.getInstance();
		return registry._get(databankName);
	}

	private Databank _get(String databankName) throws NonexistingDatabankException {
		String key = databankName.toLowerCase();
		if(databanks.containsKey(key)) {
			return databanks.get(key);
		} else {
			throw new NonexistingDatabankException(databankName);
		}
	}
	
	// add Databank to system
	public static void add(Databank databank) {
		DatabanksRegistry registry = DatabanksRegistry.getInstance();
		registry._add(databank.getName(), databank);
	}

	private void _add(String databankName, Databank databank) {
		databanks.put(databankName.toLowerCase(), databank);
	}
}
