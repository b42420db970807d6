/*
 * Dialog panel for creating, cloning, renaming, editing and deleting saved table views, each a
 * named, ordered list of column entries. The constructor picks the column catalogue and the
 * options panel from the concrete Views subclass, builds the widgets, fills the view combo and
 * shows the chosen view. Choosing a view copies its entries into the right table, where the user
 * adds columns from the left catalogue or removes them. Nothing is stored until a save writes a
 * new TableView through Views. Every save or delete reloads the Views list and rebuilds the combo,
 * then reselects the view by name.
 */
package com.sysarex.core.gui.tables.databank.manageViews;

import com.sysarex.core.databanks.DatabankColumns;
import com.sysarex.core.gui.tables.TableColumn;
import com.sysarex.core.gui.tables.TableColumnEntry;
import com.sysarex.core.gui.tables.TableRowTransferHandler;
import com.sysarex.core.gui.tables.TableView;
import com.sysarex.core.gui.tables.tradelist.TradeListColumns;
import com.sysarex.core.gui.tables.tradelist.manageViews.TradeListOptionsPanel;
import com.sysarex.core.gui.tables.tradelist.manageViews.TradeListViews;
import com.sysarex.core.gui.windows.common.JCommonPanel;
import com.sysarex.core.gui.windows.common.JTBorderFactory;
import com.sysarex.lib.databank.Databank;
import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.databank.TradeListColumn;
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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ManageViewsPanel extends JCommonPanel implements ActionListener 
{	
	public static final Logger Log = LoggerFactory.getLogger("ManageViewsPanel");
	
	/**
	 * Values of type. Only these two are ever assigned, because the constructor throws for any
	 * other Views subclass.
	 */
	public static final int VIEWTYPE_DATABANK = 1;
	public static final int VIEWTYPE_TRADELIST = 2;
	
	private JTextField textFieldName;
	private JButton btnRight, btnLeft, btnSaveChanges, btnDelete;
	private JTable tableLeft, tableRight;
	/**
	 * The left model is the catalogue of column classes for the view kind; the right model holds
	 * editable copies of the selected view's entries.
	 */
	private ColumnTableModel leftTableModel = new ColumnTableModel();
	private ColumnEntryTableModel rightTableModel = new ColumnEntryTableModel();
	private Databank databank;
	private Views views;
	private JComboBox<TableView> cmbView;
	/**
	 * Set by loadOptionsByViewType to the panel matching the view kind; initComponents then places
	 * it above the two tables.
	 */
	private OptionsPanel optionsPanel = null;
	private int type = -1;
	
	public ManageViewsPanel(Views views, TableView selectedView) throws Exception
	{
		this(null, views, selectedView);
	}
	
		
	public ManageViewsPanel(Databank databank, Views views, TableView selectedView) throws Exception
	{		
		this.databank = databank;
		this.views = views; 
		
		// determine view type
		if(views instanceof DatabankViews) {
			type = VIEWTYPE_DATABANK; 
		} else if (views instanceof TradeListViews){
			type = VIEWTYPE_TRADELIST; 
		} else {
			throw new Exception("Not supported view type!");
		}
				
		// loadOptionsByViewType must run before initComponents, which lays out optionsPanel and
		// binds leftTableModel, and initComponents must run before reloadAvailableViews because it
		// creates cmbView. Views are not loaded here, so the combo lists whatever the Views object
		// already holds.
		loadOptionsByViewType();
		initComponents();
		reloadAvailableViews();
		setSelectedView(selectedView);		
		// setSelectedView refreshes the editors only when it finds a matching name; this explicit
		// call also fills them when nothing matched, showing the item the combo already has
		// selected.
		cmbViewAction();
	}
	
	
	/**
	 * Any type other than databank falls through to the trade list branch; the constructor
	 * guarantees type is one of the two.
	 */
	private void loadOptionsByViewType() 
	{				
		// databank view
		if(type == VIEWTYPE_DATABANK) {
			optionsPanel = new DatabankOptionsPanel();
			
			for(DatabankColumn c : DatabankColumns.getInstance().getAvailableClasses())
				leftTableModel.add(c);
			
			return;
		}
			
		// trade list		
		optionsPanel = new TradeListOptionsPanel();
		
		for(TradeListColumn c : TradeListColumns.getInstance().getAvailableClasses()) 
			leftTableModel.add(c);	
	}
	
	
	/**
	 * The listener is detached so that clearing and refilling the combo fire no cmbViewAction
	 * while items are half loaded. The previous selection is restored by name, not identity,
	 * because a reload may replace the objects; if that name is gone, the combo keeps the first
	 * item added, which an empty Swing combo model selects by itself.
	 */
	private void reloadAvailableViews() 
	{
		cmbView.removeActionListener(this);
		
		TableView lastSelectedView = (TableView)cmbView.getSelectedItem();
		
		cmbView.removeAllItems();
		
		for (TableView v : views.getAvailableViews()) 
		{
			cmbView.addItem(v);	
			if(lastSelectedView != null && lastSelectedView.name.equals(v.name))
				cmbView.setSelectedItem(v);
		}
		
		cmbView.addActionListener(this);
	}
	
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		// Only cmbView sends this command; every button has its own anonymous listener.
		if(e.getActionCommand().equals("cmbView")) 
			cmbViewAction();
	}

	
	private void cmbViewAction() 
	{	
		TableView v = (TableView)cmbView.getSelectedItem();
		// Null when the combo has no items.
		if(v == null)
			return;
		
		textFieldName.setText(v.name);
		
		// Copies are used so that edits in the right table leave v.columns untouched until saved;
		// checkViewSaved compares the two to detect unsaved changes.
		ArrayList<TableColumnEntry> cls = new ArrayList<TableColumnEntry>();
		
		for(TableColumnEntry c : v.columns) {
			TableColumnEntry copy = new TableColumnEntry(c.tableColumn, c.dataType, c.direction, c.sampleType, c.plType);
			copy.title = c.title;
			cls.add(copy);
		}
		
		rightTableModel.setColumns(cls);
		
		// The built-in views "Default" and "Default IS+OOS" are read-only: every edit control is
		// disabled, so they can be cloned but not renamed, changed or deleted.
		if(v.name.equals("Default") || v.name.equals("Default IS+OOS")) {
			textFieldName.setEnabled(false);
			btnRight.setEnabled(false);
			btnLeft.setEnabled(false);
			btnSaveChanges.setEnabled(false);
			btnDelete.setEnabled(false);
			rightTableModel.setEditable(false);
			
		} else {
			textFieldName.setEnabled(true);
			btnRight.setEnabled(true);
			btnLeft.setEnabled(true);
			btnSaveChanges.setEnabled(true);
			btnDelete.setEnabled(true);
			rightTableModel.setEditable(true);
		}
	}
	
	
	/**
	 * Each selected catalogue column becomes a new entry stamped with the options panel's current
	 * values. It is appended when the right table has no selection, otherwise inserted just below
	 * the selected row; for example, with row 3 selected it goes in at index 4.
	 */
	private void btnRightAction() 
	{		
		ArrayList<TableColumnEntry> columns = new ArrayList<>(); 
		
		for(int row : tableLeft.getSelectedRows()) 
		{
			TableColumn column = leftTableModel.columns.get(row);
			TableColumnEntry columnEntry = new TableColumnEntry(column);
			
			columnEntry.dataType = optionsPanel.getDataType();
			columnEntry.direction = optionsPanel.getDirection();
			columnEntry.sampleType = optionsPanel.getSampleType();
			columnEntry.plType = optionsPanel.getPlType();
					
			int targetRow = tableRight.getSelectedRow();
			if(targetRow == -1) 
				rightTableModel.add(columnEntry);
			else
				rightTableModel.add(targetRow + 1, columnEntry);
		}
	}
	
	
	/**
	 * Entries are collected first and then removed by reference, because removing by index inside
	 * the loop would shift later rows; removing rows 1 and 2 by index would in fact delete rows 1
	 * and 3.
	 */
	private void btnLeftAction() 
	{		
		ArrayList<TableColumnEntry> columns = new ArrayList<>(); 
		
		for(int row : tableRight.getSelectedRows()) {
			columns.add(rightTableModel.getColumnAt(row));
		}
		
		for(TableColumnEntry column : columns) { 
			rightTableModel.remove(column);
		}
	}
	
	
	private void btnCloneAction() 
	{
		TableView v = (TableView)cmbView.getSelectedItem();
		if(v == null)
			return;
		
		// The clone gets copied entries so that it shares no objects with the source view.
		TableView cloneView = new TableView();
		cloneView.name = v.name;
		
		for(TableColumnEntry cloneColumn : v.columns) {
			TableColumnEntry copy = new TableColumnEntry(cloneColumn.tableColumn, cloneColumn.dataType, cloneColumn.direction, cloneColumn.sampleType, cloneColumn.plType);
			copy.title = cloneColumn.title;
			cloneView.columns.add(copy);
		}
				
		// automatically generate next available name
		for(int row=2; row<10000; row++)
		{					
			String name;
			
			// Numbering starts at 2 and replaces a trailing "(n)" instead of stacking suffixes.
			// "Trend" tries "Trend(2)", then "Trend(3)", and so on, while "Trend(2)" first tries
			// "Trend(2)", which is taken, then "Trend(3)".
			if(cloneView.name.matches(".*\\(\\d+\\)$"))
				name = cloneView.name.substring(0, cloneView.name.lastIndexOf('(')) + "(" + row + ")";
			else
				name = cloneView.name + "(" + row + ")";

			if(views.findViewByName(name) == null) {
				cloneView.name = name;
				break;
			}	
		}
		
		// The clone is written and the list reloaded before selecting it, since setSelectedView
		// only finds names already in the combo.
		if(!saveToFile(cloneView))
			return;
		
		setSelectedView(cloneView);			
	}
	
	
	/**
	 * Matches by name because combo items may be different objects from view, and view must not be
	 * null. A match sets the selection, which fires the combo's action event and so refreshes the
	 * editors through cmbViewAction.
	 */
	private void setSelectedView(TableView view) 
	{
		for(int i=0; i<cmbView.getItemCount(); i++) 
		{
			TableView itemView = cmbView.getItemAt(i);
			if(itemView != null && itemView.name.equals(view.name)) {
				cmbView.setSelectedIndex(i);
				break;
			}
		}
	}
	
	
	private void btnDeleteAction() 
	{
		TableView v = (TableView)cmbView.getSelectedItem();
		if(v == null)
			return;
		
		int confirmed = JOptionPane.showConfirmDialog(this, "Are you sure you want to delete '" + v.name + "'?", "User Confirmation",  JOptionPane.YES_NO_OPTION); 
		if(confirmed != JOptionPane.YES_OPTION)
			return;
		
		// deleteView only removes the view's .vw file and returns whether that succeeded.
		if(!views.deleteView(v.name)) {
			JOptionPane.showMessageDialog(this, L.t("An error occured while deleting a view file.") + "\n" + L.t("Please see the log file for more details."), L.t("Delete Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// After the reload the deleted name is gone, so reloadAvailableViews leaves the first item
		// selected without firing an event; the explicit cmbViewAction then refreshes the editors.
		views.loadAvailableViews();
		reloadAvailableViews();
		cmbViewAction();
	}
	
	
	private void btnAddNewAction() 
	{
		// Offers to save pending edits to the current view before the selection moves to the new
		// one.
		checkViewSaved();
		
		TableView v = new TableView();
		v.name = "View";
		
		// automatically generate next available name
		for(int row=1; row<10000; row++)
		{
			if(views.findViewByName(v.name + row) == null) {
				v.name += row;
				break;
			}
		}
		
		// save to file
		if(!saveToFile(v))
			return;
		
		setSelectedView(v);
	}
	
	
	@Override
	public void cancelPressed() 
	{		
		// Asks about unsaved edits before the dialog closes.
		checkViewSaved();	
		getDialog().dispose();
	}
	
	
	/**
	 * Changes are reported when the trimmed name differs, or when the column lists differ in size
	 * or in getColumnFullName at any position. A yes answer saves without the success dialog.
	 */
	private void checkViewSaved() 
	{
		boolean changesExist = false;
		
		TableView v = (TableView)cmbView.getSelectedItem();
		if(v == null)
			return;
		
		String name = textFieldName.getText().trim();
		
		if(!v.name.equals(name)) 
			changesExist = true;
		else 
		{
			if (rightTableModel.getColumns().size() == v.columns.size()) 
			{
				for (int i=0; i<rightTableModel.getColumns().size(); i++)
				{
					TableColumnEntry column1 = v.columns.get(i);
					TableColumnEntry column2 = rightTableModel.getColumns().get(i);
					
					if(!column1.getColumnFullName().equals(column2.getColumnFullName())) {
						changesExist = true;
						break;
					}
				}		
			} else {
				changesExist = true;
			}
		}
		
		if(changesExist) {
			int confirmed = JOptionPane.showConfirmDialog(this, "You have some unsaved changes, do you want to save them first?", "User Confirmation",  JOptionPane.YES_NO_OPTION); 
			if(confirmed == JOptionPane.YES_OPTION)
				btnSaveChangesAction(false);
		}
	}
	
	
	private void btnSaveChangesAction(boolean displayInfoDialog) 
	{
		TableView v = (TableView)cmbView.getSelectedItem();
		if(v == null)
			return;
		
		// name
		if(textFieldName.getText().trim().equals("")) {
			JOptionPane.showMessageDialog(this, L.t("Name can't be blank."), L.t("Error"), JOptionPane.ERROR_MESSAGE);			
			return;
		}		
		
		String oldName = v.name;
		
		// Renaming onto another existing view is rejected; keeping the same name is allowed, and
		// the view is then saved again under it.
		if(!oldName.equals(textFieldName.getText().trim()) && views.findViewByName(textFieldName.getText().trim()) != null) {
			JOptionPane.showMessageDialog(this, L.t("A view with this name already exists."), L.t("Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// The stored view is replaced by a fresh TableView built from the right table's entries.
		// On a rename the old file is deleted before the new one is written.
		v = new TableView();
		v.name = textFieldName.getText().trim();
		
		v.columns.addAll(rightTableModel.getColumns());
		
		// remove old file
		if(!oldName.equals(v.name))
			views.deleteView(oldName);
		
		// save to file
		if(!saveToFile(v))
			return;
			
		// Reselects by the new name, since saveToFile rebuilt the combo items.
		setSelectedView(v);
		
		if(displayInfoDialog)
			JOptionPane.showMessageDialog(this, L.t("View successfully saved."), L.t("Info"), JOptionPane.INFORMATION_MESSAGE);
	}
	
	
	/**
	 * Writes the view, then reloads the Views list and the combo so the saved name can be
	 * selected. Any exception is logged and shown, and the false result makes callers skip
	 * reselection.
	 */
	private boolean saveToFile(TableView v) 
	{
		try 				
		{
			views.saveToFile(v);
			views.loadAvailableViews();
			
			reloadAvailableViews();
			return true;
		} 
		catch (Exception e) {
			Log.error("Exc.", e);
			JOptionPane.showMessageDialog(this, L.t("An error occured while saving a view file.") + "\n" + L.t("Please see the log file for more details."), L.t("Save Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	
	@Override
	public void okPressed() {		
	}
	
	
	/**
	 * topPanel holds the view selector and the Clone, Delete and Add new buttons at absolute
	 * bounds. editPanel holds the name field, Save changes, and the options panel above the two
	 * tables with the move buttons between them. textFieldName, the buttons and cmbView are
	 * created here, so other methods must not run before it.
	 */
	private void initComponents() 
	{
		setMinimumSize(new Dimension(700, 500));
		setBackground(Color.WHITE);
		
		JPanel topPanel = new JPanel();
		topPanel.setPreferredSize(new Dimension(10, 40));
		topPanel.setBorder(new LineBorder(Color.GRAY));
		
		JPanel editPanel = new JPanel();
		editPanel.setBorder(new CompoundBorder(JTBorderFactory.createTitleBorder(L.t("Edit selected view")), new EmptyBorder(0, 6, 0, 6)));
		
		JLabel lblViewName = new JLabel(L.t("View name"));
		lblViewName.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		
		textFieldName = new JTextField();
		textFieldName.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		textFieldName.setColumns(10);
		
		btnSaveChanges = new JButton(L.t("Save changes"));
		btnSaveChanges.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		btnSaveChanges.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnSaveChangesAction(true);
			}
		});
		
		JPanel centerPanel = new JPanel();
		GroupLayout editLayout = new GroupLayout(editPanel);
		editLayout.setHorizontalGroup(
			editLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(editLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(lblViewName, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addComponent(textFieldName, GroupLayout.PREFERRED_SIZE, 197, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(btnSaveChanges)
					.addContainerGap(371, Short.MAX_VALUE))
				.addComponent(centerPanel, GroupLayout.DEFAULT_SIZE, 770, Short.MAX_VALUE)
		);
		editLayout.setVerticalGroup(
			editLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(editLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(editLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblViewName)
						.addComponent(textFieldName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnSaveChanges))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(centerPanel, GroupLayout.DEFAULT_SIZE, 327, Short.MAX_VALUE)
					.addGap(5))
		);
		centerPanel.setLayout(new BorderLayout(0, 6));
		
		JPanel listsPanel = new JPanel();
		centerPanel.add(listsPanel, BorderLayout.CENTER);
		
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
		
		JScrollPane rightScrollPane = new JScrollPane();
		rightScrollPane.setBorder(JTBorderFactory.createTitleBorder(L.t("Columns in view")));
		tableRight = new JTable();
		tableRight.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		tableRight.setModel(rightTableModel);
		// Column 0 of the right table gets its own cell editor, and the table gets a row transfer
		// handler.
		tableRight.getColumnModel().getColumn(0).setCellEditor(new ColumnTableCellEditor());
		tableRight.setTransferHandler(new TableRowTransferHandler(tableRight));		
		rightScrollPane.setViewportView(tableRight);
		
		GroupLayout listsLayout = new GroupLayout(listsPanel);
		listsLayout.setHorizontalGroup(
			listsLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(listsLayout.createSequentialGroup()
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 315, Short.MAX_VALUE)
					.addGap(10)
					.addGroup(listsLayout.createParallelGroup(Alignment.TRAILING)
						.addComponent(btnRight, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnLeft, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE))
					.addGap(10)
					.addComponent(rightScrollPane, GroupLayout.DEFAULT_SIZE, 312, Short.MAX_VALUE))
		);
		listsLayout.setVerticalGroup(
			listsLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(listsLayout.createSequentialGroup()
					.addGap(39)
					.addComponent(btnRight)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(btnLeft)
					.addGap(76))
				.addGroup(listsLayout.createSequentialGroup()
					.addGap(1)
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE))
				.addGroup(listsLayout.createSequentialGroup()
					.addGap(1)
					.addComponent(rightScrollPane, GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE))
		);
		listsPanel.setLayout(listsLayout);
		
		optionsPanel.setBorder(new LineBorder(Color.LIGHT_GRAY));
		centerPanel.add(optionsPanel, BorderLayout.NORTH);
		editPanel.setLayout(editLayout);
		
		JLabel lblSelectView = new JLabel(L.t("Select view"));
		lblSelectView.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		lblSelectView.setBounds(11, 15, 73, 14);
		
		cmbView = new JComboBox<>();
		cmbView.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		cmbView.setBounds(88, 12, 196, 20);
		// The action command lets actionPerformed recognise combo events.
		cmbView.setActionCommand("cmbView");
		cmbView.addActionListener(this);
		
		JButton btnClone = new JButton(L.t("Clone"));
		btnClone.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		btnClone.setBounds(304, 11, 89, 23);
		btnClone.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCloneAction();
			}
		});
		
		btnDelete = new JButton(L.t("Delete"));
		btnDelete.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		btnDelete.setBounds(399, 11, 89, 23);
		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDeleteAction();
			}
		});
		
		JButton btnAddNew = new JButton(L.t("Add new"));
		btnAddNew.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		btnAddNew.setBounds(494, 11, 89, 23);
		btnAddNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAddNewAction();
			}
		});
		
		setLayout(new BorderLayout(0, 6));
		add(editPanel);		
		add(topPanel, BorderLayout.NORTH);
		// A null layout makes the setBounds calls above position topPanel's children.
		topPanel.setLayout(null);
		topPanel.add(lblSelectView);
		topPanel.add(cmbView);
		topPanel.add(btnClone);
		topPanel.add(btnDelete);
		topPanel.add(btnAddNew);	
	}
}
