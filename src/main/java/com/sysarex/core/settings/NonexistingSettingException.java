/*
 * Checked exception thrown when a settings lookup finds no entry; its message quotes the requested
 * name.
 */
package com.sysarex.core.settings;

public class NonexistingSettingException  extends Exception {

	public NonexistingSettingException(String name) {
		super( "Setting with name '" + name + "' doesn't exist!");
	}
}
