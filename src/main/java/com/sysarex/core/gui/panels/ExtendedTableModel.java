package com.sysarex.core.gui.panels;

import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Table model whose columns are given by a list of column definitions: subclasses fill columnsDef
 * in initColumns, which the constructor calls, and the model takes its columns from it. A table
 * registered with the model gets the widths and renderers of the definitions.
 */
public class ExtendedTableModel extends DefaultTableModel {

	protected Vector<ColumnDefinition> columnsDef = new Vector<ColumnDefinition>();
	protected JTable table = null;
	/**
	 * A left-aligned renderer that subclasses can use in their column definitions.
	 */
	protected TableCellRenderer defaultRendererAlignLeft = new DefaultTableCellRenderer();

	public ExtendedTableModel() {
		((DefaultTableCellRenderer) defaultRendererAlignLeft).setHorizontalAlignment(JLabel.LEFT);

		// initColumns is called from this constructor, before a subclass's own field initializers
		// run, so definitions must not depend on the subclass's fields.
		initColumns();
		addColumns();
	}

	/**
	 * Adds the column definitions; the base has none.
	 */
	protected void initColumns() {
	}

	/**
	 * Makes the columns of the model those of columnsDef, named by their definitions.
	 */
	public void addColumns() {
		Vector<String> names = new Vector<String>();
		for (ColumnDefinition columnDef : columnsDef) {
			names.add(columnDef.columnName);
		}
		// This replaces all columns; DefaultTableModel keeps the rows, padded or cut to the new
		// column count.
		setColumnIdentifiers(names);
	}

	/**
	 * Gives the columns of the table the widths and renderers of their definitions.
	 */
	public void configureColumns(JTable table) {
		// The loop stops at the shorter of the definitions and the table's columns, so a mismatch
		// in their counts does not throw.
		for (int i = 0; i < columnsDef.size() && i < table.getColumnCount(); i++) {
			ColumnDefinition columnDef = columnsDef.get(i);
			TableColumn column = table.getColumnModel().getColumn(i);
			column.setPreferredWidth(columnDef.width);
			// Without a renderer, the table uses its default for the column class.
			if (columnDef.renderer != null) {
				column.setCellRenderer(columnDef.renderer);
			}
		}
	}

	public void registerTable(JTable table) {
		registerTable(table, true);
	}

	/**
	 * Shows the model in the table with the columns at their defined widths, which the table
	 * keeps (no auto resize); multiSelect allows several rows to be selected, else one.
	 */
	public void registerTable(JTable table, boolean multiSelect) {
		this.table = table;
		table.setModel(this);
		// Without AUTO_RESIZE_OFF, the table would stretch the columns to fit and override the
		// defined widths.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getSelectionModel().setSelectionMode(multiSelect ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
		configureColumns(table);
	}

	/**
	 * Lets the last column of the registered table take the width the others leave.
	 */
	public void autoResizeLastColumn() {
		// registerTable must run first, because table is null until then.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	}

	/**
	 * Removes all rows.
	 */
	public void reset() {
		setRowCount(0);
	}

	public Vector<ColumnDefinition> getColumnsDef() {
		return columnsDef;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// a column whose definition is already removed, until addColumns runs again
		if (column >= columnsDef.size()) {
			return super.getColumnClass(column);
		}
		return columnsDef.get(column).columnClass;
	}
}
