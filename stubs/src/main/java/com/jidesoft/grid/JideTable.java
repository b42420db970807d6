/*
 * Stand-in for com.jidesoft.grid.JideTable (commercial JIDE Grids, not served by any public
 * registry): a JTable that takes the editor and renderer of a column class from CellEditorManager
 * and CellRendererManager when one is registered there (JTable's own defaults otherwise), and shows
 * the header tooltips of a model that implements ToolTipSupport.
 */
package com.jidesoft.grid;

import java.awt.event.MouseEvent;

import javax.swing.CellEditor;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class JideTable extends JTable {

	@Override
	public TableCellEditor getDefaultEditor(Class<?> columnClass) {
		CellEditor editor = CellEditorManager.getEditor(columnClass, null);
		return editor instanceof TableCellEditor ? (TableCellEditor) editor : super.getDefaultEditor(columnClass);
	}

	@Override
	public TableCellRenderer getDefaultRenderer(Class<?> columnClass) {
		TableCellRenderer renderer = CellRendererManager.getRenderer(columnClass, null);
		return renderer != null ? renderer : super.getDefaultRenderer(columnClass);
	}

	@Override
	protected JTableHeader createDefaultTableHeader() {
		return new JTableHeader(columnModel) {
			@Override
			public String getToolTipText(MouseEvent e) {
				int column = columnAtPoint(e.getPoint());
				if (column >= 0 && getTable() != null && getTable().getModel() instanceof ToolTipSupport) {
					int modelColumn = getColumnModel().getColumn(column).getModelIndex();
					String tip = ((ToolTipSupport) getTable().getModel()).getToolTipText(modelColumn);
					if (tip != null) return tip;
				}
				return super.getToolTipText(e);
			}
		};
	}
}
