/*
 * Edits Date values with a drop-down date picker that uses the SQTime.shortDateFormat pattern, the
 * same pattern the date renderer uses, so typed and displayed dates agree. A new picker is built
 * for each edit and kept in a field so getCellEditorValue can read it.
 */
package com.sysarex.core.gui.components.propertyTable;

import com.jidesoft.grid.ContextSensitiveCellEditor;
import com.sysarex.lib.time.SQTime;

import de.javasoft.swing.DateComboBox;

import java.awt.Component;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;

// date picker
public class PropertyTableDateCellEditor extends ContextSensitiveCellEditor
{
    private DateComboBox dateComboBox;


    @Override
    public Component getTableCellEditorComponent (JTable table, Object value,
                                                  boolean isSelected, int row, int column) {
        dateComboBox = new DateComboBox();
        dateComboBox.setBounds(282, 69, 119, 21);
        dateComboBox.getPopup().getMonthView().setZoomable(true);
        dateComboBox.setEditable(true);
        dateComboBox.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
        dateComboBox.setDateFormat(new SimpleDateFormat(SQTime.shortDateFormat));

        // A null cell leaves the picker at its own default date.
        if (value!=null) {
            dateComboBox.setDate((Date)value);
        }

        return dateComboBox;
    }

    @Override
    public Object getCellEditorValue() {
        // Returns whatever date the picker holds when editing stops, including a date typed into
        // its editable field.
        return dateComboBox.getDate();
    }
}
