/*
 * A JLabel that keeps a string or integer key beside its text; an unset key stays null or -1.
 */
package com.sysarex.lib.language;

import javax.swing.JLabel;

public class LJLabel extends JLabel {
	public String key = null;
	public int intKey = -1;
	
	public LJLabel(String key, String value) {
		super(value);
		this.key = key;
	}

	public LJLabel(int intKey, String value) {
		super(value);
		this.intKey = intKey;
	}
	
	
}
