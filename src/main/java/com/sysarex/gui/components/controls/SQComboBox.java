/*
 * Swing combo box of key/name items that reports changes to an SQComponentListener under one fixed
 * action string. A single inner ActionListener forwards each action event. The NoEvent methods
 * detach that listener, change the items or the selection, and then reattach it, so these updates
 * notify no one. Items are selected by matching each item's value field, not by index.
 */
package com.sysarex.gui.components.controls;

import com.sysarex.lib.items.ComboBoxStrItem;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class SQComboBox extends JComboBox<ComboBoxStrItem> {

    /**
     * Null is allowed; events are then dropped in CmbxActionListener.
     */
    private SQComponentListener listener = null;
    private String action;
    /**
     * Kept in a field so the NoEvent methods can remove and re-add this same instance.
     */
    private CmbxActionListener cmbxActionListener;
    
    public SQComboBox(String action, SQComponentListener listener) {

        super();
        this.listener = listener;
        this.action = action;

        cmbxActionListener = new CmbxActionListener();
        this.addActionListener(cmbxActionListener);
        this.setPreferredSize(new Dimension(150, 20));
        this.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
    }

    
    public void addItemNoEvent(String item) {
    	
    	// Adding the first item to an empty box selects it, and that selection would otherwise
    	// fire an action event.
    	removeActionListener(cmbxActionListener);
    	addItem(new  ComboBoxStrItem(item, item));
    	addActionListener(cmbxActionListener);
    }
    
    
    public void addItemNoEvent(String key, String name) {
    	
    	removeActionListener(cmbxActionListener);
    	addItem(new  ComboBoxStrItem(key, name));
    	addActionListener(cmbxActionListener);
    }

    
	public void setSelected(String key) {
				
		// Linear search: the first item whose value equals key is selected. An unknown key leaves
		// the selection unchanged. This path keeps the listener attached, so it can report a
		// change.
		for(int i=0; i<getItemCount(); i++) {
			
			ComboBoxStrItem item = this.getItemAt(i);
			
			if(item.value.equals(key)) {
				setSelectedItem(item);
				break;
			}			
		}
	}

	
	public void setSelectedNoEvent(String key) {
		
		removeActionListener(cmbxActionListener);
		
		for(int i=0; i<getItemCount(); i++) {
			
			ComboBoxStrItem item = this.getItemAt(i);
			
			if(item.value.equals(key)) {
				setSelectedItem(item);
				break;
			}			
		}
		
		addActionListener(cmbxActionListener);
	}
	
	
	public void removeAllItemsNoEvent() {
		
		removeActionListener(cmbxActionListener);
		removeAllItems();
		addActionListener(cmbxActionListener);
	}
    
	
	/**
	 * Returns null when nothing is selected; any object that is not a ComboBoxStrItem falls back
	 * to its toString.
	 */
	public String getSelectedValue() {
		
		Object item = getSelectedItem();
		
		if(item==null) {		    
			return null;
		}
		else if(item instanceof ComboBoxStrItem) {
			return ((ComboBoxStrItem)item).value;
		}
		else {
			return item.toString();
		}
	}
	
	
    private class CmbxActionListener implements ActionListener {
    	
    	@Override
    	public void actionPerformed(ActionEvent e) {
    		
    		if (listener != null) {
    			listener.componentChanged(action);
    		}
    	}
    }
    
   
}
