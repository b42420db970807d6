/*
 * Renders the entries of one category list, showing each value's name. In the closed box (index
 * -1) a header gets a count: matched/total while a filter is active, otherwise the total alone
 * unless it is -1; a real value there is drawn bold on the selection background. In the open list
 * the header row is painted grey so it stands apart from the values.
 */
package com.sysarex.core.gui.components.customConditionsTable;

import com.sysarex.lib.customcondition.CustomConditionValue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class CustomConditionCmbxRenderer extends JLabel implements ListCellRenderer {
	
	/**
	 * -1 means no count is shown for the header when no filter is active.
	 */
	private int maxItemsCount = -1;
	private boolean activeFilter    = false;
	
    public CustomConditionCmbxRenderer(int itemsCount, boolean activeFilter) {
    	
        maxItemsCount = itemsCount;
        this.activeFilter = activeFilter;
        
        setOpaque(true);
        
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

            String text = "";
       
            // The font is set on every call because this single label is reused for each cell.
            setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
                        
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
                
               
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
                
            }
            
            if(value != null && value instanceof CustomConditionValue) {
            	            	           	
            	CustomConditionValue valueItem = (CustomConditionValue)value;
            	
            	text = valueItem.name;
            	
            	// index -1 means the combo box's own display area, not the popup list
            	if(index == -1) {
            		
            		if(valueItem instanceof CategoryItemValue) {

            			if(this.activeFilter) {
            				
            				// The model's size minus one, because the header counts as an item;
            				// for example a model of 3 items gives 2 matches.
            				int listSize = list.getModel().getSize() - 1;
                			text += " ("+ listSize + "/" + maxItemsCount + ")";
            				
            			} else {
                			if(this.maxItemsCount != -1) {
                				text += " ("+ maxItemsCount + ")";
                			}
                			
            			}
            			
            		} else {
            			
        				setBackground(list.getSelectionBackground());
                        setFont(new Font("Arial Unicode MS", Font.BOLD, 11));
            			
            		}
            		
            	} else {
            		
            		if(valueItem instanceof CategoryItemValue) {
            			
            			// The header row in the open list gets a fixed grey background that
            			// overrides the colours set above, even when it is selected.
            			setBackground(new Color(178,178,178));
            			
            		}
            		
            	}
            	
            }
    		
            setText(text);
            
            return this;

    }

    
}
