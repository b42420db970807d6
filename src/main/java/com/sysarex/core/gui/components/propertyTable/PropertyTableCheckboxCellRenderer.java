/*
 * Draws a Boolean cell as a right-aligned checkbox with the same alignment and inset as the
 * checkbox editor, so display and editing look alike.
 */
package com.sysarex.core.gui.components.propertyTable;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class PropertyTableCheckboxCellRenderer implements TableCellRenderer
{

    public PropertyTableCheckboxCellRenderer () {
        super();
    }

    @Override
    public Component getTableCellRendererComponent (JTable table, Object value,
                                                    boolean isSelected, boolean hasFocus, int row, int column) {
        // A new checkbox is made on every paint, so no state carries over between cells; the value
        // is unboxed and must not be null.
        JCheckBox chkbx = new JCheckBox();
        chkbx.setSelected((Boolean)value);
        chkbx.setHorizontalAlignment(SwingConstants.RIGHT);
        chkbx.setBorder(BorderFactory.createEmptyBorder(0,0,0,10));
        return chkbx;
    }
}
