/*
 * Dialog panel where the user chooses which value-computer columns a view shows and in what order.
 * On construction, the right table is filled with the view's saved names in file order. The left
 * table gets every available computer that is not in the view, and both lists are matched by the
 * computer's simple class name. The arrow buttons move the selected entries between the two
 * models. cancelPressed writes the right table's order back to the view file and calls the
 * parent's cancelPressed only when that save succeeds.
 */
package com.sysarex.core.gui.tables.simpleViewTable;

import com.sysarex.core.gui.tables.TableRowTransferHandler;
import com.sysarex.core.gui.tables.databank.manageViews.ColumnTableCellEditor;
import com.sysarex.core.gui.windows.common.JCommonPanel;
import com.sysarex.core.gui.windows.common.JTBorderFactory;
import com.sysarex.lib.language.L;
import com.sysarex.lib.snippets.MonteCarloSim.MCValueComputer;
import com.sysarex.lib.snippets.MonteCarloSim.MonteCarloValues;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.TableColumn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleViewPanel extends JCommonPanel {
	
	public static final Logger Log = LoggerFactory.getLogger("SimpleViewPanel");
	
	private JButton btnRight;
	private JButton btnLeft;

	private JTable tableLeft;
	private JTable tableRight;
	/**
	 * The left model holds the columns not in the view and the right model holds the view's
	 * columns in order; the buttons move entries between them rather than copying.
	 */
	private SimpleViewColumnsModel leftTableModel = new SimpleViewColumnsModel();
	private SimpleViewColumnsModel rightTableModel = new SimpleViewColumnsModel();
	private SimpleTableView view;
	
	public SimpleViewPanel(SimpleTableView view) throws Exception {
		super();
		
		this.view = view;
		
		initComponents();
		
		// print adds rows without firing change events, so it is called only here, while the panel
		// is being built.
		print();
	}

	private void print() {

		for (String column : view.columns) {
			try {
				// Each saved name is resolved to its computer. If the lookup throws, or returns
				// null so that getClass fails, the error is logged and that name is left out of
				// the right list.
				MCValueComputer mcValue = MonteCarloValues.getInstance().findClassByName(column);
				rightTableModel.add(new SimpleTableColumn(mcValue.getClass().getSimpleName(), mcValue.getColumnName()));
			}
			catch (Exception e) {
				Log.error("Exc", e);
			}
		}
		
		for (MCValueComputer column : MonteCarloValues.getInstance().getAvailableClasses()) {
			// Names already in the view are skipped, so a computer is not listed on both sides;
			// the match uses the simple class name, the same key that is saved to the file.
			if (view.columns.contains(column.getClass().getSimpleName()))
				continue;
			leftTableModel.add(new SimpleTableColumn(column.getClass().getSimpleName(), column.getColumnName()));
		}
		
	}

	private void btnRightAction() {
		// The selected entries are collected before any removal, because removing rows shifts the
		// indices that getSelectedRows returned.
		ArrayList<SimpleTableColumn> columns = new ArrayList<SimpleTableColumn>();
		for (int row: tableLeft.getSelectedRows()) {
			columns.add(leftTableModel.getColumnAt(row));
		}
		
		int targetRow = tableRight.getSelectedRow();
		
		for (SimpleTableColumn column : columns) {
			// remove(Object) matches by equals, which SimpleTableColumn does not override, so this
			// removes the exact instance that was taken from the model.
			leftTableModel.columns.remove(column);
			
			// With no row selected on the right, entries are appended at the end. Otherwise each
			// entry is inserted just below the selected row, so several entries end up in reverse
			// order: moving A and then B below row 0 leaves B at row 1 and A at row 2.
			if (targetRow == -1)
				rightTableModel.add(column);
			else
				rightTableModel.add(targetRow+1, column);
		}
		
		// add and a direct list remove do not notify the tables, so both models fire once here,
		// after all the moves.
		leftTableModel.fireTableDataChanged();
		rightTableModel.fireTableDataChanged();
	}

	private void btnLeftAction() {
		ArrayList<SimpleTableColumn> columns = new ArrayList<SimpleTableColumn>();
		for (int row: tableRight.getSelectedRows()) {
			columns.add(rightTableModel.getColumnAt(row));
		}
		
		for (SimpleTableColumn column : columns) {
			rightTableModel.columns.remove(column);
			// Entries sent back to the left list are appended at its end, not returned to their
			// earlier position.
			leftTableModel.add(column);
		}
		
		leftTableModel.fireTableDataChanged();
		rightTableModel.fireTableDataChanged();
	}

	private boolean saveToFile(SimpleTableView v) {
		try {
			// The view's list is rebuilt from the right table in display order. It stores class
			// names rather than display names, because print looks columns up by class name.
			v.columns.clear();
			for (SimpleTableColumn column : rightTableModel.columns) {
				v.columns.add(column.className);
			}
			
			// On failure, saveToFile logs the error and rethrows it into the catch below; on
			// success, load rereads the file so the list matches what was written.
			view.saveToFile(v);
			view.load();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, L.t("An error occured while saving a view file.")+"\n"+L.t("Please see the log file for more details."), L.t("Save Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	public void okPressed() {
		
	}
	
	public void cancelPressed() {

		// Changes are saved on cancel. If the save fails, an error dialog has already been shown
		// and the parent's cancelPressed is skipped.
		if (!saveToFile(view))
			return;
			
		super.cancelPressed();
	}

	private void initComponents() {

		setMinimumSize(new Dimension(700, 500));
		setBackground(Color.WHITE);
		
		JPanel panel_1 = new JPanel();
		panel_1.setBorder(new CompoundBorder(new LineBorder(Color.GRAY), new EmptyBorder(0, 6, 0, 6)));
		
		JPanel panel_3 = new JPanel();
		GroupLayout gl_panel_1 = new GroupLayout(panel_1);
		gl_panel_1.setHorizontalGroup(
			gl_panel_1.createParallelGroup(Alignment.LEADING)
				.addComponent(panel_3, GroupLayout.DEFAULT_SIZE, 436, Short.MAX_VALUE)
		);
		gl_panel_1.setVerticalGroup(
			gl_panel_1.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, gl_panel_1.createSequentialGroup()
					.addGap(6)
					.addComponent(panel_3, GroupLayout.DEFAULT_SIZE, 282, Short.MAX_VALUE)
					.addGap(6))
		);
		panel_3.setLayout(new BorderLayout(6, 6));
		
		JPanel panel_4 = new JPanel();
		panel_3.add(panel_4, BorderLayout.CENTER);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(JTBorderFactory.createTitleBorder(L.t("All available columns")));
		
		tableLeft = new JTable();
		tableLeft.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		tableLeft.setModel(leftTableModel);
		scrollPane.setViewportView(tableLeft);
		
		btnRight = new JButton(">");
		btnRight.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		btnRight.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRightAction();
			}
		});
		
		btnLeft = new JButton("<");
		btnLeft.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		btnLeft.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnLeftAction();
			}
		});
		
		JScrollPane scrollPane_1 = new JScrollPane();
		scrollPane_1.setBorder(JTBorderFactory.createTitleBorder(L.t("Columns in view")));
		
		tableRight = new JTable();
		tableRight.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		tableRight.setModel(rightTableModel);
		
		// getColumn(0) works only after setModel, since the table builds its column model from the
		// model's single column.
		TableColumn column = tableRight.getColumnModel().getColumn(0);
		column.setCellEditor(new ColumnTableCellEditor());
		
		setLayout(new BorderLayout(0, 0));
		
		// Only the right table gets the row transfer handler, which is built around that table, so
		// row transfers act on the view's column list.
		TableRowTransferHandler transferHandler = new TableRowTransferHandler(tableRight);
		tableRight.setTransferHandler(transferHandler);
		
		scrollPane_1.setViewportView(tableRight);
		GroupLayout gl_panel_4 = new GroupLayout(panel_4);
		gl_panel_4.setHorizontalGroup(
			gl_panel_4.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_4.createSequentialGroup()
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 315, Short.MAX_VALUE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(gl_panel_4.createParallelGroup(Alignment.LEADING)
						.addComponent(btnRight, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnLeft, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE))
					.addGap(10)
					.addComponent(scrollPane_1, GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE))
		);
		// The buttons sit 34 pixels down, beside the two scroll panes, which start 1 pixel down
		// and stretch with the panel's height.
		gl_panel_4.setVerticalGroup(
			gl_panel_4.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_4.createSequentialGroup()
					.addGap(34)
					.addComponent(btnRight)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(btnLeft)
					.addContainerGap())
				.addGroup(gl_panel_4.createSequentialGroup()
					.addGap(1)
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE))
				.addGroup(gl_panel_4.createSequentialGroup()
					.addGap(1)
					.addComponent(scrollPane_1, GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE))
		);
		panel_4.setLayout(gl_panel_4);
		panel_1.setLayout(gl_panel_1);
		// panel_1 is the only component added directly; the tables, buttons and scroll panes reach
		// the panel nested inside panel_3 and panel_4.
		add(panel_1);

	}
}
