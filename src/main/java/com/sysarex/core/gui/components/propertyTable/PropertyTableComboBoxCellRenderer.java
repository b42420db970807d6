/*
 * Renders a list cell as a new right-aligned label showing the value's toString text.
 */
package com.sysarex.core.gui.components.propertyTable;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a list cell (a ComboBoxIntItem or ComboBoxStrItem) by the item's name.
 */
public class PropertyTableComboBoxCellRenderer implements TableCellRenderer
{
    @Override
    public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JLabel lbl = new JLabel();
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        // The 10-pixel right inset keeps the text off the cell's right edge.
        lbl.setBorder(BorderFactory.createEmptyBorder(0,0,0,10));
        // A null value leaves the label blank.
        if (value != null)
            lbl.setText(value.toString());
        return lbl;
    }
}
