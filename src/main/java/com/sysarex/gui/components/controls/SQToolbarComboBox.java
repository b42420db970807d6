/*
 * Compact icon combo box for a toolbar that lets each item be marked enabled or disabled and
 * reports selections to an SQComponentListener under one action string. Items are CmbxItems keyed
 * by a string. enabledItems holds per-key flags that block selection in the overridden
 * setSelectedIndex and grey out entries in CmbxRenderer. The border shows the selected item's
 * isActive flag: a lowered bevel when active and none otherwise. setSelectedNoEvent detaches the
 * shared action listener while it changes the selection.
 */
package com.sysarex.gui.components.controls;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.BevelBorder;

public class SQToolbarComboBox {

    private JComboBox<CmbxItem> cmbx;
	private CmbxActionListener cmbxActionListener;
	/**
	 * A key with no entry counts as enabled; entries are overwritten but never removed.
	 */
	private HashMap<String, Boolean> enabledItems = new HashMap<>();
	private String action = "?";
	private String title = null;
    private SQComponentListener listener = null;
    
	
	public SQToolbarComboBox(String action, SQComponentListener listener) {

        // Selections made by index pass through this check. A rejected index skips super, so the
        // current item stays selected and no event fires.
        cmbx = new JComboBox<CmbxItem>() {

        	// disabled items cannot be selected
        	@Override
        	public void setSelectedIndex(int index) {
        		
    			CmbxItem item = getItemAt(index);
    			
    			// A key missing from enabledItems counts as enabled; a stored false blocks the
    			// selection.
    			if((!enabledItems.containsKey(item.key)) || (enabledItems.get(item.key))) {
        				
    				super.setSelectedIndex(index);
    		    	drawBorderByItemSelected(item);
        		}        		
        	}
        };
        
        cmbx.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
        cmbx.setRenderer(new CmbxRenderer());
        cmbx.setPreferredSize(new Dimension(42, 28));
        // Replaced by drawBorderByItemSelected on the first allowed index selection or at render.
        cmbx.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        cmbxActionListener = new CmbxActionListener();
        cmbx.addActionListener(cmbxActionListener);

        this.action = action;
        this.listener = listener;
	}
 
	/**
	 * Runs after each selection made through setSelectedIndex or setSelectedNoEvent, and at
	 * render.
	 */
	protected void drawBorderByItemSelected(CmbxItem item) {
		
    	if(item.isActive) {    			
    		cmbx.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    	} 
    	else {			
    		cmbx.setBorder(BorderFactory.createEmptyBorder()); 
    	}
        		
	}

	
	public SQToolbarComboBox(String action, String title, SQComponentListener listener) {

		this(action, listener);		
		this.title = title;
		
	}
	
	
	/**
	 * Items added without a name show only their icon and tooltip in the list.
	 */
	public void add(String key, String toolTip, ImageIcon icon, boolean isActive) {
		
		add(key, null, toolTip, icon, isActive);
	}

	
	public void add(String key, String toolTip, ImageIcon icon) {
		
		add(key, null, toolTip, icon, true);
	}
	
	
	public void add(String key, String name, String toolTip, ImageIcon icon, boolean isActive) {
		
		// Adding to an empty box selects this item through the model. That selection fires the
		// action listener and skips both the enabled check and the border redraw.
		cmbx.addItem(new CmbxItem(key, name, toolTip, icon, isActive));
	}

	
	public void render(JComponent component) {

		if(title != null) {
			
			JLabel lbl = new JLabel(title);
			lbl.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
			lbl.setForeground(Color.BLACK);
			component.add(lbl);
		}
			
        // The border is set from the current selection before the box is placed.
        CmbxItem item = (CmbxItem)cmbx.getSelectedItem();
        drawBorderByItemSelected(item);
        component.add(cmbx);
	}
	

	public String getSelected() {

		// An empty box gives null. Otherwise the result is the selected item's key, which can be a
		// disabled item if it was selected by key or by being added first.
		if(cmbx.getItemCount()==0) {
			return null;
		}
        CmbxItem item = (CmbxItem)cmbx.getSelectedItem();		
		return item.key;
	}

	
	/**
	 * Same rule as setSelectedIndex and the renderer: a missing key means enabled.
	 */
	public boolean isEnabled(String key) {

		if(enabledItems.containsKey(key)) {
			return enabledItems.get(key);
		}
		return true;
	}

	
	/**
	 * Both states are stored: true is enabled and false is disabled.
	 */
	public void setEnabled(String key, boolean enabled) {

		// Applies to the next index selection and the next list repaint; an item already selected
		// stays selected.
		enabledItems.put(key, enabled);
	}
    
	
	/**
	 * Uses setSelectedItem, which does not go through the overridden setSelectedIndex, so a
	 * disabled item can be selected this way. The first matching key wins, and an unknown key
	 * changes nothing.
	 */
	public void setSelectedNoEvent(String key) {
		
		cmbx.removeActionListener(cmbxActionListener);
		
		for(int i=0; i<cmbx.getItemCount(); i++) {
			
			CmbxItem item = cmbx.getItemAt(i);
			
			if(item.key.equals(key)) {
				cmbx.setSelectedItem(item);
		    	drawBorderByItemSelected(item);
				break;
			}			
		}
		
		cmbx.addActionListener(cmbxActionListener);
	}
	
    private class CmbxActionListener implements ActionListener {
    	
    	@Override
    	public void actionPerformed(ActionEvent e) {
    		
    		if (listener != null) {
                listener.componentChanged(action);
            }
    	}
    }

    private class CmbxItem {
        
        public String key, name, toolTip;
        public ImageIcon icon;
        /**
         * Drives only the border style; it is separate from the enabled flags in enabledItems.
         */
        private boolean isActive = true;
        
        public CmbxItem(String key, String name, String toolTip, ImageIcon icon, boolean isActive) {
        	
        	this.key = key;
        	this.name = name;
            this.toolTip = toolTip;
            this.icon = icon;
            this.isActive = isActive;
        }
    }
    

    /**
     * One label instance paints every cell, so any property not set on a call keeps the value from
     * the previous cell.
     */
    private class CmbxRenderer extends JLabel implements ListCellRenderer {
        
    	public CmbxRenderer() {
    		
            setOpaque(true);
            setHorizontalAlignment(JLabel.LEFT);
            setVerticalAlignment(JLabel.CENTER);
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            
        	CmbxItem item = (CmbxItem)value;
        	
            if(isSelected) {
            	
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } 
            else {
            	
                // Unselected rows use a fixed light grey instead of the list's background.
                setBackground(new Color(239, 239, 239));
                setForeground(list.getForeground());
            }

            if(item != null) {
            	
            	// A null icon, name or tooltip leaves the previous cell's value in place, because
            	// the label is reused.
            	if(item.icon != null) setIcon(item.icon);
            	if(item.name != null) setText(item.name);
            	if(item.toolTip != null) setToolTipText(item.toolTip);
            }
                        
        	// Disabled items are drawn with the label's disabled look; choosing them is blocked in
        	// setSelectedIndex.
        	if(enabledItems.containsKey(item.key)) {     	        
        		setEnabled(enabledItems.get(item.key));
            }
        	else {
        		
        		setEnabled(true);
        	}
            
            return this;
        }
    }	
}
