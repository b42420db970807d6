/*
 * Single toggle button that swaps between an on icon and an off icon and reports each user toggle
 * to an SQComponentListener under its action string. The icon is chosen only at construction and
 * in the action listener, so a programmatic setSelected does not change it. The border is also
 * redrawn on mouse enter and exit. render places an optional title label followed by the button.
 */
package com.sysarex.gui.components.controls;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class SQSwitch extends JToggleButton {

	private String title;
	private ImageIcon iconOn;
	private ImageIcon iconOff;


	public SQSwitch(final String action, String title, String toolTip, final SQComponentListener listener, ImageIcon icon) {
		// Both states get the same icon, so only the border shows the selection.
		this(action, title, toolTip, listener, icon, icon);
	}

	
	public SQSwitch(final String action, String title, String toolTip, final SQComponentListener listener, ImageIcon iconOn, ImageIcon iconOff) {
	
		this.title = title;
		this.iconOn = iconOn;
		this.iconOff = iconOff;
		
		setFocusPainted(false);
		setRolloverEnabled(false);
		setToolTipText(toolTip);
		setCursor(new Cursor(Cursor.HAND_CURSOR));
		
		// A new toggle button is unselected, so this sets iconOff.
		setIcon();
		
		setBorder(false);

		addActionListener(new ActionListener() {
		    
		    @Override
		    public void actionPerformed(ActionEvent e) {
		        
		    	// Runs after a mouse click or the space bar has toggled the model, so the icon and
		    	// border reflect the new state before the listener is told.
		    	setIcon();
		    	setBorder(false);
		    	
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
	}
	
	
	/**
	 * Selection wins over hover. The 2-pixel pad plus the bevel's 2-pixel insets equals the plain
	 * 4-pixel padding, so the size stays constant.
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
	
	
    private void setIcon() {
    	
    	if(isSelected()) {
    		
    		setIcon(iconOn);
    	}
    	else {
    		setIcon(iconOff);
    	}	
    }

    
    public void render(JComponent component) {

		if(title != null) {
			
			JLabel lbl = new JLabel(title);
			lbl.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
			lbl.setForeground(Color.BLACK);
			component.add(lbl);
		}

		// Adds the button itself; a Swing component has one parent, so rendering into a second
		// container moves it.
		component.add(this);
	}
}
