package com.sysarex.core.gui.components.propertyTable;

import com.jidesoft.grid.ListComboBoxCellEditor;

import java.util.Vector;

// list combobox cell editor based on vector passed in constructor
public class PropertyTableComboBoxCellEditor extends ListComboBoxCellEditor
{
   /**
    * The raw cast only satisfies the superclass constructor; items are shown in vector order.
    */
   public PropertyTableComboBoxCellEditor (Vector<?> itemList) {
      super((Vector)itemList);
   }
}
