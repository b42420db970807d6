/*
 * A mutable holder for a window's bounds and an int state value.
 */
package com.sysarex.core.gui.panels;

public class FrameDef {
	
	public int x;
	public int y;
	public int width;
	public int height;
	public int state;
	
}
