/*
 * Runs a modal wizard with one page for each short class name that has several candidate full
 * names, and records which full name the user picks for each. The constructor copies the map's
 * entries into a list, builds the components and shows the first page. Back and Next first save
 * the table's selected row under the current short name, then move the index. Finish on the last
 * page closes the dialog. Cancel or closing the window sets the cancelled flag. Because the dialog
 * is modal, callers read isCancelled and getClassesFullNames once setVisible returns.
 */
package com.sysarex.gui.editor.autoimport;

import com.sysarex.lib.app.MainApp;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

public class AutoImportDialog extends JDialog {

	// components
	private JTable table;
	private DefaultTableModel model;
	private JLabel lblCount;
	private JLabel lblName;
	private JButton btnBack;
	private JButton btnNext;
	private JButton btnCancel;

	// data
	private ArrayList<Map.Entry<String, ArrayList<String>>> ambiguousClasses = new ArrayList<Map.Entry<String, ArrayList<String>>>();
	/**
	 * Maps short name to chosen full name; a name gets an entry only when its page had a selected
	 * row as Back or Next was pressed.
	 */
	private HashMap<String, String> classesFullNamesMap = new HashMap<String, String>();
	
	/**
	 * Position of the current page in ambiguousClasses, kept between 0 and size-1 by the Back and
	 * Next handlers.
	 */
	private int index = 0;
	
	private boolean cancelled = false;
	
	public AutoImportDialog(HashMap<String, ArrayList<String>> ambiguousClassesMap) {
		
		// set dialog modal
		setModal(true);
		
		// set dialog size
		setPreferredSize(new Dimension(500, 300));
		setMinimumSize(new Dimension(500, 300));
		
		setLocationRelativeTo(MainApp.getFrame());
		
		// add ambiguous classes to array
		for (Map.Entry<String, ArrayList<String>> entry : ambiguousClassesMap.entrySet()) {
			
			// Copying into a list gives each page a fixed position for index-based paging; the
			// order is whatever the HashMap iteration yields.
			ambiguousClasses.add(entry);
		}
		
		// init components
		initComponents();

		// closing the window is a cancel, like the Cancel button
		addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {

				// Routing the title-bar close through the cancel handler makes isCancelled return
				// true, so _fixImports adds none of the chosen imports.
				btnCancelAction();
			}
		});

		// show first choice of imports
		showNext();
	}
	
	public boolean isCancelled() {
		
		return cancelled;
	}
	
	public HashMap<String, String> getClassesFullNames() {
		
		return classesFullNamesMap;
	}
	
	// back button pressed -> save selected row and show previous items
	private void btnBackAction() {
		
		// Saving before the index check keeps the choice made on the first page even though Back
		// then does nothing.
		saveSelected();
		
		// showNext already disables Back on the first page; this guard keeps index from going
		// below zero.
		if (index == 0) {
			
			return;
		}
		
		index--;

		showNext();
	}
	
	// next button pressed -> save selected row and show next items
	private void btnNextAction() {

		saveSelected();

		// On the last page the button reads Finish, and disposing ends the modal wait with the
		// last choice already saved.
		if (index == ambiguousClasses.size()-1) {

			dispose();
			
			return;
		}

		index++;

		showNext();
	}
	
	// cancel button pressed -> cancelled = true
	private void btnCancelAction() {

		// The current page's selection is not saved, and choices from earlier pages stay in the
		// map, but the caller ignores them once cancelled is true.
		cancelled = true;
		
		dispose();
	}
	
	// save selected value from table to map (class -> full name of class)
	private void saveSelected() {
		
		int row = table.getSelectedRow();
		
		// nothing selected?
		if (row == -1) {
			
			return;
		}
		
		String className = ambiguousClasses.get(index).getKey();
		// Column 0 is the only column and holds the candidate full name.
		String classFullName = table.getValueAt(row,0).toString();
		
		classesFullNamesMap.put(className, classFullName);
	}
	
	// show items for the current index
	public void showNext() {
		
		Map.Entry<String, ArrayList<String>> entry = ambiguousClasses.get(index);

		// Clearing the rows first stops the previous page's candidates from piling up in the
		// shared model.
		model.setRowCount(0);

		// add values to table
		for (String classFullName : entry.getValue()) {
			
		    Vector<String> data = new Vector<String>();

		    data.add(classFullName);

		    model.addRow(data);
		}

		table.setModel(model);

		// select first row
		table.requestFocus();
		// Selecting row 0 by default means Next with no click picks the first candidate; with
		// three candidates, row 0 is chosen unless the user changes it.
		table.getSelectionModel().setSelectionInterval(0, 0);

		// set last selected row
		if (classesFullNamesMap.containsKey(entry.getKey())) {

			// search for selected row
	        for (int i = 0; i < table.getRowCount(); i++) {

				String classFullName = table.getValueAt(i,0).toString();
				
				// Returning to a page via Back restores the row chosen earlier instead of the
				// default first row.
				if (classFullName.equals(classesFullNamesMap.get(entry.getKey()))) {

			        table.getSelectionModel().setSelectionInterval(i, i);

					break;
				}
	        }
		}
		
		lblName.setText("<html>Choose full name of class: <b>" + entry.getKey() + "</b></html>");
		// The count is one-based, e.g. index 1 of three entries shows "2 of 3".
		lblCount.setText((index+1) + " of " + ambiguousClasses.size());
		
		if (index == 0) {
			
			btnBack.setEnabled(false);
		
		} else {
			
			btnBack.setEnabled(true);
		}
		
		// With three entries, index 2 shows Finish, matching the close check in btnNextAction.
		if (index == ambiguousClasses.size()-1) {
			
			btnNext.setText("Finish");
		
		} else {
			
			btnNext.setText("Next");
		}
	}

	// init components
	private void initComponents() {
		
        btnCancel = new JButton("Cancel");
        btnCancel.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				btnCancelAction();
			}
		});
        
        btnNext = new JButton("Next");
        btnNext.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				btnNextAction();
			}
		});
        
        lblCount = new JLabel("N/A");
        lblCount.setHorizontalAlignment(SwingConstants.RIGHT);
        
        lblName = new JLabel("N/A");

        JScrollPane scrollPane = new JScrollPane();

        btnBack = new JButton("Back");
        btnBack.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				btnBackAction();
			}
		});

        table = new JTable();
        // Single selection lets saveSelected rely on one selected row.
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        model = new DefaultTableModel() {
			
        	@Override
			public boolean isCellEditable(int row, int column) {
				// Read-only cells keep a double-click from starting an edit, so rows can only be
				// selected.
				return false;
			}
		};
		
		model.addColumn("Value");
		
        scrollPane.setViewportView(table);

        GroupLayout groupLayout = new GroupLayout(getContentPane());

        groupLayout.setHorizontalGroup(
            groupLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(groupLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
                    .addGroup(groupLayout.createSequentialGroup()
                        .addComponent(btnBack, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(btnNext, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                    .addGroup(groupLayout.createSequentialGroup()
                        .addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(scrollPane, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 465, Short.MAX_VALUE)
                            .addGroup(groupLayout.createSequentialGroup()
                                .addComponent(lblName, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED, 102, Short.MAX_VALUE)
                                .addComponent(lblCount, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)))
                        .addGap(9))))
        );
        
        groupLayout.setVerticalGroup(
            groupLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(groupLayout.createSequentialGroup()
                .addGap(11)
                .addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(lblCount)
                    .addComponent(lblName))
                .addGap(11)
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 184, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(btnNext)
                    .addComponent(btnCancel)
                    .addComponent(btnBack))
                .addGap(13))
        );
        
        getContentPane().setLayout(groupLayout);
	}
}
