/*
 * Holds a set of independent SQCommonToggle buttons, not mutually exclusive, all built with one
 * action string and listener. render lays them out after an optional title label. Buttons are
 * looked up by their action command, which holds the key given to add. removeAllNoEvent clears
 * only this list; buttons already rendered stay in their container.
 */
package com.sysarex.gui.components.controls;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class SQMultiSwitch {

	private ArrayList<SQCommonToggle> buttons = new ArrayList<>();
	private String action = "?";
	private String title = null;
    private SQComponentListener listener = null;
    
	
	public SQMultiSwitch(String action, SQComponentListener listener) {

		this.action = action;
        this.listener = listener;
	}
	
	
	public SQMultiSwitch(String action, String title, SQComponentListener listener) {

		this(action, listener);
		this.title = title;
	}

	
	/**
	 * The first button with a matching key decides; an unknown key gives false, the same as an
	 * unselected button.
	 */
	public boolean isSelected(String key) {
		
		for(SQCommonToggle button : buttons) {
			
			if(button.getActionCommand().equals(key)) {
				return button.isSelected();
			}
		}
		
		return false;
	}
	
	
	public void add(SQCommonToggle button) {
		
		buttons.add(button);
	}

	
	/**
	 * Only selects; other buttons keep their state. No event is fired because the toggles notify
	 * on a user's click or key press only.
	 */
	public void setSelectedNoEvent(String key) {

		// Unlike isSelected, this selects every button with the key, not just the first.
		for(SQCommonToggle button : buttons) {
			
			if(button.getActionCommand().equals(key)) {
				button.setSelected(true);
			}
		}
	}
	
	
	public void removeAllNoEvent() {
		
		buttons.clear();
	}
	
	
	public void add(String key, String toolTip, ImageIcon icon) {
		
		SQCommonToggle button = new SQCommonToggle(action, key, toolTip, listener, icon);
		add(button);
	}
	
	
	public void add(String key, String toolTip, ImageIcon icon, boolean selected) {
		
		SQCommonToggle button = new SQCommonToggle(action, key, toolTip, listener, icon);
		// setSelected sends no componentChanged, so building a preselected button notifies no one.
		button.setSelected(selected);
		add(button);
	}
	
	
	/**
	 * Only buttons added before this call are placed; title and buttons are appended in list
	 * order.
	 */
	public void render(JComponent component) {
		
		if(title!=null) {
			
			JLabel lbl = new JLabel(title);
			lbl.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
			lbl.setForeground(Color.BLACK);
			component.add(lbl);
		}
		
		for(SQCommonToggle button : buttons) {
			
			component.add(button);
		}
	}
    
    
	public void setEnabled(String key, boolean enabled) {
		
		for(SQCommonToggle button : buttons) {
			
			if(button.getActionCommand().equals(key)) {
				button.setEnabled(enabled);
			}
		}
	}
	
	
	public void setEnabledAll(boolean enabled) {
		
		for(SQCommonToggle button : buttons) {
			
			button.setEnabled(enabled);
		}
	}


	/**
	 * An unknown key reports false, the same as a disabled button.
	 */
	public boolean isEnabled(String key) {

		for(SQCommonToggle button : buttons) {
			
			if(button.getActionCommand().equals(key)) {
				return button.isEnabled();
			}
		}
		return false;
	}
}
