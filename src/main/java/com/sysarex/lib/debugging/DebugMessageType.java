/*
 * Pairs a message-type name with its enabled flag in public, mutable fields.
 */
package com.sysarex.lib.debugging;

public class DebugMessageType {

	public String name;
	public boolean enabled;
	
	public DebugMessageType(String name, boolean enabled) {
		this.name = name;
		this.enabled = enabled;
	}

	
	
}
