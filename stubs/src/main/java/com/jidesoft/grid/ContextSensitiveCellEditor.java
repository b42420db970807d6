/*
 * Stand-in for com.jidesoft.grid.ContextSensitiveCellEditor (commercial JIDE Grids, not served by
 * any public registry): the base of the table cell editors that CellEditorManager hands out.
 * Subclasses supply the editor component and its value; editing starts on a single click.
 */
package com.jidesoft.grid;

import javax.swing.AbstractCellEditor;
import javax.swing.table.TableCellEditor;

public abstract class ContextSensitiveCellEditor extends AbstractCellEditor implements TableCellEditor {
}
