/*
 * Lets the user pick an XML file and a tab name, then either exports that tab's settings to the
 * file or imports them from it, depending on the dialog type fixed at construction. The
 * constructor embeds a JFileChooser with its own buttons hidden and adds a tab combo box below it.
 * The work happens in okPressed, the JCommonPanel hook for the OK action. Saving and loading both
 * go through SQGlobalEvents, using event names prefixed with the chosen tab.
 */
package com.sysarex.core.gui.panels;

import com.sysarex.core.gui.windows.common.JCommonPanel;
import com.sysarex.core.settings.SQSettingsFile;
import com.sysarex.lib.language.L;
import com.sysarex.lib.plugins.SQGlobalEventMsg;
import com.sysarex.lib.plugins.SQGlobalEvents;
import com.sysarex.lib.settings.SQSettings;

import java.awt.BorderLayout;
import java.io.File;
import java.io.WriteAbortedException;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettingsFilePanel extends JCommonPanel {

	public static final Logger Log = LoggerFactory.getLogger("SettingsFileChooser");

	private JFileChooser chooser;

	/**
	 * Any type value other than SAVE_DIALOG is handled as an open (load) dialog.
	 */
	public static final int OPEN_DIALOG = 0;
	public static final int SAVE_DIALOG = 1;

	private int type = SAVE_DIALOG;
	private JComboBox<String> cmbTab;

	public SettingsFilePanel(ArrayList<String> pluginTabList, int type) {

		this.type = type;
		chooser = new JFileChooser();

		// set filter
		FileNameExtensionFilter filter = initializeFileExtensionsFilter();
		if (filter != null) {
			chooser.setFileFilter(filter);
		}

		chooser.setFileFilter(filter);
		chooser.setMultiSelectionEnabled(false);

		// Save mode preselects Settings.xml in the chooser's current directory; open mode
		// restricts selection to files only.
		if (type == SettingsFilePanel.SAVE_DIALOG) {
			chooser.setSelectedFile(new File(chooser.getCurrentDirectory().getAbsolutePath() + "//" + "Settings.xml"));
		}
		else {
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		}

		// The chooser's own approve and cancel buttons are hidden, so the selection is acted on
		// only through okPressed.
		chooser.setControlButtonsAreShown(false);

		cmbTab = new JComboBox<String>();
		for (String plugin : pluginTabList) {
			cmbTab.addItem(plugin);
		}

		setLayout(new BorderLayout());
		add(chooser, BorderLayout.CENTER);

		JPanel p2 = new JPanel();
		p2.setLayout(new BorderLayout());
		p2.add(new JLabel(L.t("Name of Tab") + ": "), BorderLayout.WEST);
		p2.add(cmbTab, BorderLayout.CENTER);

		add(p2, BorderLayout.SOUTH);
	}

	private FileNameExtensionFilter initializeFileExtensionsFilter() {
		return new FileNameExtensionFilter(L.t("Setting files"), "xml");
	}

	@Override
	public void okPressed() {

		// Both a tab and a file are required; if either is missing an error is shown and the
		// dialog stays open.
		String selectedPlugin = (String) cmbTab.getSelectedItem();
		if (selectedPlugin == null)
		{
			JOptionPane.showMessageDialog(this, L.t("Please specify the Tab to import!"), L.t("Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		File file = chooser.getSelectedFile();

		if (file == null) {
			JOptionPane.showMessageDialog(this, L.t("Please specify correct file!"), L.t("Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		if (type == SettingsFilePanel.SAVE_DIALOG) {

			Log.info("Saving file: " + file.getAbsolutePath());
			try {

				// An empty settings object is passed with the prefixed "LoadTabSettings" event,
				// and whatever it holds afterwards is written to the file.
				SQSettings settings = new SQSettings();
				SQGlobalEvents.getInstance().callChangeEvent(SQGlobalEventMsg.addPrefix("LoadTabSettings", selectedPlugin), settings);
				SQSettingsFile.save(file.getAbsolutePath(), settings);
				// The dialog is disposed only after success, so on any failure it stays open for
				// another attempt.
				getDialog().dispose();

			} catch (WriteAbortedException e) {
				// A write-aborted error gets its own access-denied message; every other exception
				// is logged and reported generically.
				JOptionPane.showMessageDialog(this, String.format(L.t("Cannot write to '%s', it is write-protected. Try to save into another directory."), file.getAbsolutePath()), L.t("Access Denied"), JOptionPane.ERROR_MESSAGE);
			} catch (Exception e) {
				Log.error("Exc.", e);
				JOptionPane.showMessageDialog(this, L.t("There was some problem saving the settings!"), L.t("Save error"), JOptionPane.ERROR_MESSAGE);
			}

		} else {

			Log.info("Loading file: " + file.getAbsolutePath());
			try {

				// Reads the chosen tab's settings from the file and hands them to the prefixed
				// "ApplyTabSettings" event.
				SQSettings settings = SQSettingsFile.load(file.getAbsolutePath(), selectedPlugin);
				SQGlobalEvents.getInstance().callChangeEvent(SQGlobalEventMsg.addPrefix("ApplyTabSettings", selectedPlugin), settings);

				getDialog().dispose();

			} catch (Exception e) {
				Log.error("Exc.", e);
				JOptionPane.showMessageDialog(this, L.t("There was some problem loading the settings!"), L.t("Load error"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
