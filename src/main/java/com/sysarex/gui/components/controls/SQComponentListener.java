/*
 * Callback through which controls report a user change, identified by an action string.
 */
package com.sysarex.gui.components.controls;

public interface SQComponentListener {

	public void componentChanged(String action);
}
