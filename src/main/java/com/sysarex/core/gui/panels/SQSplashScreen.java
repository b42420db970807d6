package com.sysarex.core.gui.panels;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * Start-up window of the application that shows the current step of the start as a line of text.
 */
public class SQSplashScreen extends JWindow {

	/**
	 * The label starts with a space so it has the height of a line of text before the first step
	 * is shown.
	 */
	private JLabel lblProgress = new JLabel(" ");

	public SQSplashScreen() {
		lblProgress.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		getContentPane().add(lblProgress, BorderLayout.SOUTH);
	}

	public void drawProgress(String text) {
		lblProgress.setText(text);
	}
}
