/*
 * Runs SaveFilesTask.save, which finishes in the background behind a progress dialog, and polls
 * with Gui.waitFor until the files are written or an error dialog shows. The tests check the file
 * names it picks: the prefix, a " (2)" for a repeated name, "StrategyResult" for a group without a
 * name, .sqa under the EAA product and .str otherwise. They also check the message shown when the
 * folder is missing.
 */
package com.sysarex.lib.files;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sysarex.core.gui.panels.IndeterminateProgressMonitorDialog;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.test.Gui;
import com.sysarex.test.TestApp;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

class SaveFilesTaskTest {

	static boolean progressShown() {
		// True while any progress dialog of that class is still showing.
		return Stream.of(Window.getWindows()).anyMatch(w -> w instanceof IndeterminateProgressMonitorDialog && w.isShowing());
	}

	static JDialog errorDialog() {
		// The showing dialog titled "Save reports error", or null if there is none.
		return (JDialog) Stream.of(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().equals("Save reports error"))
				.findFirst().orElse(null);
	}

	@Test
	void severalGroupsAreSavedIntoOneFolderWithThePrefixAndRepeatedNamesNumbered() throws Exception {
		TestApp.register();
		// Kept so the finally block can put it back.
		String product = TestApp.product;
		// the product name as the program reads it, not the literal in the code
		TestApp.product = new String("EAA");
		try {
			File dir = new File(TestApp.DATA_PATH, "files/batch");
			// Deleted and made again, so the count of three covers only these files.
			FileUtils.deleteDirectory(dir);
			dir.mkdirs();

			new SaveFilesTask(new ArrayList<>(List.of(NewFileHandlerTest.group("Alpha"), NewFileHandlerTest.group("Alpha"), NewFileHandlerTest.group(null))),
					dir.getPath(), "x_").save();

			// The second Alpha is numbered, the unnamed group gets StrategyResult, and under EAA
			// each file ends in .sqa.
			List<String> names = List.of("x_Alpha.sqa", "x_Alpha (2).sqa", "x_StrategyResult.sqa");
			// Waits for all three files and for the progress dialog to close before they are read.
			Gui.waitFor(() -> dir.list().length == 3 && !progressShown(), "the files to be saved");
			for (String name : names) {
				SQResultsGroup loaded = NewFileHandler.getInstance().loadResultFromFile(new File(dir, name).getPath());
				assertEquals(2, loaded.getResult("EURUSD").getOrders().size(), name);
			}
		} finally {
			TestApp.product = product;
		}
	}

	@Test
	void aNameThatLooksNumberedKeepsItsOwnFile() throws Exception {
		TestApp.register();
		File dir = new File(TestApp.DATA_PATH, "files/numbered");
		FileUtils.deleteDirectory(dir);
		dir.mkdirs();

		new SaveFilesTask(new ArrayList<>(List.of(NewFileHandlerTest.group("Alpha"), NewFileHandlerTest.group("Alpha"), NewFileHandlerTest.group("Alpha (2)"))),
				dir.getPath(), "").save();

		Gui.waitFor(() -> dir.list().length == 3 && !progressShown(), "the files to be saved");
		// The three names stay distinct: a name that already ends in " (2)" gets another " (2)"
		// instead of having its number changed.
		assertEquals(List.of("Alpha (2) (2).str", "Alpha (2).str", "Alpha.str"), Stream.of(dir.list()).sorted().toList());
	}

	@Test
	void aFolderThatDoesNotExistIsReported() throws Exception {
		TestApp.register();
		File dir = new File(TestApp.DATA_PATH, "files/missing");
		// Deleted and not made again, so the target folder does not exist.
		FileUtils.deleteDirectory(dir);

		new SaveFilesTask(new ArrayList<>(List.of(NewFileHandlerTest.group("Alpha"))), dir.getPath(), "").save();

		Gui.waitFor(() -> errorDialog() != null, "the error message");
		JDialog error = errorDialog();
		JOptionPane pane = Gui.all(error.getContentPane(), JOptionPane.class).get(0);
		// The message names the missing folder's path.
		assertEquals("Specified folder '" + dir.getPath() + "' doesn't exist!", pane.getMessage());
		Gui.onEdt(error::dispose);
		// The progress dialog also closes after the error.
		Gui.waitFor(() -> !progressShown(), "the progress dialog to close");
	}
}
