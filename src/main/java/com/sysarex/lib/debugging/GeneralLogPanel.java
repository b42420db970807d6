/*
 * Shows the console's general log, the copy of every enabled message that is never trimmed, in a
 * scroll pane with Clear log and Auto scroll controls. Layout and scrolling work as in the debug
 * log panel; only the text area and the clear action differ. initComponents must run first, since
 * the auto-scroll handler reads the check box it creates.
 */
package com.sysarex.lib.debugging;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.DefaultCaret;

public class GeneralLogPanel extends JPanel {

	private DebugConsole debugConsole = DebugConsole.getInstance();	
	private JCheckBox chckbxAutoScroll;
	
	public GeneralLogPanel() {
		
		initComponents();
		chckbxAutoScrollLogAction();
		
	}
	
		
	/**
	 * With auto scroll on, the caret moves to the end and ALWAYS_UPDATE keeps it at each append,
	 * so the view follows new text; with it off, NEVER_UPDATE leaves the caret and the view in
	 * place.
	 */
	private void chckbxAutoScrollLogAction() {
         
        JTextArea logArea = debugConsole.getGeneralLogArea(); 
        DefaultCaret caret = (DefaultCaret)logArea.getCaret();
        if (chckbxAutoScroll.isSelected()) {         
            logArea.setCaretPosition(logArea.getDocument().getLength());
            caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
        } else {
        	caret.setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
        }		
	}
	
	
	private void initComponents() {
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(debugConsole.getGeneralLogArea());
		
		JButton btnClearLog = new JButton("Clear log");
		btnClearLog.setFont(new Font("Arial Unicode MS", Font.PLAIN, 10));
		// Empties the general area directly; the trimmed log and its line count are not touched.
		btnClearLog.addActionListener((e) -> debugConsole.getGeneralLogArea().setText(""));
		
		chckbxAutoScroll = new JCheckBox("Auto scroll");
		chckbxAutoScroll.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		// Starts selected, so the constructor's call sets ALWAYS_UPDATE.
		chckbxAutoScroll.setSelected(true);
		chckbxAutoScroll.addActionListener((e) -> chckbxAutoScrollLogAction());
		
		// The scroll pane takes all spare space; the button and check box share one row below it.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(6)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 829, Short.MAX_VALUE)
							.addGap(6))
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(btnClearLog)
							.addGap(18)
							.addComponent(chckbxAutoScroll, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
							.addContainerGap())))
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(6)
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 341, Short.MAX_VALUE)
					.addGap(4)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(chckbxAutoScroll)
						.addComponent(btnClearLog, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
					.addGap(6))
		);
		setLayout(groupLayout);
	}
}
