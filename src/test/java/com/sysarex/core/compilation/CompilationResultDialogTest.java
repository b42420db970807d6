/*
 * Checks two pieces of the compilation code. One is the result dialog, built on the Swing event
 * thread, whose text area and check box are read through Gui.field. The other is the swap file
 * that passes a compile request from one instance to another. A CountDownLatch counts how many
 * requests the listener handles.
 */
package com.sysarex.core.compilation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.lib.app.MainApp;
import com.sysarex.test.Gui;
import com.sysarex.test.TestApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class CompilationResultDialogTest {

	@Test
	void theDialogListsFailedSnippetsAndKeepsTheDoNotShowChoice() throws Exception {
		TestApp.register();
		// A one-element array lets the lambda that runs on the event thread hand the new dialog
		// back to the test.
		CompilationResultDialog[] dialog = new CompilationResultDialog[1];
		Gui.onEdt(() -> dialog[0] = new CompilationResultDialog(new ArrayList<>(List.of("MyIndicator", "MyBlock"))));
		// setVisible is posted without waiting for it. Gui.window then waits until a window of the
		// dialog's class appears before its fields are read.
		SwingUtilities.invokeLater(() -> dialog[0].setVisible(true));
		Gui.window(CompilationResultDialog.class);

		assertEquals("MyIndicator\nMyBlock\n", Gui.<JTextArea>field(dialog[0], "textArea").getText());
		JCheckBox dontShow = Gui.field(dialog[0], "chckbxDontShowNext");
		// Each click on the check box flips the stored showSnippetsErrors setting, first to "0"
		// and then back to "1".
		Gui.onEdt(dontShow::doClick);
		assertEquals("0", MainApp.getDb().getSetting("showSnippetsErrors"));
		Gui.onEdt(dontShow::doClick);
		assertEquals("1", MainApp.getDb().getSetting("showSnippetsErrors"));

		for (JButton button : Gui.all(dialog[0].getContentPane(), JButton.class)) {
			if (button.getText().equals("Close")) {
				Gui.onEdt(button::doClick);
			}
		}
		// Polled until the dialog is no longer displayable, which the Close click should cause.
		Gui.waitFor(() -> !dialog[0].isDisplayable(), "the dialog to close");
	}

	@Test
	void theSwapFilePassesTheCompileFlagBetweenTwoInstances() throws Exception {
		TestApp.register();
		// The latch starts at 2. The listener's first call fires a second notify from inside
		// itself, so the count reaches zero only if that nested request is also handled.
		CountDownLatch compiled = new CountDownLatch(2);
		CompilationSwapFile notifier = new CompilationSwapFile();
		new CompilationSwapFile().createListener(() -> {
			// a second request arrives while the first is being handled, and is not lost
			if (compiled.getCount() == 2) {
				notifier.notifyListener();
			}
			compiled.countDown();
		});
		notifier.createNotifier();

		notifier.notifyListener();

		assertTrue(compiled.await(10, TimeUnit.SECONDS));
		// the listener sets the flag back to waiting once it has handled the request
		Gui.waitFor(() -> notifier.readStatus() == 0, "the flag to be reset");
	}
}
