package com.sysarex.core.gui.panels;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.SortableTable;

import javax.swing.CellEditor;

public class CheckBoxSortableTable extends SortableTable {

	/**
	 * Registers the Boolean check-box editor and renderer in JIDE's global managers. This affects
	 * every JIDE table in the application, not only this instance, and runs again each time one is
	 * constructed.
	 */
	public CheckBoxSortableTable() {

		// Force the Cell Editor manager to initialize
		CellEditorManager.initDefaultEditor();

		// Create and register a CellEditorFactory that returns a
		// JCheckBox when a Boolean object is passed
		CellEditorFactory cellEditorFactory = new CellEditorFactory() {
			public CellEditor create() {
				return new BooleanCheckBoxCellEditor();
			};
		};
		// Both the wrapper and the primitive class are registered so columns of either type get a
		// check box.
		CellEditorManager.registerEditor(Boolean.class, cellEditorFactory);
		CellEditorManager.registerEditor(boolean.class, cellEditorFactory);

		// Force the Cell Renderer Manager to initialize
		CellRendererManager.initDefaultRenderer();

		// Register a cell renderer capable of displaying a JCheckBox when
		// a Boolean object is passed
		BooleanCheckBoxCellRenderer booleanCheckBoxCellRenderer = new BooleanCheckBoxCellRenderer();
		CellRendererManager.registerRenderer(Boolean.class, booleanCheckBoxCellRenderer);
		CellRendererManager.registerRenderer(boolean.class, booleanCheckBoxCellRenderer);

	}
}
