/*
 * Checks that pressing a task button in the side toolbar shows that task's panel and marks the
 * button as selected while deselecting the others. It also checks that a task switched off with
 * setTaskEnabled ignores presses, even after setEnabled(true). Frame is a minimal TaskFrame: it
 * builds only the card panel and the toolbar, and it overrides every other init method with an
 * empty body.
 */
package com.sysarex.core.gui.sideToolbar;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.core.gui.panels.TaskFrame;
import com.sysarex.test.Gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class TaskButtonTest {

	/** The frame of the program: a side toolbar of task buttons beside the task panels. */
	static class Frame extends TaskFrame {
		Frame() {
			// CardLayout shows one task panel at a time; addTaskTab adds the panels as cards.
			mainPanel = new JPanel(new CardLayout());
			getContentPane().add(mainPanel, BorderLayout.CENTER);
			// A blank 74 pixel wide image backs the side toolbar as an ImagePanel.
			sideToolBar = new ImagePanel(new ImageIcon(new BufferedImage(74, 10, BufferedImage.TYPE_INT_RGB)));
			getContentPane().add(sideToolBar, BorderLayout.WEST);
			setSize(600, 400);
		}

		public void printTitle() { }
		protected void initMenu() { }
		protected void initTopToolbar() { }
		protected void initSideToolbar() { }
		protected void initMenuToolbarPlugins() { }
		protected void initStatusBar() { }
	}

	private static void press(TaskButton button) throws Exception {
		// Only a left-button press is dispatched to the button's inner JButton, with no release or
		// click.
		JButton inner = Gui.all(button, JButton.class).get(0);
		Gui.onEdt(() -> inner.dispatchEvent(new MouseEvent(inner, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1)));
	}

	@Test
	void aPressedTaskButtonShowsItsTask() throws Exception {
		Frame frame = new Frame();
		JPanel results = new JPanel();
		JPanel builder = new JPanel();
		Gui.onEdt(() -> {
			// The task added first is shown and selected from the start, as the checks below
			// expect.
			frame.addTaskTab("Results", null, "Strategy results", "Results", results);
			frame.addTaskTab("Builder", null, "Strategy builder", "Builder", builder);
			frame.setVisible(true);
		});
		Gui.waitFor(frame::isShowing, "the frame");
		TaskButton resultsButton = Gui.all(frame.getContentPane(), TaskButton.class).get(0);
		TaskButton builderButton = Gui.all(frame.getContentPane(), TaskButton.class).get(1);
		assertTrue(results.isVisible());
		// Gui.field reads the button's selection state from its field named "selected".
		assertTrue(Gui.<Boolean>field(resultsButton, "selected"));

		press(builderButton);
		assertTrue(builder.isVisible());
		assertFalse(results.isVisible());
		assertTrue(Gui.<Boolean>field(builderButton, "selected"));
		assertFalse(Gui.<Boolean>field(resultsButton, "selected"));
		// the button draws its background images
		Gui.onEdt(() -> builderButton.paint(new BufferedImage(74, 64, BufferedImage.TYPE_INT_ARGB).createGraphics()));

		// a task that is switched off takes no presses, and enabling all buttons leaves it off
		Gui.onEdt(() -> {
			// The task is switched off, then the plain setEnabled(true) must not switch it back
			// on.
			resultsButton.setTaskEnabled(false);
			resultsButton.setEnabled(true);
		});
		press(resultsButton);
		// Builder is still visible because the press on Results was ignored.
		assertTrue(builder.isVisible());
		Gui.onEdt(frame::dispose);
	}
}
