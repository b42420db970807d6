/*
 * Keeps listeners in a lazily created shared instance and delivers each named event, with an
 * optional value, to every listener whose subscription string matches. Subscriptions are read
 * again on each dispatch, so they may change between calls.
 */
package com.sysarex.lib.plugins;

import com.sysarex.lib.plugin.SQChangeListener;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SQGlobalEvents {

	public static final Logger Log = LoggerFactory.getLogger("SQGlobalEvents");

	private static SQGlobalEvents instance;

	public static SQGlobalEvents getInstance() {
		if (instance == null) {
			instance = new SQGlobalEvents();
		} 
		return instance;
	}	
	
	
	private ArrayList<SQChangeListener> changeListeners;
	
	public SQGlobalEvents() {
		changeListeners = new ArrayList<SQChangeListener>();
	}
	
	/**
	 * Adds controller class to listener list to receive events
	 */
	public void addChangeListener(SQChangeListener changeListener) {
		if (changeListener != null) {
			// Duplicates are not checked, so a listener added twice gets each event twice.
			changeListeners.add(changeListener);
			Log.debug("SQGlobalEvents Adding Listener " + changeListener.getClass().toString());
		}
	}


	public void callChangeEvent(String key) {
		callChangeEvent(key, null);
	}

	
	public void callChangeEvent(String key, Object value) {

		// it sends the event to all listeners that's registered for the particular event

		for (int i=0; i < changeListeners.size(); i++) {
			SQChangeListener listener = changeListeners.get(i);

			String registeredEvents = listener.registerForChangeEvents();
			if (registeredEvents != null) {
				// The literal "all" matches every event; any other value is a comma list.
				if (registeredEvents.equals("all")) {
					listener.changeEvent(key, value);
				} else {
					// Removing spaces and wrapping the list in commas makes only whole names
					// match: "TaskRun, TaskStopped" becomes ",TaskRun,TaskStopped,", which matches
					// TaskStopped but not Task.
					registeredEvents = ("," + registeredEvents.replace(" ", "") + ",");
					if (registeredEvents.contains("," + key + ",")) {
						listener.changeEvent(key, value);
					}
				}
			}
		}
	}
	
}
