/*
 * Tests the import fixer of the code editor on small generated classes. One AutoImport instance is
 * shared by all tests, so what one run leaves behind reaches the next. fix calls fixImports on the
 * event thread and polls from the test thread. Each dialog that opens is passed to a handler that
 * picks or cancels, and the test waits for the dialog to close before polling again. Results are
 * checked by text and, for the plain case, by compiling the code.
 */
package com.sysarex.gui.editor.autoimport;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.core.compilation.inMemory.DynamicCompiler;
import com.sysarex.test.Gui;
import com.sysarex.test.TestApp;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AutoImportTest {

	/**
	 * Unlike Consumer, this lets a handler throw checked exceptions from Gui and Swing calls.
	 */
	interface DialogHandler {
		void handle(AutoImportDialog dialog) throws Exception;
	}

	private static AutoImport autoImport;

	@BeforeAll
	static void index() {
		TestApp.register();
		autoImport = new AutoImport();
	}

	private static String source(String members) {
		// The members are wrapped in a public class Snippet in a package, so the result is a
		// complete source file that can be compiled.
		return "package com.sysarex.extend.test;\n\npublic class Snippet {\n\t" + members + "\n}\n";
	}

	/**
	 * Runs fixImports on the event thread, as an editor would, and hands each dialog it opens to
	 * the handler; with no handler a dialog fails the test.
	 */
	private static String fix(String code, DialogHandler handler) throws Exception {
		AtomicReference<String> result = new AtomicReference<>();
		// fixImports may open a dialog and block until it closes, so it runs on the event thread
		// while this thread watches. A null result means it has not returned yet.
		SwingUtilities.invokeLater(() -> result.set(autoImport.fixImports(code, "Snippet")));
		long end = System.currentTimeMillis() + 60000;
		// Polls every 50 ms for up to 60 seconds. A showing dialog with no handler fails the test.
		while (result.get() == null) {
			assertTrue(System.currentTimeMillis() < end, "fixImports did not return");
			for (Window w : Window.getWindows()) {
				if (w instanceof AutoImportDialog && w.isShowing()) {
					assertNotNull(handler, "a dialog opened");
					handler.handle((AutoImportDialog) w);
					Gui.waitFor(() -> !w.isShowing(), "the dialog to close");
				}
			}
			Thread.sleep(50);
		}
		return result.get();
	}

	@Test
	void missingImportsAreAdded() throws Exception {
		String code = fix(source("public ArrayList<String> names = new ArrayList<String>();\n\tpublic JTable table;"), null);

		assertTrue(code.contains("\nimport java.util.ArrayList;\n"));
		assertTrue(code.contains("\nimport javax.swing.JTable;\n"));
		// Compiling shows that the added imports are enough for the code to build.
		new DynamicCompiler().compile("Snippet", code);
	}

	@Test
	void aNameWithSeveralCandidatesIsChosenInTheDialog() throws Exception {
		String code = fix(source("public Timer timer = new Timer(1000, null);"), dialog -> {
			// The dialog's private table and button are read by field name.
			JTable table = Gui.field(dialog, "table");
			JButton finish = Gui.field(dialog, "btnNext");
			Gui.onEdt(() -> {
				for (int row = 0; row < table.getRowCount(); row++) {
					// Only the row whose first column reads javax.swing.Timer is selected, so
					// java.util.Timer is passed over.
					if (table.getValueAt(row, 0).equals("javax.swing.Timer")) {
						table.setRowSelectionInterval(row, row);
					}
				}
				finish.doClick();
			});
		});

		assertTrue(code.contains("\nimport javax.swing.Timer;\n"));
		assertFalse(code.contains("java.util.Timer"));
	}

	@Test
	void closingTheDialogCancelsAndItsNamesStayOutOfTheNextRun() throws Exception {
		// two pages: Next keeps the choice of the first, then the window is closed on the second
		String code = fix(source("public Timer timer;\n\tpublic List<String> list;"), dialog -> {
			JButton next = Gui.field(dialog, "btnNext");
			Gui.onEdt(next::doClick);
			Gui.onEdt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
			// Closing the window marks the dialog cancelled, even though a choice was already kept
			// on the first page.
			assertTrue(dialog.isCancelled());
		});
		// A cancelled run adds no imports at all, not even the choice made on the first page.
		assertFalse(code.contains("import "));

		// The next run on the shared instance opens no dialog and adds only its own import.
		code = fix(source("public ArrayList<String> names;"), null);
		assertTrue(code.contains("\nimport java.util.ArrayList;\n"));
	}
}
