/*
 * Stand-in for de.javasoft.swing.DirectoryChooser, a commercial Swing component that no public
 * registry serves: a JFileChooser that chooses directories only, with the showDialog(Component)
 * the project calls.
 */
package de.javasoft.swing;

import java.awt.Component;

import javax.swing.JFileChooser;

public class DirectoryChooser extends JFileChooser {

	public DirectoryChooser() {
		setFileSelectionMode(DIRECTORIES_ONLY);
	}

	/**
	 * Shows the modal chooser; returns APPROVE_OPTION when a directory was chosen.
	 */
	public int showDialog(Component parent) {
		return showDialog(parent, "Select");
	}
}
