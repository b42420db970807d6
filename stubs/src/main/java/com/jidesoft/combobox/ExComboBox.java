/*
 * Stand-in for com.jidesoft.combobox.ExComboBox (commercial JIDE Grids, not served by any public
 * registry): an AbstractComboBox over a list of items (getItemCount, getItemAt come from
 * JComboBox); ListExComboBox is the concrete one.
 */
package com.jidesoft.combobox;

public abstract class ExComboBox extends AbstractComboBox {
}
