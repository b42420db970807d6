/*
 * ButtonGroup of SQCommonToggle buttons in which at most one is selected. All buttons share one
 * action string and listener, so a user click on any of them reports that action. The first button
 * added is selected automatically, and getSelected returns the selected button's key, held in its
 * action command. The NoEvent methods go through ButtonGroup.setSelected, which changes button
 * models without firing their action listeners.
 */
package com.sysarex.gui.components.controls;

import java.awt.Color;
import java.awt.Font;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class SQToggleGroup extends ButtonGroup {

	private String action = "?";
	private String title = null;
    private SQComponentListener listener = null;
    
	
	public SQToggleGroup(String action, SQComponentListener listener) {

		this.action = action;
        this.listener = listener;
	}
	
	
	public SQToggleGroup(String action, String title, SQComponentListener listener) {

    	this(action, listener);		
		this.title = title;
	}
	
	
	public void add(SQCommonToggle button) {
		
		super.add(button);
		
		// Selecting through the group model fires no action event, so the listener is not told
		// about this default choice.
		if(getButtonCount() == 1) {
			
			setSelected(button.getModel(), true);
		}
	}
	
	
	public String getSelected() {
		
		// Null for an empty group, or once the selected button has been removed.
		if(getSelection() == null) {
			return null;
		}
		return getSelection().getActionCommand();
	}

	
	public void setSelectedNoEvent(String key) {

		// Selecting the matching model deselects the previous one through the group; with an
		// unknown key the selection stays as it was.
		for (Enumeration<AbstractButton> e = getElements(); e.hasMoreElements();) {
			
			AbstractButton button = e.nextElement();
			
			if(button.getActionCommand().equals(key)) {				
				setSelected(button.getModel(), true);
			}
			else {
				setSelected(button.getModel(), false);
			}			
		}
	}
	

	public void removeAllNoEvent() {
		
		// iterate over a copy, removing from the group while enumerating it would skip buttons
		Enumeration<AbstractButton> buttons = Collections.enumeration(Collections.list(getElements()));
		
		for (Enumeration<AbstractButton> e = buttons; e.hasMoreElements();) {
			
			AbstractButton button = e.nextElement();			
			// ButtonGroup.remove clears the group's selection when it removes the selected button;
			// the buttons stay in any container they were rendered into.
			remove(button);
		}
	}
	
	
	public void add(String key, String toolTip, ImageIcon icon) {
		
		SQCommonToggle button = new SQCommonToggle(action, key, toolTip, listener, icon);
		add(button);
	}

	
	public void render(JComponent component) {
		
		if(title!=null) {
			
			JLabel lbl = new JLabel(title);
			lbl.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
			lbl.setForeground(Color.BLACK);
			component.add(lbl);
		}
			
		// Buttons are added in the order they joined the group.
		for (Enumeration<AbstractButton> e = getElements(); e.hasMoreElements();) {
			
			AbstractButton button = e.nextElement();
			
			component.add(button);
		}
	}

    
	public void setEnabled(String key, boolean b) {
		
		for (Enumeration<AbstractButton> e = getElements(); e.hasMoreElements();) {
			
			AbstractButton button = e.nextElement();
			
			if(button.getActionCommand().equals(key)) {
				button.setEnabled(b);
			}
		}
	}

	
	public boolean isEnabled(String key) {

		for (Enumeration<AbstractButton> e = getElements(); e.hasMoreElements();) {
			
			AbstractButton button = e.nextElement();
			
			if(button.getActionCommand().equals(key)) {
				return button.isEnabled();
			}
		}
		// An unknown key reports false.
		return false;
	}
}
