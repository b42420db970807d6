/*
 * Shows a modal dialog, owned by the main frame, that lists the snippet names that failed to
 * compile, one per line, in a read-only scrolling text area. From it the user can close the
 * dialog, launch QuantEditor through QuantEditorRunner, or tick a box that stores the
 * showSnippetsErrors setting in the application database. The dialog writes that setting but never
 * reads it, so callers decide whether to show the dialog at all.
 */
package com.sysarex.core.compilation;

import com.sysarex.core.lib.QuantEditorRunner;
import com.sysarex.lib.app.MainApp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle.ComponentPlacement;

public class CompilationResultDialog extends JDialog {

	private JTextArea textArea;
	private JCheckBox chckbxDontShowNext;

	/**
	 * initComponents must run first because it creates textArea; appending before it would throw a
	 * NullPointerException. An empty list leaves the area blank.
	 */
	public CompilationResultDialog(ArrayList<String> uncompiledSnippets) {
		super(MainApp.getFrame(), true);

		initComponents();
		
		for (String name : uncompiledSnippets) {
			textArea.append(name+"\n");
		}
		
		// setSelected does not fire the ActionListener, so this unticks the box without writing
		// the setting.
		chckbxDontShowNext.setSelected(false);
	}
	
	private void btnCloseAction() {
		dispose();
	}
	
	/**
	 * The dialog stays open after launching the editor; only Close disposes it.
	 */
	private void btnStartQuanteditorAction() {
		QuantEditorRunner.run();
	}
	
	/**
	 * A ticked box stores "0" and an unticked one stores "1", so the stored value means show
	 * errors next time; each click rewrites it.
	 */
	private void chckbxDontShowNextAction() {
		MainApp.getDb().setSetting("showSnippetsErrors", (chckbxDontShowNext.isSelected() ? "0" : "1"));
	}
	
	private void initComponents() {
		getContentPane().setBackground(Color.WHITE);
		
		setSize(new Dimension(600, 350));
		setTitle("Snippets Compilation");
		
		JLabel lblUncompiledSnippets = new JLabel("Following snippets cannot be compiled:");
		lblUncompiledSnippets.setFont(new Font("Arial Unicode MS", Font.BOLD, 11));
		
		JButton btnClose = new JButton("Close");
		btnClose.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCloseAction();
			}
		});
		
		JButton btnStartQuanteditor = new JButton("Start QuantEditor");
		btnStartQuanteditor.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		btnStartQuanteditor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnStartQuanteditorAction();
			}
		});
		
		JScrollPane scrollPane = new JScrollPane();
		
		chckbxDontShowNext = new JCheckBox("Don't show next time");
		chckbxDontShowNext.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		chckbxDontShowNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chckbxDontShowNextAction();
			}
		});
		// Horizontally the checkbox sits at the left, and a stretchable gap pushes both buttons to
		// the right, with Close fixed at 70 pixels wide. Vertically the text area takes all extra
		// height while the bottom row aligns on baselines.
		GroupLayout groupLayout = new GroupLayout(getContentPane());
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.TRAILING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(4)
							.addComponent(chckbxDontShowNext)
							.addPreferredGap(ComponentPlacement.RELATED, 236, Short.MAX_VALUE)
							.addComponent(btnStartQuanteditor)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(btnClose, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
							.addContainerGap())
						.addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup()
							.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 562, Short.MAX_VALUE)
							.addGap(12))
						.addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup()
							.addComponent(lblUncompiledSnippets, GroupLayout.PREFERRED_SIZE, 235, GroupLayout.PREFERRED_SIZE)
							.addContainerGap(339, Short.MAX_VALUE)))));
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(lblUncompiledSnippets)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 201, Short.MAX_VALUE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(chckbxDontShowNext)
						.addComponent(btnClose)
						.addComponent(btnStartQuanteditor))
					.addGap(8))
		);
		
		// The text area is created after the layout and still shows, because the scroll pane is
		// already placed in the layout and only gets its viewport set here.
		textArea = new JTextArea();
		textArea.setEditable(false);
		scrollPane.setViewportView(textArea);
		getContentPane().setLayout(groupLayout);
	}
	
}
