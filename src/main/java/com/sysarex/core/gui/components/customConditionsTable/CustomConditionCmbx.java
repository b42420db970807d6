/*
 * Combo box for a table cell whose popup is a category picker rather than a plain list. It keeps
 * the category map, the owning cell editor and the popup width, and the popup panel reads all
 * three back when it is built. The editor area shows the chosen item as a String, and OK or Clear
 * in the popup ends editing through the stored cell editor.
 */
package com.sysarex.core.gui.components.customConditionsTable;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.combobox.PopupPanel;
import com.sysarex.lib.customcondition.CustomConditionValue;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomConditionCmbx extends ListComboBox {

	public HashMap<String, ArrayList<CustomConditionValue>> categories = null;
	public CustomConditionTableCellEditor cellEditor = null;
	public int popupWidth = 300;
	
	private boolean clearButtonVisible = true;
	
	public CustomConditionCmbx(HashMap<String, ArrayList<CustomConditionValue>> categories, CustomConditionTableCellEditor cellEditor, int popupWidth) {
		
		this.categories = categories;
		this.cellEditor = cellEditor;
		this.popupWidth = popupWidth;
	
	}
	
    public AbstractComboBox.EditorComponent createEditorComponent() {

    	return new AbstractComboBox.DefaultRendererComponent(this, String.class);
    	
    }
    
    public int getPopupLocation() {
    	return 3;
    }
    
    /**
     * A new panel is built on each call, and the stored clear-button flag is applied only after
     * the panel's constructor has created the button.
     */
    public PopupPanel createPopupComponent() {
    	 
    	CustomConditionCmbxPopupPanel popupPanel = new CustomConditionCmbxPopupPanel(this);	
    	popupPanel.setClearButtonVisible(clearButtonVisible);
    	
    	return popupPanel;
    }
	

}
