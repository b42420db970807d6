/*
 * Puts several panels into one frame and drives them the way a user does. Three tabbed panels
 * switch pages when their tab links are clicked. An HTML panel shows the text of its markup. A
 * popup text area copies its text to the clipboard, and a progress dialog cancels a running
 * SwingWorker. The test then saves a tab's settings to a file through SettingsFilePanel and opens
 * that file again. A global event listener supplies the settings for the save and captures the
 * settings that are applied on open. The widget fields are assigned inside lambdas on the event
 * thread, which could not assign local variables.
 */
package com.sysarex.core.gui.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.core.gui.windows.common.JCommonDialog;
import com.sysarex.lib.language.LJLabel;
import com.sysarex.lib.plugin.SQChangeListener;
import com.sysarex.lib.plugins.SQGlobalEventMsg;
import com.sysarex.lib.plugins.SQGlobalEvents;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.test.Gui;
import com.sysarex.test.Strategies;
import com.sysarex.test.TestApp;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingWorker;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PanelsTest {

	/**
	 * JUnit supplies a fresh temporary directory for each test.
	 */
	@TempDir
	Path dir;

	JFrame frame;
	ButtonTabbedPanel buttons;
	TitledTabbedPanel titled;
	TitledButtonTabbedPanel cards;
	HtmlPanel html;
	JPopupTextArea text;

	/** Clicks the link of the tab with the given key, as the user does. */
	private static void clickTab(JPanel tabs, String key) throws Exception {
		// Every LJLabel whose key matches is clicked; when no label matches, nothing is clicked,
		// and the assertions that follow fail instead.
		for (LJLabel link : Gui.all(tabs, LJLabel.class)) {
			if (key.equals(link.key)) {
				Gui.click(link);
			}
		}
	}

	private static boolean shown(Component page) {
		// isShowing can be true before layout has given the page a size, so a width above zero is
		// also required.
		return page.isShowing() && page.getWidth() > 0;
	}

	private static JButton button(Container root, String text) {
		// Takes the first button whose text matches exactly; with no match, get() throws
		// NoSuchElementException.
		return Gui.all(root, JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	/** Opens a settings file dialog on the tab, chooses the file and presses OK. */
	private static void settingsFile(String tab, int type, File file) throws Exception {
		JCommonDialog[] dialog = new JCommonDialog[1];
		Gui.onEdt(() -> {
			// The panel serves the single named tab, and type selects the save or the open dialog.
			SettingsFilePanel panel = new SettingsFilePanel(new ArrayList<>(List.of(tab)), type);
			dialog[0] = new JCommonDialog(panel, (JFrame) null, false, "Settings file", 600, 450);
			dialog[0].setVisible(true);
			// The file is chosen in the chooser embedded in the panel.
			Gui.all(panel, JFileChooser.class).get(0).setSelectedFile(file);
		});
		// OK is clicked in a separate event-thread call, after the dialog has been built and
		// shown, and the dialog must be disposed afterwards.
		Gui.onEdt(button(dialog[0].getContentPane(), "OK")::doClick);
		assertFalse(dialog[0].isDisplayable());
	}

	@Test
	void tabbedPanelsSwitchTabsAndMonitorsShowTheirTasks() throws Exception {
		TestApp.register();
		// Six pages, two per tabbed panel: 0 and 1 for buttons, 2 and 3 for titled, 4 and 5 for
		// cards.
		JLabel[] pages = new JLabel[6];
		List<String> changes = new ArrayList<>();
		Gui.onEdt(() -> {
			for (int i = 0; i < 6; i++) {
				pages[i] = new JLabel("page " + i);
			}
			buttons = new ButtonTabbedPanel();
			buttons.addTab("Results", pages[0]);
			buttons.addTab("Trades", pages[1]);
			// Only buttons and titled get a listener, so cards reports no changes.
			buttons.setTabListener(changes::add);
			titled = new TitledTabbedPanel("Analysis");
			titled.addTab("Results", pages[2]);
			titled.addTab("Trades", pages[3]);
			titled.setTabListener(changes::add);
			cards = new TitledButtonTabbedPanel(new JPanel(), "");
			cards.addTab("Results", pages[4]);
			cards.addTab("Trades", pages[5]);
			html = new HtmlPanel("<html><body><h1>Report</h1><p>Net profit <b>120</b></p></body></html>");
			text = new JPopupTextArea();
			text.setText("Limit: 1 strategy\nUpgrade to build more");
			frame = new JFrame();
			frame.setLayout(new GridLayout(5, 1));
			frame.add(buttons);
			frame.add(titled);
			frame.add(cards);
			frame.add(html);
			frame.add(text);
			frame.setSize(1000, 800);
			frame.setVisible(true);
		});
		try {
			Gui.waitFor(() -> shown(pages[0]) && shown(pages[2]) && shown(pages[4]), "the first tabs");

			clickTab(buttons, "Trades");
			clickTab(titled, "Trades");
			clickTab(cards, "Trades");
			// One "Trades" entry for each panel that has a listener.
			assertEquals(List.of("Trades", "Trades"), changes);
			assertEquals("Trades", buttons.getSelectedTabName());
			assertEquals("Trades", cards.getSelectedTabName());
			Gui.waitFor(() -> shown(pages[1]) && shown(pages[3]) && shown(pages[5]), "the chosen tabs");
			assertFalse(pages[0].isShowing() || pages[2].isShowing() || pages[4].isShowing());

			// the page shows the text of the markup, not the markup
			String[] shownText = new String[1];
			Gui.onEdt(() -> {
				try {
					// Document.getText returns the rendered text without tags, so "Net profit
					// <b>120</b>" reads as "Net profit 120".
					Document document = Gui.all(html, JEditorPane.class).get(0).getDocument();
					shownText[0] = document.getText(0, document.getLength());
				} catch (BadLocationException e) {
					throw new IllegalStateException(e);
				}
			});
			assertTrue(shownText[0].contains("Report") && shownText[0].contains("Net profit 120") && !shownText[0].contains("<"), shownText[0]);

			// the right button opens the menu of the text area, whose first item copies all its text
			Gui.onEdt(() -> text.dispatchEvent(new MouseEvent(text, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
			// The test looks for the open popup menu in the frame's layered pane and takes its
			// first component as the copy item.
			JMenuItem copy = (JMenuItem) Gui.all(frame.getLayeredPane(), JPopupMenu.class).get(0).getComponent(0);
			assertEquals("Copy to clipboard", copy.getText());
			Gui.onEdt(copy::doClick);
			assertEquals("Limit: 1 strategy\nUpgrade to build more", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

			// a long task shows its progress until the user cancels it
			SwingWorker<Void, Void> task = new SwingWorker<>() {
				@Override
				protected Void doInBackground() throws Exception {
					while (true) {
						Thread.sleep(20);
					}
				}
			};
			task.execute();
			IndeterminateProgressMonitor monitor = new IndeterminateProgressMonitor("Saving files", frame, task);
			monitor.setDetail("Alpha.sqa");
			// Gui.window finds the progress dialog opened by the monitor by its class.
			IndeterminateProgressMonitorDialog progress = Gui.window(IndeterminateProgressMonitorDialog.class);
			// Waits until the dialog's labels show both the title and the detail set above.
			Gui.waitFor(() -> Gui.all(progress.getContentPane(), JLabel.class).stream().map(JLabel::getText).toList().containsAll(List.of("Saving files", "Alpha.sqa")),
					"the task and its detail");
			Gui.onEdt(button(progress.getContentPane(), "Cancel")::doClick);
			assertTrue(task.isCancelled());
			Gui.waitFor(() -> !progress.isDisplayable(), "the progress dialog to close");
		} finally {
			// The frame is disposed even when an assertion inside the try fails.
			Gui.onEdt(frame::dispose);
		}

		// a tab's settings are saved to a file and applied back to the tab
		SQSettings[] applied = new SQSettings[1];
		// The listener registers for both event names, joined by a comma and each prefixed for the
		// Retester tab. The load event fills the settings passed in with slot configurations,
		// charts and an output name; any other registered event is the apply event, and its
		// settings are kept in applied.
		SQGlobalEvents.getInstance().addChangeListener(new SQChangeListener() {
			public String registerForChangeEvents() {
				return SQGlobalEventMsg.addPrefix("LoadTabSettings", "Retester") + "," + SQGlobalEventMsg.addPrefix("ApplyTabSettings", "Retester");
			}

			public void changeEvent(String eventName, Object value) {
				SQSettings settings = (SQSettings) value;
				if (eventName.endsWith("LoadTabSettings")) {
					try {
						SQSettings tab = Strategies.settings("GC", 946684800000L, 978220800000L);
						settings.setSlotConfigurations(tab.getSlotConfigurations());
						settings.setCharts(tab.getCharts());
						settings.set("OutputName", "Retest");
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				} else {
					applied[0] = settings;
				}
			}
		});
		File file = dir.resolve("retest.xml").toFile();
		// Saving raises the load event to gather the tab's settings and writes them to the file,
		// which must exist afterwards.
		settingsFile("Retester", SettingsFilePanel.SAVE_DIALOG, file);
		assertTrue(file.exists());
		// Opening the same file ends in the apply event, so applied holds what was read back.
		settingsFile("Retester", SettingsFilePanel.OPEN_DIALOG, file);
		assertEquals("Retest", applied[0].getString("OutputName"));
		assertEquals(2, applied[0].getSlotConfigurations().size());
		// The symbol "GC" given to Strategies.settings survives the round trip through the file.
		assertEquals("GC", applied[0].getCharts().get(0).getDefinition(0).symbol);
	}
}
