/*
 * Renders Date cells as right-aligned text through one static SimpleDateFormat built from
 * SQTime.shortDateFormat. Every instance of this renderer shares that format.
 */
package com.sysarex.core.gui.components.propertyTable;

import com.sysarex.lib.time.SQTime;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertyTableDateCellRenderer implements TableCellRenderer
{
    public static final Logger Log = LoggerFactory.getLogger("PropertyTableDateCellRenderer");

    public static final SimpleDateFormat df = new SimpleDateFormat(SQTime.shortDateFormat);


    public PropertyTableDateCellRenderer () {
        super();
    }


    // TODO DO optimalizovat aby to neplnilo pamet

    @Override
    public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // A new label is made on every paint, and its 10-pixel right inset matches the checkbox
        // cells.
        JLabel lbl = new JLabel();
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setBorder(BorderFactory.createEmptyBorder(0,0,0,10));
        // Null or non-Date values leave the label blank instead of throwing.
        if (value!=null && value instanceof Date)
            lbl.setText(df.format((Date)value));
        return lbl;
    }
}
