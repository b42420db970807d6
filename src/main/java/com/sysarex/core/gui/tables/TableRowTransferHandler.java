/*
 * Reorders rows of one table by dragging: the drag carries the selected row's index as text, a
 * drop on the same table asks the model to move that row, and the moved row is then selected.
 */
package com.sysarex.core.gui.tables;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * Moves rows of a table by drag and drop: the dragged row is put before the row it is dropped
 * on, through the table's ReorderableTableModel.
 */
public class TableRowTransferHandler extends TransferHandler {

	private JTable table;

	public TableRowTransferHandler(JTable table) {
		this.table = table;
		// With INSERT_ROWS, the drop location names the gap between rows rather than a row.
		table.setDragEnabled(true);
		table.setDropMode(DropMode.INSERT_ROWS);
	}

	@Override
	public int getSourceActions(JComponent c) {
		return MOVE;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		return new StringSelection(Integer.toString(table.getSelectedRow()));
	}

	@Override
	public boolean canImport(TransferSupport support) {
		// Only drops back onto this same table are accepted.
		return support.getComponent() == table && support.isDrop() && support.isDataFlavorSupported(DataFlavor.stringFlavor);
	}

	@Override
	public boolean importData(TransferSupport support) {
		if (!canImport(support)) {
			return false;
		}
		try {
			int from = Integer.parseInt((String) support.getTransferable().getTransferData(DataFlavor.stringFlavor));
			int to = ((JTable.DropLocation) support.getDropLocation()).getRow();
			// An index of -1 means no row was selected; dropping at the row's own position changes
			// nothing.
			if (from < 0 || from == to) {
				return false;
			}
			((ReorderableTableModel) table.getModel()).reorder(from, to);
			table.revalidate();
			table.repaint();
			// Moving down shifts the target up by one once the row leaves its place, so dragging
			// row 1 to gap 4 selects row 3.
			int selected = from < to ? to - 1 : to;
			table.getSelectionModel().setSelectionInterval(selected, selected);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
