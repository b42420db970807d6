/*
 * Pairs a component with its link label; setEnabled updates the enabled flag and the label
 * together, keeping the two in step.
 */
package com.sysarex.core.gui.panels;

import com.sysarex.lib.language.LJLabel;

import java.awt.Component;

public class ButtonTab {
	
	public Component component;
	
	public LJLabel lblLink;
	
	public boolean enabled = true;
	
	public ButtonTab(Component component, LJLabel lblLink){
		this.component = component;
		this.lblLink = lblLink;
	}

	public void setEnabled(boolean value){
		this.enabled = value;
		this.lblLink.setEnabled(value);
	}
}
