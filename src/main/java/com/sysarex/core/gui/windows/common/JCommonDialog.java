/*
 * Dialog that frames a JCommonPanel: the panel fills the centre and a right-aligned button row
 * below passes OK and Cancel to the panel's okPressed and cancelPressed. Every constructor stores
 * the panel, then init links the panel back, sets title, font, size and buttons, and the dialog is
 * finally placed relative to the parent. openHelp starts an external help viewer for the file and
 * topic given to the help constructor.
 */
package com.sysarex.core.gui.windows.common;

import com.sysarex.lib.language.L;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class JCommonDialog extends JDialog {
	
	/**
	 * Public and final so close handlers such as ClosingWindowListener can send closing to the
	 * panel's cancelPressed.
	 */
	public final JCommonPanel contentPanel;

	private JButton okButton;
	private JButton cancelButton;
	private JButton btnHelp;
	private String topic;
	/**
	 * Stays null unless the help constructor supplies it, in which case openHelp does nothing.
	 */
	private String file = null;	


	public JCommonDialog(JCommonPanel panel, JFrame parent, boolean modal, String title, int width, int height) {
		this(panel, parent, modal, title, width, height, false);
	}	
	
	public JCommonDialog(JCommonPanel panel, JDialog parent, boolean modal, String title, int width, int height, boolean onlyOneButton) {
		super(parent, modal);
		contentPanel = panel;
		init(modal, title, width, height, onlyOneButton);
		setLocationRelativeTo(parent);		
	}
	public JCommonDialog(JCommonPanel panel, JCommonDialog parent, boolean modal, String title, int width, int height, boolean onlyOneButton) {
		super(parent, modal);
		contentPanel = panel;
		init(modal, title, width, height, onlyOneButton);
		setLocationRelativeTo(parent);		
	}
	public JCommonDialog(JCommonPanel panel, JFrame parent, boolean modal, String title, int width, int height, boolean onlyOneButton) {
		super(parent, modal);
		contentPanel = panel;
		init(modal, title, width, height, onlyOneButton);
		setLocationRelativeTo(parent);		
	}
	public JCommonDialog(JCommonPanel panel, Window parent, boolean modal, String title, int width, int height, boolean onlyOneButton) {
		// The chosen JDialog constructor takes only the owner, so modality is set right after it.
		super(parent);
		contentPanel = panel;
		setModal(modal);
		init(modal, title, width, height, onlyOneButton);
		setLocationRelativeTo(parent);		
	}
	public JCommonDialog(JCommonPanel panel, Component parent, boolean modal, String title, int width, int height, boolean onlyOneButton) {
		// No owner is given to JDialog here; parent only decides where the dialog is placed.
		super();
		contentPanel = panel;
		setModal(modal);
		init(modal, title, width, height, onlyOneButton);
		setLocationRelativeTo(parent);		
	}	
	
	public JCommonDialog(JCommonPanel panel, JFrame parent, boolean modal, String title, int width, int height, String topic, String file) {
		// Topic and file are stored after the dialog is fully built by the other constructor.
		this(panel, parent, modal, title, width, height, false);
		this.topic = topic;
		this.file = file;
	}
	
	
	private void init(boolean modal, String title, int width, int height, boolean onlyOneButton) {
		
		// Linking back first lets the panel's default cancelPressed dispose this dialog.
		contentPanel.setDialog(this);
		
		setTitle(title);
		setFont(new Font("Arial Unicode MS", Font.PLAIN, 12));
		// The 100,100 origin is overridden by setLocationRelativeTo in every constructor, so only
		// width and height remain.
		setBounds(100, 100, width, height);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		okButton = new JButton(L.t("OK"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				contentPanel.okPressed();
			}
		});
		okButton.setActionCommand("OK");
		buttonPane.add(okButton);

		cancelButton = new JButton(L.t("Cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				contentPanel.cancelPressed();
			}
		});
		cancelButton.setActionCommand("Cancel");
		buttonPane.add(cancelButton);

		btnHelp = new JButton("Help");
		// The help button starts hidden, and nothing in init shows it.
		btnHelp.setVisible(false);
		btnHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				openHelp();
			}
		});		
		buttonPane.add(btnHelp);

		
		
		// In one-button mode OK is hidden and Cancel reads "Close", so the remaining button still
		// calls cancelPressed.
		if (onlyOneButton) {
			okButton.setVisible(false);
			cancelButton.setText(L.t("Close"));
		}

	}

	protected void openHelp() {
		if (file == null)
			return;

		File f = new File(file);
		
		try {
			// pass the help path as a single argument so spaces in it are not split
			Runtime.getRuntime().exec(new String[] { "KeyHH.EXE", "-gb", f.getAbsolutePath() + "::/" + topic + ".htm" });
		} catch (IOException e1) {
			e1.printStackTrace();
		}		
	}

	/**
	 * Only OK and Cancel change; the help button keeps its state.
	 */
	public void setButtonsEnabled(boolean enable) {
		okButton.setEnabled(enable);
		cancelButton.setEnabled(enable);
	}	
	
}
