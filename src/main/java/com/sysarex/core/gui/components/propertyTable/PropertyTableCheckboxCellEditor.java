/*
 * Supplies a checkbox as the in-cell editor for Boolean property values, building a fresh box each
 * time editing starts and reading its state back when editing stops.
 */
package com.sysarex.core.gui.components.propertyTable;

import com.jidesoft.grid.ContextSensitiveCellEditor;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class PropertyTableCheckboxCellEditor extends ContextSensitiveCellEditor
{
    private JCheckBox chkbx = null;

    public PropertyTableCheckboxCellEditor () {
        super();
    }

    /**
     * The value is cast to Boolean and unboxed, so it must be a non-null Boolean; the right
     * alignment and 10-pixel right inset match the renderer.
     */
    public Component getTableCellEditorComponent (JTable table, Object value, boolean isSelected, int row, int column) {
        chkbx = new JCheckBox();
        chkbx.setSelected((Boolean)value);
        chkbx.setHorizontalAlignment(SwingConstants.RIGHT);
        chkbx.setBorder(BorderFactory.createEmptyBorder(0,0,0,10));
        return chkbx;
    }

    @Override
    public Object getCellEditorValue() {
        // Reads the box made by the latest getTableCellEditorComponent call, so that call must
        // come first.
        return chkbx.isSelected();
    }
}
