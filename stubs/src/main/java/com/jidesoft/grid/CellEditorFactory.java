/*
 * Stand-in for com.jidesoft.grid.CellEditorFactory (commercial JIDE Grids, not served by any public
 * registry): makes the editor that CellEditorManager hands out for a value type.
 */
package com.jidesoft.grid;

import javax.swing.CellEditor;

public interface CellEditorFactory {

	CellEditor create();
}
