/*
 * Builds a configured JIDE PropertyTable from property settings. The map overload wraps each entry
 * in a PropertyTableItem, which registers its own editor and renderer. The list overload puts the
 * items in a model, sets the font and the row and header heights, expands the top level, and
 * installs a margin renderer that marks the selected row.
 */
package com.sysarex.core.gui.components.propertyTable;

import com.jidesoft.grid.Property;
import com.jidesoft.grid.PropertyTable;
import com.jidesoft.grid.PropertyTableModel;
import com.jidesoft.icons.JideIconsFactory;
import com.sysarex.lib.utils.FlexibleSettings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class SQPropertyTable
{
    /**
     * Creates property table component from HashMap of properties
     */
    public static PropertyTable create(HashMap<String, FlexibleSettings> properties) {
        ArrayList<PropertyTableItem> propertyList = new ArrayList<>();

        // Rows follow the HashMap's iteration order, which is unspecified; the map keys are not
        // used.
        for (FlexibleSettings property : properties.values()) {
            propertyList.add(new PropertyTableItem(property));
        }

        return create(propertyList);
    }


    public static PropertyTable create (ArrayList<PropertyTableItem> propertyList) {
        PropertyTableModel model = new PropertyTableModel(propertyList);
        PropertyTable table = new PropertyTable(model);
        table.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
        table.setRowHeight(21);
        // Gives the header the same 21-pixel height as the rows.
        table.getTableHeader().setPreferredSize(new Dimension(table.getTableHeader().getWidth(), 21));
        table.expandFirstLevel();
        // Swing's terminateEditOnFocusLost property makes JTable stop editing when focus leaves
        // the table, committing the edit or cancelling it if it cannot be stopped.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        paintSelectedRowIndicator(table);   //this does indicate which line is selected

        return table;
    }

    // =========================================================== //
    // private

    private static void paintSelectedRowIndicator(PropertyTable table) {
        table.setMarginRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                // Rendering with empty text and no selection or focus yields a blank,
                // unhighlighted cell, leaving only the icon visible.
                JLabel label = (JLabel) super.getTableCellRendererComponent(table, "", false, false, row, column);
                label.setHorizontalAlignment(SwingConstants.CENTER);
                label.setOpaque(false);

                // Draw an arrow to the selected row to be displayed in the margin if the selected
                // row doesn't have any children, i.e. it is a leaf row
                if (!((Property) value).hasChildren() && isSelected) {
                    label.setIcon(JideIconsFactory.getImageIcon("jide/direction_right.gif"));
                } else {
                    label.setIcon(null);
                }
                return label;
            }
        });
    }

}
