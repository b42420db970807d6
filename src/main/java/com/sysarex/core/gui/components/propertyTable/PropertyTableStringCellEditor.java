/*
 * Plain text-field editor for String property values, built on JIDE's TextFieldCellEditor.
 */
package com.sysarex.core.gui.components.propertyTable;

import com.jidesoft.grid.TextFieldCellEditor;

public class PropertyTableStringCellEditor extends TextFieldCellEditor
{
    public PropertyTableStringCellEditor () {
        super(String.class);
    }
}
