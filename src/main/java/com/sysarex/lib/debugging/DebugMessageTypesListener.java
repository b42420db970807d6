/*
 * Callback from DebugMessageTypes when a name is added or flags change through enable or
 * enableAll.
 */
package com.sysarex.lib.debugging;

public interface DebugMessageTypesListener {

	public void debugMessageTypesChanged();

}
