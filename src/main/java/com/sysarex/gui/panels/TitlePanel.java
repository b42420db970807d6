/*
 * Shows a header with a bold title line, an HTML-wrapped description and a light-gray bottom rule,
 * plus an optional help link and icon on the right that launch an external help viewer. Both
 * constructors go through initComponents, which stores the help file and topic that helpClicked
 * reads later. The labels start with placeholder text, which setTitle and setDescription replace.
 */
package com.sysarex.gui.panels;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

public class TitlePanel extends JPanel {
	
	/**
	 * Texts for the case where no strategy is picked; this class does not apply them itself.
	 */
	public static final String STR_TITLE_NOT_CHOSEN = "No strategy chosen";
	public static final String STR_DESC_NOT_CHOSEN = "Double-click on result in results table to see the details of the strategy.";
	
	private JLabel lblTitle;
	private JLabel lblDescription;
	private String topic;
	private String file;

	/**
	 * Create the panel.
	 */
	public TitlePanel() {
		// With no icon, the help label and icon are hidden, and a null file makes helpClicked
		// return at once.
		initComponents(null, null, null);
	}
	
	public TitlePanel(ImageIcon helpIcon, String helpFile, String helpTopic) {
		
		initComponents(helpIcon, helpFile, helpTopic);
	}
	
	private void initComponents(ImageIcon helpIcon, String helpFile, String helpTopic) {
		
		topic = helpTopic;
		file = helpFile;
		
		// The height of 60 matches the vertical layout below: a 3 pixel gap, an 18 pixel title, a
		// 4 pixel gap and a 35 pixel description add up to 60.
		setPreferredSize(new Dimension(433, 60));
		setBorder(new MatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
		setBackground(SystemColor.menu);
		
		lblTitle = new JLabel("Title");
		lblTitle.setVerticalAlignment(SwingConstants.TOP);
		lblTitle.setForeground(Color.GRAY);
		lblTitle.setFont(new Font("Arial Unicode MS", Font.BOLD, 13));
		
		// Placeholder text only; it is shown until setDescription replaces it.
		lblDescription = new JLabel("<html><p>Description<br/>hfdhfsgdf</p></html>");
		lblDescription.setVerticalAlignment(SwingConstants.TOP);
		lblDescription.setForeground(Color.LIGHT_GRAY);
		lblDescription.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		
		JLabel lblHelp = new JLabel("Help");
		lblHelp.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		lblHelp.setForeground(new Color(70, 130, 180));
		// The text label and the icon both call the same helpClicked, but only the icon gets a
		// hand cursor.
		lblHelp.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				helpClicked();
			}
		});
		lblHelp.setHorizontalAlignment(SwingConstants.CENTER);
		
		JLabel lblHelpIcon = new JLabel(helpIcon);
		lblHelpIcon.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		lblHelpIcon.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				helpClicked();
			}
		});
		
		// From left to right: a 10 pixel margin, a text column that starts at 746 pixels and grows
		// with the panel, an 18 pixel gap, a fixed 40 pixel help column and a 34 pixel right
		// margin.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(10)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, 746, Short.MAX_VALUE)
						.addComponent(lblDescription, GroupLayout.DEFAULT_SIZE, 746, Short.MAX_VALUE))
					.addGap(18)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(lblHelpIcon, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblHelp, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
					.addGap(34))
		);
		// The help text starts 37 pixels below the top gap, so it sits near the bottom of the 40
		// pixel icon, beside the title and description stack.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(3)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
							.addGap(4)
							.addComponent(lblDescription, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
						.addComponent(lblHelpIcon, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(37)
							.addComponent(lblHelp, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))))
		);
		setLayout(groupLayout);
		
		// The help controls' visibility depends only on whether an icon was given; the file and
		// topic are not checked here.
		if (helpIcon == null) {
			lblHelp.setVisible(false);
			lblHelpIcon.setVisible(false);
		} else {
			lblHelp.setVisible(true);
			lblHelpIcon.setVisible(true);
		}

	}
	
	protected void helpClicked() {
		
		// A relative file is resolved against the working directory. The topic is appended as
		// '::/' + topic + '.htm', so file 'help.chm' with topic 'Intro' yields an absolute path
		// ending in 'help.chm::/Intro.htm'. If the viewer fails to start, the stack trace is only
		// printed.
		if(file == null) return;
		
		File f = new File(file);

		try {
			// Arguments passed separately so paths containing spaces stay intact
			Runtime.getRuntime().exec(new String[] { "KeyHH.EXE", "-gb", f.getAbsolutePath() + "::/" + topic + ".htm" });
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
	public void setTitle(String title) {
		lblTitle.setText(title);
	}
	
	public void setDescription(String description) {
		// Wrapping the text in html and p tags makes the label render it as HTML. The text then
		// wraps over several lines, and any markup in the description is interpreted.
		lblDescription.setText("<html><p>" + description +"</p></html>");
	}
	
}
