/*
 * Icon-only toggle button that stores its key as the action command and calls an
 * SQComponentListener with a shared action string whenever the user toggles it. The border shows
 * state: a lowered bevel while selected, a raised bevel while the mouse hovers over an unselected
 * button, and plain padding otherwise. Mouse enter and exit events, and every model change event,
 * recompute that border, so a programmatic setSelected also updates it.
 */
package com.sysarex.gui.components.controls;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SQCommonToggle extends JToggleButton {

	
	public SQCommonToggle(final String action, String key, String toolTip, final SQComponentListener listener, ImageIcon icon) {

		setIcon(icon);
		setToolTipText(toolTip);
		// SQMultiSwitch and SQToggleGroup find buttons by this action command.
		setActionCommand(key);
		setCursor(new Cursor(Cursor.HAND_CURSOR));
		setFocusPainted(false);
		setRolloverEnabled(false);
		setBorder(false);

		// The listener is notified when a mouse click or the space bar toggles the button; a
		// setSelected call sends no componentChanged.
		addActionListener(new ActionListener() {
		    
		    @Override
		    public void actionPerformed(ActionEvent e) {
		        
		    	if (listener != null) {
		            listener.componentChanged(action);        
		        }        
		    }
		});

		addMouseListener(new MouseAdapter() {
		  
		    @Override
		    public void mouseEntered(MouseEvent e) {
		    	
		    	setBorder(true);
		    }
		    
		    @Override
		    public void mouseExited(MouseEvent e) {
		    	
		    	setBorder(false);
		    }
		});
		
	    addChangeListener(new ChangeListener() {
	        
	      @Override
	      public void stateChanged(ChangeEvent e) {
	        
	    	  // Change events fire on any model change, such as press, arm or selection, so a
	    	  // hovered button loses its raised bevel once it is pressed.
	    	  setBorder(false);
	      }
	    });
	}


	
	/**
	 * BevelBorder insets are 2 pixels, so the 2-pixel pad plus the bevel matches the plain 4-pixel
	 * padding and the button keeps its size.
	 */
	private void setBorder(boolean mouseEntered) {
	    
		if(isSelected()) {
	        
	        setBorder(new CompoundBorder(new EmptyBorder(2, 2, 2, 2), BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
	    }
	    else if(mouseEntered) {

	        setBorder(new CompoundBorder(new EmptyBorder(2, 2, 2, 2), BorderFactory.createBevelBorder(BevelBorder.RAISED)));
	    }
	    else {

	        setBorder(new EmptyBorder(4, 4, 4, 4));
	    }
	}

}
