/*
 * Renders a time cell as a new right-aligned label, turning the Integer seconds of the day into a
 * time through SQTime and formatting it as hours and minutes.
 */
package com.sysarex.core.gui.components.propertyTable;

import com.sysarex.lib.time.SQTime;

import java.awt.Component;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a time cell (Integer seconds of the day) as "HH:mm", as the time editor shows it.
 */
public class PropertyTableTimeCellRenderer implements TableCellRenderer
{
    /**
     * Each renderer keeps its own formatter, built once rather than on every paint.
     */
    private final SimpleDateFormat df = new SimpleDateFormat("HH:mm");

    @Override
    public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JLabel lbl = new JLabel();
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setBorder(BorderFactory.createEmptyBorder(0,0,0,10));
        // A value that is not an Integer, null included, leaves the label blank.
        if (value instanceof Integer)
            lbl.setText(df.format(new SQTime(((Integer)value).intValue()).toTime()));
        return lbl;
    }
}
