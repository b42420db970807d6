/*
 * Keeps compilation messages in a three-column Swing table model of description, line and column.
 * addRow stores each CompilationMessage in itemList and passes its message, line and column to the
 * superclass as one row, and reset clears both together. The description column's renderer fetches
 * the message by the row index it is given, so itemList order must match row order; it shows an
 * icon for type 20 and the full message as a tooltip.
 */
package com.sysarex.core.compilation;

import com.sysarex.core.gui.panels.ColumnDefinition;
import com.sysarex.core.gui.panels.ExtendedTableModel;
import com.sysarex.lib.language.L;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
* Table model for compilation errors
*
*/
public class LogTableModel extends ExtendedTableModel {

    /**
     * Holds the messages in the order their rows were added; the renderer reads it by row index.
     */
    public ArrayList<CompilationMessage> itemList = new ArrayList<CompilationMessage>();

    @Override
    protected void initColumns() {
        columnsDef.add(new ColumnDefinition(L.t("Description"), 400, new TableRenderer(), String.class));
        columnsDef.add(new ColumnDefinition(L.t("Line"), 80, defaultRendererAlignLeft, String.class));
        columnsDef.add(new ColumnDefinition(L.t("Column"), 80, defaultRendererAlignLeft, String.class));
    }

    public void addRow(CompilationMessage item) {
        // The message is stored before the row is added, so it is already in the list when the new
        // row is first painted.
        itemList.add(item);
        Vector<Object> data = new Vector<Object>();
        data.add(item.message);
        data.add(item.line);
        data.add(item.column);
        this.addRow(data);
    }

    @Override
    public void reset() {
        // Cleared together with the rows so that row indexes keep matching list indexes.
        itemList.clear();
        super.reset();
    }


    protected class TableRenderer extends DefaultTableCellRenderer {

        protected int alignment = JLabel.LEFT;
        protected boolean isResultTable = false;

        public TableRenderer() {
            setHorizontalAlignment(JLabel.LEFT);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column) {
            JLabel lbl = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            try {
                // If no message exists at this index, the exception is caught below and the label
                // is returned as the superclass rendered it.
                CompilationMessage compilationMessage = itemList.get(row);

                // 20 = error, 10 = warning, 0 = info
                if (compilationMessage.type == 20) {
                    // A new ImageIcon is built from the classpath resource each time the cell is
                    // rendered.
                    lbl.setIcon(new ImageIcon(LogTableModel.class.getResource("/com/sysarex/error.gif")));
                } else if (compilationMessage.type == 10) {
                    // The same label is reused for every cell, so the icon is cleared here to keep
                    // an error icon from carrying over to other rows.
                    lbl.setIcon(null);
                } else if (compilationMessage.type == 0) {
                    lbl.setIcon(null);
                } else {
                    lbl.setIcon(null);
                }

                lbl.setToolTipText(compilationMessage.message);
            } catch (Exception ex) {
            }

            return lbl;
        }

    }

}
