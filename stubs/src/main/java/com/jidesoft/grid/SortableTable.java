/*
 * Stand-in for com.jidesoft.grid.SortableTable (commercial JIDE Grids, not served by any public
 * registry): a JideTable whose model is wrapped in a sorting model, so getModel() and getValueAt
 * work on view rows. A click on a column header sorts by that column, ascending, then descending,
 * then back to model order; values are compared with the comparator jide-oss
 * ObjectComparatorManager holds for the column class. getActualRowAt and getSortedRowAt map rows
 * between the view and the wrapped model. Cell updates keep the current order; other model changes
 * sort again.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import com.jidesoft.comparator.ObjectComparatorManager;

public class SortableTable extends JideTable {

	@Override
	public void setModel(TableModel model) {
		if (getModel() instanceof SortedModel) {
			SortedModel old = (SortedModel) getModel();
			old.actual.removeTableModelListener(old);
		}
		super.setModel(model instanceof SortedModel ? model : new SortedModel(model));
	}

	/**
	 * The row of the wrapped model shown at the view row, or -1 when there is none.
	 */
	public int getActualRowAt(int row) {
		int[] order = ((SortedModel) getModel()).order;
		return row >= 0 && row < order.length ? order[row] : -1;
	}

	/**
	 * The view row that shows the row of the wrapped model, or -1 when there is none.
	 */
	public int getSortedRowAt(int row) {
		int[] position = ((SortedModel) getModel()).position;
		return row >= 0 && row < position.length ? position[row] : -1;
	}

	@Override
	protected JTableHeader createDefaultTableHeader() {
		JTableHeader header = super.createDefaultTableHeader();
		header.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int column = header.columnAtPoint(e.getPoint());
				if (SwingUtilities.isLeftMouseButton(e) && column >= 0 && header.getCursor().getType() != Cursor.E_RESIZE_CURSOR) {
					sortBy(convertColumnIndexToModel(column));
				}
			}
		});
		TableCellRenderer renderer = header.getDefaultRenderer();
		header.setDefaultRenderer((table, value, isSelected, hasFocus, row, column) -> {
			Component c = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			SortedModel model = (SortedModel) getModel();
			if (c instanceof JLabel && model.column >= 0 && model.column == convertColumnIndexToModel(column)) {
				((JLabel) c).setIcon(UIManager.getIcon(model.ascending ? "Table.ascendingSortIcon" : "Table.descendingSortIcon"));
			}
			return c;
		});
		return header;
	}

	/**
	 * Cycles the column through ascending, descending and unsorted, keeping the selected rows.
	 */
	private void sortBy(int modelColumn) {
		if (isEditing() && !getCellEditor().stopCellEditing()) getCellEditor().cancelCellEditing();
		SortedModel model = (SortedModel) getModel();
		int[] selected = getSelectedRows();
		for (int i = 0; i < selected.length; i++) selected[i] = getActualRowAt(selected[i]);
		if (model.column != modelColumn) {
			model.column = modelColumn;
			model.ascending = true;
		} else if (model.ascending) {
			model.ascending = false;
		} else {
			model.column = -1;
		}
		model.sort();
		model.fireTableDataChanged();
		for (int actual : selected) {
			int row = getSortedRowAt(actual);
			if (row >= 0) addRowSelectionInterval(row, row);
		}
		getTableHeader().repaint();
	}

	/**
	 * The wrapped model seen in sorted order.
	 */
	private static class SortedModel extends AbstractTableModel implements TableModelListener, ToolTipSupport {

		final TableModel actual;
		/** View row -> model row, and model row -> view row. */
		int[] order = new int[0];
		int[] position = new int[0];
		int column = -1;
		boolean ascending;

		SortedModel(TableModel actual) {
			this.actual = actual;
			actual.addTableModelListener(this);
			sort();
		}

		void sort() {
			Integer[] rows = new Integer[actual.getRowCount()];
			for (int i = 0; i < rows.length; i++) rows[i] = i;
			if (column >= 0 && column < actual.getColumnCount()) {
				Class<?> type = actual.getColumnClass(column);
				Comparator<Integer> comparator = (a, b) -> ObjectComparatorManager.compare(actual.getValueAt(a, column), actual.getValueAt(b, column), type);
				try {
					Arrays.sort(rows, ascending ? comparator : comparator.reversed());
				} catch (IllegalArgumentException inconsistentComparator) {
					// left in the order reached so far
				}
			}
			order = new int[rows.length];
			position = new int[rows.length];
			for (int i = 0; i < rows.length; i++) {
				order[i] = rows[i];
				position[rows[i]] = i;
			}
		}

		@Override
		public void tableChanged(TableModelEvent e) {
			if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
				column = -1;
				sort();
				fireTableStructureChanged();
			} else if (e.getType() == TableModelEvent.UPDATE && e.getLastRow() < position.length && actual.getRowCount() == position.length) {
				for (int row = e.getFirstRow(); row <= e.getLastRow(); row++) {
					fireTableChanged(new TableModelEvent(this, position[row], position[row], e.getColumn()));
				}
			} else {
				sort();
				if (column < 0) {
					fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
				} else {
					fireTableDataChanged();
				}
			}
		}

		@Override
		public int getRowCount() {
			return order.length;
		}

		@Override
		public int getColumnCount() {
			return actual.getColumnCount();
		}

		@Override
		public String getColumnName(int column) {
			return actual.getColumnName(column);
		}

		@Override
		public Class<?> getColumnClass(int column) {
			return actual.getColumnClass(column);
		}

		@Override
		public Object getValueAt(int row, int column) {
			return actual.getValueAt(order[row], column);
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return actual.isCellEditable(order[row], column);
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			actual.setValueAt(value, order[row], column);
		}

		@Override
		public String getToolTipText(int column) {
			return actual instanceof ToolTipSupport ? ((ToolTipSupport) actual).getToolTipText(column) : null;
		}
	}
}
