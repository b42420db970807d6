/*
 * A Swing panel for editing which columns the first available table view shows. The left table
 * lists every available databank column, and the right table holds fresh entry objects copied from
 * that view's columns, so edits stay out of the view until saved. The ">" button builds an entry
 * from the selected left column plus the options panel's current choices and inserts it on the
 * right, and "<" removes the selected right-hand entries. cancelPressed writes the right-hand list
 * back into the view, saves it and reloads the views, and it hands on to the superclass only if
 * the save succeeded.
 */
package com.sysarex.core.gui.tables.databank.manageViews;

import com.sysarex.core.databanks.DatabankColumns;
import com.sysarex.core.gui.tables.TableColumn;
import com.sysarex.core.gui.tables.TableColumnEntry;
import com.sysarex.core.gui.tables.TableRowTransferHandler;
import com.sysarex.core.gui.tables.TableView;
import com.sysarex.core.gui.windows.common.JCommonPanel;
import com.sysarex.core.gui.windows.common.JTBorderFactory;
import com.sysarex.lib.databank.Databank;
import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.language.L;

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
import javax.swing.ListSelectionModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class ManageEquityControlViewPanel extends JCommonPanel {

	public static final int VIEWTYPE_DATABANK = 1;
	public static final int VIEWTYPE_TRADELIST = 2;

	private JButton btnRight;
	private JButton btnLeft;
	private JTable tableLeft;
	private JTable tableRight;
	
	/**
	 * Rows are read back by raw table index, which works because neither table has a sorter or
	 * filter installed.
	 */
	private ColumnTableModel leftTableModel;
	private ColumnEntryTableModel rightTableModel;
	
	private Databank databank;    
	private Views views;
	/**
	 * Created in initComponents, and btnRightAction reads it, so it must exist before the buttons
	 * can be pressed.
	 */
	private OptionsPanel optionsPanel = null;
	
	/**
	 * The models are built before initComponents because the tables are bound to them there. If no
	 * view exists, a default one is added so that get(0) in print and cancelPressed has a view to
	 * use.
	 */
	public ManageEquityControlViewPanel(Views v) throws Exception {

		leftTableModel = new ColumnTableModel();
		rightTableModel = new ColumnEntryTableModel();

		views = v;
		if (v.getAvailableViews().isEmpty()) {
			v.availableViews.add(new TableView("TableView"));
		}

		initComponents();
		
		// This runs after initComponents, so the rows added to the bound models show up in the
		// tables.
		print();

	}

	private void print() {

		TableView view = views.getAvailableViews().get(0);
		for (DatabankColumn c : DatabankColumns.getInstance().getAvailableClasses()) {
			leftTableModel.add(c);
		}

		for (TableColumnEntry column : view.columns) {
			// The constructor does not take the title, so it is copied on the next line. The copy
			// still points at the same tableColumn object as the original.
			TableColumnEntry copy = new TableColumnEntry(column.tableColumn, column.dataType, column.direction, column.sampleType, column.plType);
			copy.title = column.title;
			rightTableModel.add(copy);
		}
	}

	/**
	 * Does nothing without a left selection. With right row 2 selected, the new entry goes in at
	 * index 3, just below it; with no right selection it is appended at the end.
	 */
	private void btnRightAction() {

		int row = tableLeft.getSelectedRow();
		if (row == -1) {
			return;
		}

		TableColumn column = leftTableModel.columns.get(row);
		
		TableColumnEntry columnEntry = new TableColumnEntry(column);
		// The options are read at click time, so each added entry keeps the settings shown at that
		// moment.
		columnEntry.dataType = optionsPanel.getDataType();
		columnEntry.direction = optionsPanel.getDirection();
		columnEntry.sampleType = optionsPanel.getSampleType();
		columnEntry.plType = optionsPanel.getPlType();

		int targetRow = tableRight.getSelectedRow();
		if (targetRow == -1) {
			rightTableModel.add(columnEntry);
		} else {
			rightTableModel.add(targetRow + 1, columnEntry);
		}
	}

	/**
	 * Entries are gathered before any removal because removing by index would shift later rows.
	 * With rows 1 and 3 selected, removing row 1 first would move the old row 3 to index 2.
	 */
	private void btnLeftAction() {

		ArrayList<TableColumnEntry> columns = new ArrayList<TableColumnEntry>();
		for (int row : tableRight.getSelectedRows()) {
			columns.add(rightTableModel.getColumnAt(row));
		}

		for (TableColumnEntry column : columns) {
			rightTableModel.remove(column);
		}
	}

	/**
	 * The failure is reported only through the error dialog, and false tells the caller to stay
	 * open. Reloading after the write keeps the views list in step with the saved file.
	 */
	private boolean saveToFile(TableView v) {
		try {
			views.saveToFile(v);
			views.loadAvailableViews();
			return true;
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, L.t("An error occured while saving a view file.") + "\n" + L.t("Please see the log file for more details."), L.t("Save Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
	
	// important overrides

	public void okPressed() {

	}

	public void cancelPressed() {

		// This always edits the first view, the same one print loaded from.
		TableView view = views.getAvailableViews().get(0);
		view.columns = rightTableModel.getColumns();
		// On a failed save the superclass handler is skipped, so the panel keeps the user's
		// unsaved edits.
		if(!saveToFile(view))
			return;

		super.cancelPressed();
	}

	private void initComponents() {
		setMinimumSize(new Dimension(700, 500));
		// The options panel sits at the top of the panel and supplies the data type, direction,
		// sample type and P/L type for each added entry.
		this.optionsPanel = new DatabankOptionsPanel();
		optionsPanel.setBorder(new LineBorder(Color.LIGHT_GRAY));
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
		// Single selection matches btnRightAction, which reads only one selected row.
		tableLeft.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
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
		// Column 0 of the right table gets its own editor so entry titles can be edited in place.
		javax.swing.table.TableColumn titleColumn = tableRight.getColumnModel().getColumn(0);
		titleColumn.setCellEditor(new ColumnTableCellEditor());
		
		
		
		setLayout(new BorderLayout(0, 0));
		
		// inicializacia drag & drop listenera
		TableRowTransferHandler dragHandler = new TableRowTransferHandler(tableRight);
		tableRight.setTransferHandler(dragHandler);
		
		scrollPane_1.setViewportView(tableRight);
		// Left list, then a column with both buttons at a fixed 88 pixels wide, then the right
		// list. Only the two scroll panes grow when the panel is resized.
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
					.addComponent(scrollPane_1, GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE)
				)
		);
		// The buttons start 34 pixels down, while both lists fill the full height.
		gl_panel_4.setVerticalGroup(
			gl_panel_4.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_4.createSequentialGroup()
					.addGap(34)
					.addComponent(btnRight)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(btnLeft)
					.addContainerGap()
				)
				.addGroup(gl_panel_4.createSequentialGroup()
					.addGap(1)
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE)
				)
				.addGroup(gl_panel_4.createSequentialGroup()
					.addGap(1)
					.addComponent(scrollPane_1, GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE)
				)
		);
		panel_4.setLayout(gl_panel_4);
		
		panel_3.add(optionsPanel, BorderLayout.NORTH);
		panel_1.setLayout(gl_panel_1);
		add(panel_1);
	}
}
