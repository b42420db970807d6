/*
 * Edits a time of day held as an Integer through an hours-and-minutes spinner. It turns the
 * Integer into a Date via SQTime for display, then back into seconds since midnight when editing
 * stops.
 */
package com.sysarex.core.gui.components.propertyTable;

import com.jidesoft.grid.ContextSensitiveCellEditor;
import com.sysarex.lib.time.SQTime;

import java.awt.Component;
import java.util.Date;

import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerDateModel;

public class PropertyTableTimeCellEditor extends ContextSensitiveCellEditor
{
    private JSpinner spinner = null;

    public PropertyTableTimeCellEditor () {
        super();
    }

    // Implement the cell editor from CellEditor.
    public Component getTableCellEditorComponent (JTable table, Object value, boolean isSelected, int row, int column) {
        spinner = new JSpinner(new SpinnerDateModel());
        JSpinner.DateEditor de = new JSpinner.DateEditor(spinner, "HH:mm");
        spinner.setEditor(de);
        // A null cell leaves the spinner at the model's default date.
        if (value != null) {
            SQTime dateTime = new SQTime(((Integer)value).intValue());
            spinner.setValue(dateTime.toTime());
        }

        return spinner;
    }

    @Override
    public Object getCellEditorValue () {
        Date temp = (Date)this.spinner.getValue();
        // Seconds are dropped, so 14:30:45 gives 14*3600 + 30*60 = 52200.
        return temp.getHours()*3600 + temp.getMinutes()*60; // return seconds
    }
}
