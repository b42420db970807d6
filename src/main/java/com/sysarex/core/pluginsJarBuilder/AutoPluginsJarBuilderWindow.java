/*
 * Presents a Swing window where the user sets six directory paths and starts a plugin JAR export.
 * Each path lives in a text field and is stored in the Db settings under a key equal to the
 * field's name. The constructor reads those keys, and the Browse buttons and Export write them.
 * Every button goes through actionPerformed by its action command. Export checks the trimmed
 * paths, then hands them, with the Export button and log text area, to
 * AutoPluginsJarBuilderExporter. Db.init must have run before the window is built, since the
 * constructor already calls Db.getDb.
 */
package com.sysarex.core.pluginsJarBuilder;

import de.javasoft.swing.DirectoryChooser;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.text.DefaultCaret;

public class AutoPluginsJarBuilderWindow extends JFrame implements ActionListener {

	/**
	 * Path fields, each loaded from and saved to the setting whose key is the field's own name.
	 * Renaming a field means keeping the key strings in step across the constructor, export, the
	 * select methods and their lastDir calls.
	 */
	private JTextField tfDefinitions;
	private JTextField tfImplementations;
	private JTextField tfResources;
	private JTextField tfLibraries;
	private JTextField tfSnippetsCompiled;
	private JTextField tfOutput;
	
	/**
	 * Log area shown under the Export button; its caret is set to follow every update, so the view
	 * scrolls with new text.
	 */
	private JTextArea textArea;
	/**
	 * Kept as a field, unlike the Browse buttons, because export passes it to the exporter.
	 */
	private JButton btnExport;
	
	public AutoPluginsJarBuilderWindow() {
		// Must run first, because the text fields are created there and are null until then.
		initComponents();
		
		// A stored value wins over the built-in default path, which applies only when no setting
		// exists for the key.
		tfDefinitions.setText(Db.getDb().getSetting("tfDefinitions", "D://work/SysaRex/program/SysaRexPluginDefinitions/src"));
		tfImplementations.setText(Db.getDb().getSetting("tfImplementations", "D:/work/SysaRex/program/SysaRexPlugins/src"));
		tfResources.setText(Db.getDb().getSetting("tfResources", "D:/work/SysaRex/program/SysaRexPlugins/resources"));
		tfLibraries.setText(Db.getDb().getSetting("tfLibraries", "D:/work/SysaRex/program/work_directory/SysaRex/libs"));
		tfSnippetsCompiled.setText(Db.getDb().getSetting("tfSnippetsCompiled", "D:/work/SysaRex/program/work_directory/SysaRex/internal/compiled"));
		tfOutput.setText(Db.getDb().getSetting("tfOutput", "D:/work/SysaRex/program/work_directory/SysaRex/plugins"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A switch on a null string throws NullPointerException, so events without a command are
		// dropped here.
		if(e.getActionCommand() == null) return;
		// Cases match the commands set in initComponents; an unmatched command falls through and
		// does nothing.
		switch (e.getActionCommand()) {
		case "btnExport":
			export();
			break;

		case "btnDefinitions":
			selectDirDefinitions();
			break;
			
		case "btnImplementations":
			selectDirImplementations();
			break;
			
		case "btnResources":
			selectDirResources();
			break;
			
		case "btnLibraries":
			selectDirLibraries();
			break;
			
		case "btnOutput":
			selectDirOutput();
			break;
			
		case "btnSnippetsCompiled":
			selectSnippetsCompiled();
			break;
		}
	}

	private void export() {
		// Trimming means a field holding only spaces counts as empty in the check below.
		String pathDefinitions = tfDefinitions.getText().trim();
		String pathImplementations = tfImplementations.getText().trim();
		String pathResources = tfResources.getText().trim();
		String pathLibraries = tfLibraries.getText().trim();
		String pathSnippetsCompiled = tfSnippetsCompiled.getText().trim();
		String pathOutput = tfOutput.getText().trim();
		
		// Saved before the check, so the current field contents, blanks included, persist even
		// when the export is refused.
		Db.getDb().setSetting("tfDefinitions", pathDefinitions);
		Db.getDb().setSetting("tfImplementations", pathImplementations);
		Db.getDb().setSetting("tfResources", pathResources);
		Db.getDb().setSetting("tfLibraries", pathLibraries);
		Db.getDb().setSetting("tfSnippetsCompiled", pathSnippetsCompiled);
		Db.getDb().setSetting("tfOutput", pathOutput);
		
		
		// All six paths are required; one empty path shows an error dialog with no parent frame
		// and returns without building.
		if(pathDefinitions.equals("") || pathImplementations.equals("") || pathResources.equals("") || pathLibraries.equals("") || pathOutput.equals("") || pathSnippetsCompiled.equals("")) {
			JOptionPane.showMessageDialog(null, "Missing input.", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// The button and text area are passed as references, so whatever the exporter does to them
		// shows in this window.
		AutoPluginsJarBuilderExporter engine = new AutoPluginsJarBuilderExporter(pathDefinitions, pathImplementations, pathResources, pathLibraries, pathSnippetsCompiled, pathOutput, btnExport, textArea);
		engine.export();
	}

	/**
	 * Opens the chooser at the last stored definitions path. On approval it stores the absolute
	 * path at once and shows it, so the choice persists even if Export is never pressed. The other
	 * select methods follow the same steps for their own key and field.
	 */
	private void selectDirDefinitions() {
		DirectoryChooser chooser = new DirectoryChooser();
		chooser.setCurrentDirectory(lastDir("tfDefinitions"));
        // Cancelling or closing the dialog leaves both the setting and the field unchanged.
        if (chooser.showDialog(this) == JFileChooser.APPROVE_OPTION) {
        	String path = chooser.getSelectedFile().getAbsolutePath();
        	Db.getDb().setSetting("tfDefinitions", path);
        	tfDefinitions.setText(path);
        }
	}

	private void selectDirImplementations() {
		DirectoryChooser chooser = new DirectoryChooser();
		chooser.setCurrentDirectory(lastDir("tfImplementations"));
        if (chooser.showDialog(this) == JFileChooser.APPROVE_OPTION) {
        	String path = chooser.getSelectedFile().getAbsolutePath();
        	Db.getDb().setSetting("tfImplementations", path);
        	tfImplementations.setText(path);
        }
	}

	private void selectDirResources() {
		DirectoryChooser chooser = new DirectoryChooser();
		chooser.setCurrentDirectory(lastDir("tfResources"));
        if (chooser.showDialog(this) == JFileChooser.APPROVE_OPTION) {
        	String path = chooser.getSelectedFile().getAbsolutePath();
        	Db.getDb().setSetting("tfResources", path);
        	tfResources.setText(path);
        }
	}
	
	private void selectDirLibraries() {
		DirectoryChooser chooser = new DirectoryChooser();
		chooser.setCurrentDirectory(lastDir("tfLibraries"));
        if (chooser.showDialog(this) == JFileChooser.APPROVE_OPTION) {
        	String path = chooser.getSelectedFile().getAbsolutePath();
        	Db.getDb().setSetting("tfLibraries", path);
        	tfLibraries.setText(path);
        }
	}
	
	/**
	 * Same steps for the compiled snippets key; its name lacks the Dir part used by the others,
	 * and the switch calls it by that name.
	 */
	private void selectSnippetsCompiled() {
		DirectoryChooser chooser = new DirectoryChooser();
		chooser.setCurrentDirectory(lastDir("tfSnippetsCompiled"));
        if (chooser.showDialog(this) == JFileChooser.APPROVE_OPTION) {
        	String path = chooser.getSelectedFile().getAbsolutePath();
        	Db.getDb().setSetting("tfSnippetsCompiled", path);
        	tfSnippetsCompiled.setText(path);
        }
	}
	
	private void selectDirOutput() {
		DirectoryChooser chooser = new DirectoryChooser();
		chooser.setCurrentDirectory(lastDir("tfOutput"));
        if (chooser.showDialog(this) == JFileChooser.APPROVE_OPTION) {
        	String path = chooser.getSelectedFile().getAbsolutePath();
        	Db.getDb().setSetting("tfOutput", path);
        	tfOutput.setText(path);
        }
	}
	
	/**
	 * Builds the chooser's start directory from the stored setting, not the field text. A path
	 * typed but not yet exported or browsed therefore does not move the chooser.
	 */
	private File lastDir(String key) {
		String fPath = Db.getDb().getSetting(key, "");
    	return new File(fPath);
	}

	/**
	 * Builds the widgets and lays them out. Each button is wired to this window as its listener
	 * and is told apart only by its action command.
	 */
	private void initComponents() {
		setPreferredSize(new Dimension(800, 500));
		setTitle("Automatic plugins JAR builder");
		
		JLabel lblPathToDefinitions = new JLabel("Path to definitions:");
		
		JLabel lblPathToImplementations = new JLabel("Path to implementations:");	
		
		JLabel lblPathToResources = new JLabel("Path to resources:");
		
		JLabel lblPathToLibraries = new JLabel("Path to libraries:");
		
		JLabel lblOutputPath = new JLabel("JAR Output path:");
		
		tfDefinitions = new JTextField();
		tfDefinitions.setColumns(10);
		
		tfImplementations = new JTextField();
		tfImplementations.setColumns(10);
		
		tfResources = new JTextField();
		tfResources.setColumns(10);
		
		tfLibraries = new JTextField();
		tfLibraries.setColumns(10);
		
		tfOutput = new JTextField();
		tfOutput.setColumns(10);
		
		JButton btnDefinitions = new JButton("Browse");
		btnDefinitions.setActionCommand("btnDefinitions");
		btnDefinitions.addActionListener(this);
		
		JButton btnImplementations = new JButton("Browse");
		btnImplementations.setActionCommand("btnImplementations");
		btnImplementations.addActionListener(this);
		
		JButton btnResources = new JButton("Browse");
		btnResources.setActionCommand("btnResources");
		btnResources.addActionListener(this);
		
		JButton btnLibraries = new JButton("Browse");
		btnLibraries.setActionCommand("btnLibraries");
		btnLibraries.addActionListener(this);
		
		JButton btnOutput = new JButton("Browse");
		btnOutput.setActionCommand("btnOutput");
		btnOutput.addActionListener(this);
		
		btnExport = new JButton("Export");
		btnExport.setActionCommand("btnExport");
		btnExport.addActionListener(this);
		btnExport.setFont(new Font("Tahoma", Font.BOLD, 12));
		
		JScrollPane scrollPane = new JScrollPane();
		
		JLabel lblPathToSnippetscompiled = new JLabel("Path to compiled snippets");
		
		tfSnippetsCompiled = new JTextField();
		// Clears the field; the constructor fills it afterwards from the stored setting.
		tfSnippetsCompiled.setText((String) null);
		tfSnippetsCompiled.setColumns(10);
		
		JButton btnSnippetsCompiled = new JButton("Browse");
		btnSnippetsCompiled.setActionCommand("btnSnippetsCompiled");
		btnSnippetsCompiled.addActionListener(this);
		
		// Horizontally, the five main rows share three parallel columns of labels, fields and
		// Browse buttons. The snippets row and the Export row are separate sequences, and the
		// scroll pane spans the full width. Fields and the scroll pane stretch to Short.MAX_VALUE,
		// so extra width goes mainly to them.
		GroupLayout groupLayout = new GroupLayout(getContentPane());
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 643, Short.MAX_VALUE)
							.addContainerGap())
						.addGroup(groupLayout.createSequentialGroup()
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(lblOutputPath, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblPathToLibraries, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(lblPathToResources, GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
								.addComponent(lblPathToImplementations, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblPathToDefinitions, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(tfDefinitions, GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE)
								.addComponent(tfLibraries, GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE)
								.addComponent(tfResources, GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE)
								.addComponent(tfImplementations, GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE)
								.addComponent(tfOutput, GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(btnDefinitions, GroupLayout.DEFAULT_SIZE, 82, Short.MAX_VALUE)
								.addComponent(btnImplementations, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(btnResources, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(btnLibraries, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(btnOutput, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addGap(11))
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(lblPathToSnippetscompiled, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(tfSnippetsCompiled, GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(btnSnippetsCompiled, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
							.addGap(10))
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(btnExport, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)
							.addContainerGap(551, Short.MAX_VALUE))))
		);
		// Vertically the rows stack in this order: definitions, implementations, resources,
		// libraries, output, snippets, then Export and the scroll pane. Each row aligns on its
		// text baseline. The scroll pane is the one entry given Short.MAX_VALUE, so extra height
		// goes to the log.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblPathToDefinitions)
						.addComponent(tfDefinitions, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnDefinitions))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblPathToImplementations)
						.addComponent(tfImplementations, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnImplementations))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblPathToResources)
						.addComponent(tfResources, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnResources))
					.addGap(12)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblPathToLibraries)
						.addComponent(tfLibraries, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnLibraries))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(tfOutput, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblOutputPath)
						.addComponent(btnOutput))
					.addGap(14)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(tfSnippetsCompiled, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblPathToSnippetscompiled)
						.addComponent(btnSnippetsCompiled))
					.addGap(17)
					.addComponent(btnExport)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 23, Short.MAX_VALUE)
					.addGap(16))
		);
		
		// Created after the layout is defined; the scroll pane is already in the layout, and
		// setting its viewport here puts the text area inside it.
		textArea = new JTextArea();
		DefaultCaret caret = (DefaultCaret)textArea.getCaret();
		// ALWAYS_UPDATE moves the caret on every document change, even ones not made on the event
		// dispatch thread, keeping the view at the newest text.
		caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
		scrollPane.setViewportView(textArea);
		// The GroupLayout was built for the content pane, so it must be installed on that same
		// pane.
		getContentPane().setLayout(groupLayout);
	}
}
