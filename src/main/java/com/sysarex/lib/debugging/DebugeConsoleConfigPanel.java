/*
 * Lists every known message type in a two-column table, a checkbox and the name, and lets the user
 * enable or disable each type or all of them at once. It registers itself as the listener of the
 * console's message-type map, so each new name or flag change rebuilds the table from the map.
 * Edits flow the other way: ticking a box calls DebugConsole, which updates the map, which
 * notifies this panel, which reloads. The table model is created right after initComponents,
 * because it needs the table and must exist before the first reload.
 */
package com.sysarex.lib.debugging;

import com.jidesoft.grid.JideTable;
import com.sysarex.core.gui.panels.ColumnDefinition;
import com.sysarex.core.gui.panels.ExtendedTableModel;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;

public class DebugeConsoleConfigPanel extends JPanel implements DebugMessageTypesListener  {
	
	private JideTable table;
	private TableModel tableModel;
	
	private DebugConsole debugConsole = DebugConsole.getInstance();
	
	public DebugeConsoleConfigPanel() {
		
		// The map holds one listener, so this replaces any panel registered before and only the
		// newest panel is refreshed.
		debugConsole.getMessageTypes().setListener(this);
		
		initComponents();
		
		tableModel = new TableModel();
		tableModel.registerTable(table);
		tableModel.autoResizeLastColumn();
		
		// Keeps the checkbox column at most 40 pixels wide.
		table.getColumnModel().getColumn(0).setMaxWidth(40);
		reloadData();
	}
	
	@Override
	public void debugMessageTypesChanged() {
		reloadData();		
	}
	
	/**
	 * Clears and refills all rows in the map's iteration order, which follows HashMap hashing, not
	 * insertion or name order, so rows can move when names are added.
	 */
	public void reloadData() {
		
		tableModel.setRowCount(0);
		
		for (Map.Entry<String, Boolean> entry : debugConsole.getMessageTypes().entrySet()) {
			Vector<Object> data = new Vector<>();
			// Column 0 holds the Boolean flag and column 1 the name; setValueAt reads the name
			// back from column 1.
			data.add(entry.getValue());
			data.add(entry.getKey());
			tableModel.addRow(data);			
		}
		
	}
	
	private void selectAll(boolean selected) {
		debugConsole.enableAllMessages(selected);
	}
	
	private void initComponents() {
		
		JScrollPane scrollPane = new JScrollPane();		
		
		JLabel lblSelectAll = new JLabel("<html><u>Select all<u></html>");
		lblSelectAll.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		lblSelectAll.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		// The label works as a link: a click enables every registered type, and enableAll's single
		// notification reloads the table once.
		lblSelectAll.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				selectAll(true);								
			}
		});
		
		JLabel lblDeselectAll = new JLabel("<html><u>Unselect all<u></html>");
		lblDeselectAll.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		lblDeselectAll.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		lblDeselectAll.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				selectAll(false);								
			}
		});
		
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(6)
					.addGroup(groupLayout.createParallelGroup(Alignment.CENTER)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE)
							.addGap(6))
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(lblSelectAll, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(lblDeselectAll, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)))
					.addContainerGap())
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup()
					.addGap(6)
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 252, Short.MAX_VALUE)
					.addGap(6)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblDeselectAll)
						.addComponent(lblSelectAll))
					.addGap(10))
		);
		// The table is built after the layout, which holds only the scroll pane; the table has to
		// be in the viewport before the panel is shown.
		table = new JideTable();
		table.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		table.getTableHeader().setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		scrollPane.setViewportView(table);
		setLayout(groupLayout);
	}

	
	/**
	 * Model with an editable Boolean column and a read-only name column; each edit goes to the
	 * console before the model stores it.
	 */
	private class TableModel extends ExtendedTableModel {
		
		@Override
		public void setValueAt(Object value, int row, int col) {
            
			String name = (String) getValueAt(row, 1); //second column			
			// enableMessageType notifies the listener, so the table is rebuilt from the map before
			// super.setValueAt stores the value; updating an existing key keeps the map's order,
			// so the row still holds the same name.
			debugConsole.enableMessageType(name, (Boolean) value);
            
			super.setValueAt(value, row, col);            
        }
		
		@Override
		public boolean isCellEditable(int row, int col) {
            // Only the checkbox column can be edited.
            if (col == 0) {
                return true;
            } else {
                return false;
            }
        }
		
		@Override
		protected void initColumns() {

			// Declared as Boolean to match the flags reloadData puts in column 0.
			columnsDef.add(new ColumnDefinition(" ", 30, null, Boolean.class));
			columnsDef.add(new ColumnDefinition("Name", 400, defaultRendererAlignLeft, String.class));			
		}
		
	}
}
