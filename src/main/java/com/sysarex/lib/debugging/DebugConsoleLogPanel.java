/*
 * Shows the console's trimmed log area in a scroll pane, with a Clear log button and an Auto
 * scroll check box under it. The text area belongs to the DebugConsole singleton, so text logged
 * anywhere appears here. The constructor must run initComponents before the auto-scroll handler,
 * because the handler reads the check box that initComponents creates.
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

public class DebugConsoleLogPanel extends JPanel {

	private DebugConsole debugConsole = DebugConsole.getInstance();	
	private JCheckBox chckbxAutoScroll;
	
	public DebugConsoleLogPanel() {
		
		initComponents();
		chckbxAutoScrollLogAction();
		
	}
	
		
	/**
	 * With auto scroll on, the caret jumps to the end and ALWAYS_UPDATE keeps it following
	 * appended text, so the view scrolls along; with it off, NEVER_UPDATE leaves the caret, and so
	 * the view, where they are.
	 */
	private void chckbxAutoScrollLogAction() {
         
        JTextArea logArea = debugConsole.getLogArea(); 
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
		scrollPane.setViewportView(debugConsole.getLogArea());
		
		JButton btnClearLog = new JButton("Clear log");
		btnClearLog.setFont(new Font("Arial Unicode MS", Font.PLAIN, 10));
		// Clears only the trimmed log; the general log tab keeps its text.
		btnClearLog.addActionListener((e) -> DebugConsole.clearLogArea());
		
		chckbxAutoScroll = new JCheckBox("Auto scroll");
		chckbxAutoScroll.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		// Starts selected, so the call from the constructor turns following on.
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
