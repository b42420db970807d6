/*
 * Popup panel for picking one value from per-category drop-downs or typing a number, with three
 * option drop-downs, and writing the result back into the owning combo box. On construction it
 * builds one JComboBox per category of the owner's map, fills each with a header item followed by
 * the category's values, and preselects the owner's current item. Typing in the filter field
 * reloads every category list, and choosing in one list sends the others back to their header. OK
 * turns the number or the chosen entry into a value, makes it the owner's only item and ends cell
 * editing; Clear does the same with null.
 */
package com.sysarex.core.gui.components.customConditionsTable;

import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.combobox.QuickComboBoxFilterField;
import com.sysarex.core.customConditions.CustomConditionNumberValue;
import com.sysarex.core.customConditions.CustomConditionValues;
import com.sysarex.lib.customcondition.CustomConditionValue;
import com.sysarex.lib.items.ComboBoxStrItem;
import com.sysarex.lib.items.ListComboBox;
import com.sysarex.lib.language.L;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;

public class CustomConditionCmbxPopupPanel extends PopupPanel implements PropertyChangeListener, ActionListener {

	private CustomConditionCmbx popupCombobox = null;
	private QuickComboBoxFilterField filterComboBox = null;
	
	/**
	 * Holds one combo box per category, in the order the categories map iterated at construction;
	 * every reload pairs lists with categories by position, so the map's keys must not change
	 * while the popup exists.
	 */
	private ArrayList<JComboBox<CustomConditionValue>> cmbxList = new ArrayList<JComboBox<CustomConditionValue>>();
	
	private JPanel cmbxPanel;
	private JButton btnClear;
	
	/**
	 * Filter text meaning "no filtering"; the loader compares it with equals and loadItems
	 * compares it ignoring case.
	 */
	public static String INACTIVE_FILTER = "";

	private ListComboBox cmbxSampleType;

	private ListComboBox cmbxDirection;

	private ListComboBox cmbxPLType;

	public CustomConditionCmbxPopupPanel(CustomConditionCmbx popupCombobox) {
		 
		this.popupCombobox = popupCombobox;
		
		// The order matters: initComponents creates the filter field and category panel that the
		// loader fills, and setSelectedItem can only find the current value once the lists are
		// loaded.
		initComponents(popupCombobox.categories.size(), popupCombobox.popupWidth);
		
		loadCustomConditionValues(true, INACTIVE_FILTER);
		
		setSelectedItem();
		
	}

	/**
	 * Reflects the owner's current item: a number value goes into the filter field, and any other
	 * value is matched by name against each list, skipping lists that hold only the header. The
	 * first match is selected and the search stops.
	 */
	private void setSelectedItem() {
		
		CustomConditionValue selectedValue = (CustomConditionValue) popupCombobox.getSelectedItem();
		
		if(selectedValue == null) return;
		
		if(!(selectedValue instanceof CustomConditionNumberValue)) {
			
			for(int c = 0; c < cmbxList.size(); c++) {
				
				JComboBox<CustomConditionValue> cmbx = cmbxList.get(c);
				
				if(cmbx.getItemCount() > 1) {
					
					// index 0 holds the category header item
					for(int i = 1; i < cmbx.getItemCount(); i++) {
													
						CustomConditionValue value = cmbx.getItemAt(i);
						
						if(value.name.equals(selectedValue.name)) {
							
							cmbx.setSelectedIndex(i);
							
							return;
							
						}
						
					}
					
				}
			
			}
			
		} else {
			
			// Placing the number in the filter field means getSelectedValue parses it back into a
			// number value when OK is pressed.
			filterComboBox.setText(String.valueOf(selectedValue.number));
			
		}
		
	}
	
	/**
	 * With init true it also creates the per-category combo boxes; with init false it reuses them,
	 * pairing the i-th map entry with the i-th box. Each list gets a fresh renderer that knows the
	 * category's full size and whether a filter is active.
	 */
	private void loadCustomConditionValues(boolean init, String filterText) {
		
		HashMap<String, ArrayList<CustomConditionValue>> categories = popupCombobox.categories;
		
		int i = 0;
		
		for (Map.Entry<String, ArrayList<CustomConditionValue>> entry : categories.entrySet()) {
			
		    String category = entry.getKey();
		    ArrayList<CustomConditionValue> valueList = entry.getValue();  
		 	    
		    if(init) {
		    	
		    	JComboBox<CustomConditionValue> cmbx = new JComboBox<CustomConditionValue>();
		    	cmbx.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		    	// Any selection in this list reaches actionPerformed, which resets the other
		    	// lists.
		    	cmbx.addActionListener(this);
		    	cmbx.setPreferredSize(new Dimension(210, 23));

		    	cmbxPanel.add(cmbx);
		    	cmbxList.add(cmbx);
		    	
		    }
		    
		    JComboBox<CustomConditionValue> categoryCmbx = cmbxList.get(i);
 
		    loadItems(category, valueList, categoryCmbx, filterText);
		    
			// Example: a category of 5 values where the filter keeps 2 gives a 3-item model, and
			// the renderer then shows the header as " (2/5)".
			categoryCmbx.setRenderer(new CustomConditionCmbxRenderer(valueList.size(), !filterText.equals(INACTIVE_FILTER)));
			
	    	// A list with only its header has nothing to pick, so it is disabled until a filter
	    	// change brings values back.
	    	if(categoryCmbx.getItemCount() > 1) {
	    		
	    		categoryCmbx.setEnabled(true);
	
	    	} else {
	    		
	    		categoryCmbx.setEnabled(false);

	    	}
	    	
		    i++;
	    	
		}
				
	}

	/**
	 * Rebuilds one list as a header plus each value whose name contains the filter text, ignoring
	 * case; with the inactive filter every value is kept. The listener is detached for the
	 * duration so replacing the model and restoring the selection do not trigger resetComboBoxes.
	 * Returns the number of kept values, excluding the header.
	 */
	private int loadItems(String category, 	ArrayList<CustomConditionValue> valueList, JComboBox<CustomConditionValue> cmbx, String filterText) {
		
		cmbx.removeActionListener(this);
		
		// The selection must be read before setModel replaces the model that holds it.
		CustomConditionValue selectedValue = (CustomConditionValue) cmbx.getSelectedItem();
		
		ArrayList<CustomConditionValue> itemList = new ArrayList<CustomConditionValue>();
    	// The header always sits at index 0; setSelectedItem, resetComboBoxes and getSelectedValue
    	// all rely on that position.
    	itemList.add(new CategoryItemValue(category));
    	
    	for(CustomConditionValue value: valueList) {
    		
    		if(value.name.toLowerCase().contains(filterText.toLowerCase()) || filterText.equalsIgnoreCase(INACTIVE_FILTER)) {
    			
    			itemList.add(value);
    			
    		}
    		
    	}
    	
    	cmbx.setModel( new DefaultComboBoxModel<CustomConditionValue>(itemList.toArray( new CustomConditionValue[itemList.size()]) ) );
    	
    	// Restores the choice made before the reload, so filtering does not by itself clear a
    	// selection.
    	if(selectedValue != null) {
    		
    		cmbx.setSelectedItem(selectedValue);
    		
    	}
    	
    	
    	cmbx.addActionListener(this);
    	
    	return itemList.size() - 1;
    	
	}

	/**
	 * Makes the built value the owner's only item, which may be null when nothing is picked, then
	 * ends editing so the table reads it through the cell editor's getCellEditorValue.
	 */
	private void btnOkAction() {
		
		popupCombobox.removeAllItems();
		popupCombobox.addItem(getSelectedValue());
		
		if(popupCombobox.cellEditor != null) {

			popupCombobox.cellEditor.stopCellEditing();	
			
		}
		
	}
	
	/**
	 * Same flow as OK but with null as the only item, so the cell's value becomes null.
	 */
	private void btnClearAction() {
		
		popupCombobox.removeAllItems();
		popupCombobox.addItem(null);
				
		if(popupCombobox.cellEditor != null) {

			popupCombobox.cellEditor.stopCellEditing();	
			
		}
		
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		
		// Other property changes from the filter field are ignored; only search text triggers a
		// reload.
		if(!e.getPropertyName().equalsIgnoreCase("searchText")) return;
		
		String text = filterComboBox.getText();
		
		try {
			
			Double num = Double.valueOf(text);
			// When the text parses as a number, a fixed suffix is appended before filtering, so
			// the lists are filtered on that longer string rather than on the bare number.
			text += "this is a number value :)";
			
		} catch (Exception ec) {}
		
		// Reloads with init false: the existing boxes are refilled in place and no new ones are
		// added.
		loadCustomConditionValues(false, text);
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		JComboBox cmbx = (JComboBox) e.getSource();
		resetComboBoxes(cmbx);
		
		
	}

	/**
	 * Sends every other non-empty list back to index 0, its header. This listener is detached
	 * around each change so that setting one list does not start another reset.
	 */
	public void resetComboBoxes(	JComboBox selectedCmbx) {
		
		CustomConditionValue value = (CustomConditionValue) selectedCmbx.getSelectedItem();
		
		for(int i = 0; i < cmbxList.size(); i++) {
			
			if(cmbxList.get(i).getItemCount() > 0) {
			
				if(!cmbxList.get(i).equals(selectedCmbx)) {
					
					cmbxList.get(i).removeActionListener(this);
					
					cmbxList.get(i).setSelectedIndex(0);
					
					cmbxList.get(i).addActionListener(this);

				}
				
			}
			
		}
		
	}

	/**
	 * Text in the filter field that parses as a double wins; for example "12.5" yields a number
	 * value of 12.5. Otherwise the first list not showing its header decides, and null comes back
	 * when every list shows its header.
	 */
	public CustomConditionValue getSelectedValue() {
					
		String text = filterComboBox.getText();	
		
		try {
			
			Double number = Double.valueOf(text);
			 
			return new CustomConditionNumberValue(number);
			
		} catch (Exception e) {}
		
		for(int i = 0; i < cmbxList.size(); i++) {
			
			JComboBox<CustomConditionValue> cmbx = cmbxList.get(i);
			
			if(cmbx.getSelectedIndex() != 0) {
				
				CustomConditionValue selectedValue = (CustomConditionValue) cmbx.getSelectedItem();
				
				// Reads the string held in each option item's value field.
				String direction = ( (ComboBoxStrItem) cmbxDirection.getValue()).value;
				String plType = ( (ComboBoxStrItem) cmbxPLType.getValue()).value;
				String sampleType = ( (ComboBoxStrItem) cmbxSampleType.getValue()).value;	
				
				// The chosen entry itself is not returned. Its class's simple name is passed, with
				// the fixed scope "Portfolio" and the three option strings, to
				// CustomConditionValues to build the result.
				return CustomConditionValues.getInstance().createNewValue(selectedValue.getClass().getSimpleName(), "Portfolio", direction, plType, sampleType);
				
			}
			
		}
		
		return null;
		
	}
	
	/**
	 * Must be called after construction, because btnClear is only created in initComponents.
	 */
	public void setClearButtonVisible(boolean b) {
		
		btnClear.setVisible(b);
		
	}
	
	/**
	 * Creates the filter field, the OK and Clear buttons, the empty category panel and the option
	 * panel, and lays them out with GroupLayout.
	 */
	private void initComponents(int cmbxCount, int popupWidth) {
		
		setPreferredSize(new Dimension(359, 262));
		setBackground(Color.WHITE);
		
		filterComboBox = new QuickComboBoxFilterField();
		filterComboBox.setBackground(Color.WHITE);
		filterComboBox.getLabel().setVisible(false);
		filterComboBox.setHintText(L.t("Type here to filter or value."));
		filterComboBox.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		filterComboBox.getTextField().setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		filterComboBox.getLabel().setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		
		// Gives the filter field focus when the popup opens, so typing filters at once.
		setDefaultFocusComponent(filterComboBox);
		
		// The label is hidden above; its mouse listeners are removed as well so it reacts to no
		// clicks.
		for (MouseListener ml : filterComboBox.getLabel().getMouseListeners()) {
			
			filterComboBox.getLabel().removeMouseListener(ml);
			
		}

		

		filterComboBox.addPropertyChangeListener(this); // reloads the lists when the search text changes
		
		JButton btnOk = new JButton(L.t("OK"));
		btnOk.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		
		btnOk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

            	btnOkAction();
            	
            }
        });
		
		btnClear = new JButton(L.t("Clear"));
		btnClear.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		
		btnClear.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

            	btnClearAction();
            	
            }
        });
		
		// Left empty here; loadCustomConditionValues adds the per-category boxes.
		cmbxPanel = new JPanel();
		
		
		// Holds the Direction, PL Type and Sample Type labels and boxes.
		JPanel panel = new JPanel();
		
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
				groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup().addGap(10)
								.addGroup(groupLayout
										.createParallelGroup(Alignment.TRAILING, false)
										.addGroup(groupLayout.createSequentialGroup().addComponent(btnClear, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addPreferredGap(
												ComponentPlacement.RELATED).addComponent(btnOk, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
										.addGroup(groupLayout.createSequentialGroup().addGroup(groupLayout
												.createParallelGroup(Alignment.TRAILING)
												.addComponent(cmbxPanel, GroupLayout.PREFERRED_SIZE, 226, GroupLayout.PREFERRED_SIZE).addComponent(filterComboBox,
														GroupLayout.PREFERRED_SIZE, 226, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addComponent(panel,
																GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)))
										.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		groupLayout.setVerticalGroup(
				groupLayout.createParallelGroup(Alignment.LEADING).addGroup(groupLayout.createSequentialGroup().addGap(6).addGroup(groupLayout
						.createParallelGroup(Alignment.TRAILING).addGroup(Alignment.LEADING,
								groupLayout.createSequentialGroup()
										.addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(cmbxPanel, GroupLayout.DEFAULT_SIZE, 176, Short.MAX_VALUE))
						.addComponent(panel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 185, Short.MAX_VALUE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(
								groupLayout.createParallelGroup(Alignment.BASELINE).addComponent(btnOk).addComponent(btnClear)).addGap(6)));
		// With 5-pixel gaps, one 210-wide box needs 220 pixels, which fits the 226-wide panel; two
		// need 430, so each category box lands on its own row.
		cmbxPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		
		JLabel lblDirection = new JLabel("Direction");
		lblDirection.setFont(new Font("Arial Unicode MS", Font.BOLD, 11));
		
		cmbxDirection = new ListComboBox();
		cmbxDirection.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		// Each item pairs the string that getSelectedValue passes on with the label shown to the
		// user.
		cmbxDirection.addItem(new ComboBoxStrItem("All", L.t("Both sides")));
		cmbxDirection.addItem(new ComboBoxStrItem("Long", L.t("Long")));
		cmbxDirection.addItem(new ComboBoxStrItem("Short", L.t("Short")));
		
		JLabel lblPlType = new JLabel("PL Type");
		lblPlType.setFont(new Font("Arial Unicode MS", Font.BOLD, 11));
		
		cmbxPLType = new ListComboBox();

		cmbxPLType.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		cmbxPLType.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		cmbxPLType.addItem(new ComboBoxStrItem("$", "$"));
		cmbxPLType.addItem(new ComboBoxStrItem("%", "%"));
		cmbxPLType.addItem(new ComboBoxStrItem("pips", "pips"));
		
		JLabel lblSampleType = new JLabel("Sample Type");
		lblSampleType.setFont(new Font("Arial Unicode MS", Font.BOLD, 11));
		
		cmbxSampleType = new ListComboBox();

		cmbxSampleType.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		cmbxSampleType.addItem(new ComboBoxStrItem("All", L.t("All")));
		cmbxSampleType.addItem(new ComboBoxStrItem("InSample", L.t("In Sample")));
		cmbxSampleType.addItem(new ComboBoxStrItem("OutOfSample1", L.t("Out Of Sample")));
		GroupLayout gl_panel = new GroupLayout(panel);
		gl_panel.setHorizontalGroup(
				gl_panel.createParallelGroup(Alignment.LEADING).addGroup(gl_panel.createSequentialGroup().addContainerGap()
						.addGroup(gl_panel.createParallelGroup(Alignment.LEADING).addGroup(gl_panel.createParallelGroup(Alignment.LEADING, false).addComponent(cmbxDirection, 0, 95, Short.MAX_VALUE)
								.addComponent(lblDirection, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(lblPlType, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addComponent(cmbxPLType, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE).addComponent(lblSampleType, GroupLayout.PREFERRED_SIZE, 95,
										GroupLayout.PREFERRED_SIZE).addComponent(cmbxSampleType, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE))
						.addContainerGap(112, Short.MAX_VALUE)));
		gl_panel.setVerticalGroup(
				gl_panel.createParallelGroup(Alignment.LEADING).addGroup(gl_panel.createSequentialGroup().addContainerGap()
						.addComponent(lblDirection).addPreferredGap(ComponentPlacement.RELATED).addComponent(cmbxDirection, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(lblPlType).addPreferredGap(ComponentPlacement.RELATED).addComponent(cmbxPLType, GroupLayout.PREFERRED_SIZE,
								21, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(lblSampleType, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE).addPreferredGap(
								ComponentPlacement.RELATED).addComponent(cmbxSampleType, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).addContainerGap(12, Short.MAX_VALUE)));
		panel.setLayout(gl_panel);
		setLayout(groupLayout);
		
	}

}
