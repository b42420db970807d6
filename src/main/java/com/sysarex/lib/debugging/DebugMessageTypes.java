/*
 * Maps message-type names to enabled flags and tells one listener when names are added or flags
 * are changed.
 */
package com.sysarex.lib.debugging;

import java.util.HashMap;
import java.util.Map;

public class DebugMessageTypes extends HashMap<String, Boolean> {

	private DebugMessageTypesListener listener;
	
	public DebugMessageTypes() {
	}
	
	public void setListener(DebugMessageTypesListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Notifies only when the key is new (super.put returned null); putting an existing name again,
	 * even with a different flag, stays silent.
	 */
	@Override
	public Boolean put(String key, Boolean value) {
		Boolean result = super.put(key, value);
		if ((result==null) && (listener!=null)) {
			listener.debugMessageTypesChanged();
		}
		return result;
	}
	
	/**
	 * put skips the notification for a name already present, so this call sends it; a listener
	 * must be set beforehand.
	 */
	public void enable(String name, boolean enabled) {
		this.put(name, enabled);
		listener.debugMessageTypesChanged();
	}
	
	/**
	 * Puts on existing keys are silent, so the whole batch produces one notification; a listener
	 * must be set beforehand.
	 */
	public void enableAll(boolean enabled) {
		for (Map.Entry<String, Boolean> entry : this.entrySet()) {
			this.put(entry.getKey(), enabled);
		}
		listener.debugMessageTypesChanged();
	}
	
	
	
	
}
