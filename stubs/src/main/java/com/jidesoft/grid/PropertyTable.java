/*
 * Stand-in for com.jidesoft.grid.PropertyTable (commercial JIDE Grids, not served by any public
 * registry): a name/value grid over a PropertyTableModel. The value cell of each property is edited
 * and drawn by the editor and renderer registered in CellEditorManager and CellRendererManager for
 * the property's type and EditorContext (the type's default context next, then JTable's defaults).
 * A click on a category row opens or closes it. The margin renderer, once set, draws a narrow first
 * column and gets the row's Property as its value.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.CellEditor;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class PropertyTable extends JideTable {

	private static final int MARGIN_WIDTH = 16;

	private final TableCellRenderer nameRenderer = new NameRenderer();
	private TableColumn marginColumn;

	public PropertyTable(PropertyTableModel model) {
		setModel(model);
		getTableHeader().setReorderingAllowed(false);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				int row = rowAtPoint(e.getPoint());
				if (row >= 0 && getPropertyTableModel().getPropertyAt(row).hasChildren()) {
					getPropertyTableModel().toggle(row);
				}
			}
		});
	}

	public PropertyTableModel getPropertyTableModel() {
		return (PropertyTableModel) getModel();
	}

	public void expandFirstLevel() {
		getPropertyTableModel().expandFirstLevel();
	}

	public void setMarginRenderer(TableCellRenderer renderer) {
		if (marginColumn == null) {
			marginColumn = new TableColumn(0, MARGIN_WIDTH);
			marginColumn.setHeaderValue("");
			marginColumn.setMinWidth(MARGIN_WIDTH);
			marginColumn.setMaxWidth(MARGIN_WIDTH);
			marginColumn.setResizable(false);
			addColumn(marginColumn);
			moveColumn(getColumnCount() - 1, 0);
		}
		marginColumn.setCellRenderer(renderer);
		repaint();
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		TableColumn tableColumn = getColumnModel().getColumn(column);
		if (tableColumn == marginColumn) return marginColumn.getCellRenderer();
		Property property = getPropertyTableModel().getPropertyAt(row);
		if (tableColumn.getModelIndex() == 0 || property.hasChildren()) return nameRenderer;
		TableCellRenderer renderer = CellRendererManager.getRenderer(property.getType(), property.getEditorContext());
		return renderer != null ? renderer : getDefaultRenderer(property.getType() == null ? Object.class : property.getType());
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		Property property = getPropertyTableModel().getPropertyAt(row);
		CellEditor editor = CellEditorManager.getEditor(property.getType(), property.getEditorContext());
		if (editor instanceof TableCellEditor) return (TableCellEditor) editor;
		return getDefaultEditor(property.getType() == null ? Object.class : property.getType());
	}

	/**
	 * Shows a property's name with its description as tooltip; a category row is bold, with an
	 * open or closed tree icon.
	 */
	private static class NameRenderer extends DefaultTableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			Property property = (Property) value;
			super.getTableCellRendererComponent(table, property.getName(), isSelected, hasFocus, row, column);
			setToolTipText(property.getDescription());
			if (property.hasChildren()) {
				setFont(getFont().deriveFont(Font.BOLD));
				setIcon(UIManager.getIcon(PropertyTableModel.isExpanded(property) ? "Tree.expandedIcon" : "Tree.collapsedIcon"));
			} else {
				setIcon(null);
			}
			return this;
		}
	}
}
