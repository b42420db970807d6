/*
 * Shows long limitation text in a read-only, scrollable text area inside a borderless modal
 * dialog. Below it sit an upgrade note and the same purchase and cancel buttons as the simpler
 * label dialog. GroupLayout lets the text area take up any extra space, while the note and buttons
 * keep their preferred sizes at the bottom.
 */
package com.sysarex.core.programLimitation;

import com.sysarex.core.gui.panels.JPopupTextArea;
import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.language.L;
import com.sysarex.lib.utils.SQUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class ProgramLimitationTextAreaDialog extends JDialog {

	public ProgramLimitationTextAreaDialog(String text) {
		super(MainApp.getFrame(), true);
		initComponents(text);
	}

	private void initComponents(String text) {
		setSize(new Dimension(551, 274));
		getContentPane().setBackground(Color.WHITE);
		setBackground(Color.WHITE);
		setUndecorated(true);
		// The title wording depends on the product code; any other product gets the generic
		// wording.
		setTitle(MainApp.getProduct().equals("EAA") ? L.t("Free version limitation - Upgrade to Pro") : L.t("Version limitation - Upgrade to Pro"));

		JButton btnGetProVersion = new JButton(L.t("Get Pro Version"));
		btnGetProVersion.setFont(new Font("Arial Unicode MS", Font.BOLD, 12));
		btnGetProVersion.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Picks the purchase page by product code, then closes the dialog, which releases
				// the caller blocked in setVisible.
				SQUtils.openUrlInDefaultWebBrowser(MainApp.getProduct().equals("EAA") ? "http://www.vendor.example/analyzer/" : "http://www.vendor.example/purchase/", MainApp.getFrame());
				dispose();
			}
		});

		JButton btnCancel = new JButton(L.t("Cancel"));
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		// The text goes in a scroll pane so that messages longer than the visible area can still
		// be reached.
		JScrollPane scrollPane = new JScrollPane();
		
		JPopupTextArea textArea = new JPopupTextArea();
		textArea.setEditable(false);
		textArea.setText(text);
		scrollPane.setViewportView(textArea);

		JLabel lblUpgradeToPro = new JLabel(L.t("Upgrade to Pro and help us support the development of Quant Analyzer."));

		// Horizontally, the scroll pane spans the width with 10-pixel margins and can grow without
		// limit, the note starts at a 112-pixel indent, and the buttons sit side by side from 169
		// pixels. Vertically, only the scroll pane stretches, from a default height of 185, and
		// the cancel button is pushed down 6 pixels to line up with the 33-pixel-tall purchase
		// button.
		GroupLayout groupLayout = new GroupLayout(getContentPane());
		groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup().addGap(10).addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 531, Short.MAX_VALUE).addGap(10))
				.addGroup(groupLayout.createSequentialGroup().addGap(112).addComponent(lblUpgradeToPro, GroupLayout.PREFERRED_SIZE, 429, GroupLayout.PREFERRED_SIZE))
				.addGroup(groupLayout.createSequentialGroup().addGap(169).addComponent(btnGetProVersion).addGap(10).addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)));
		groupLayout.setVerticalGroup(groupLayout.createParallelGroup(Alignment.LEADING).addGroup(groupLayout.createSequentialGroup().addGap(11)
				.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 185, Short.MAX_VALUE).addGap(11).addComponent(lblUpgradeToPro).addGap(9).addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(btnGetProVersion, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE).addGroup(groupLayout.createSequentialGroup().addGap(6).addComponent(btnCancel)))
				.addGap(11)));
		getContentPane().setLayout(groupLayout);
	}

}
