package com.sysarex.lib.plugin;

public interface SQChangeListener {
	
	/**
	 * Return a comma-separated list of event names; null receives nothing.
	 */
	public String registerForChangeEvents(); // register the class to fire particular event. if this method returns "all" then this object will listen to every event
	
	public void changeEvent(String eventName, Object value);
	
}
