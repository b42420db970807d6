/*
 * Covers the restricted version's two limits: trimming an order list with
 * getMax30PctOfTotalOrders, and the dialog that displayLimitationDialog opens. orders numbers its
 * tickets 0 to count-1, so a kept order's ticket shows its original position.
 */
package com.sysarex.core.programLimitation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.test.Gui;
import com.sysarex.test.TestApp;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ProgramLimitationTest {

	static SQOrderList orders(int count) {
		SQOrderList list = new SQOrderList();
		for (int i = 0; i < count; i++) {
			SQOrder o = new SQOrder();
			o.Ticket = i;
			list.add(o);
		}
		return list;
	}

	@Test
	void theLimitedVersionKeepsTheFirstThirtyPercentButAtLeast200Orders() {
		// Worked numbers: 150 orders are fewer than 200 and stay whole; 30% of 500 is 150, raised
		// to the minimum 200; 30% of 1000 is 300.
		assertEquals(150, ProgramLimitation.getMax30PctOfTotalOrders(orders(150)).size());
		assertEquals(200, ProgramLimitation.getMax30PctOfTotalOrders(orders(500)).size());
		SQOrderList capped = ProgramLimitation.getMax30PctOfTotalOrders(orders(1000));
		assertEquals(300, capped.size());
		// Ticket 299 at index 299 shows that the first orders are kept, in their order.
		assertEquals(299, capped.get(299).Ticket);
	}

	@Test
	void theLimitationDialogShowsItsTextAndTheUpgradeButton() throws Exception {
		TestApp.register();
		SwingUtilities.invokeLater(() -> ProgramLimitation.displayLimitationDialog("Only in the full version."));
		ProgramLimitationDialog dialog = Gui.window(ProgramLimitationDialog.class);

		List<String> buttons = Gui.all(dialog.getContentPane(), JButton.class).stream().map(JButton::getText).toList();
		assertEquals(List.of("Get Pro Version", "Cancel"), buttons);
		assertTrue(Gui.all(dialog.getContentPane(), JLabel.class).stream().anyMatch(l -> l.getText().equals("Only in the full version.")));
		// The second button, Cancel, must close the dialog; the close happens on the event thread,
		// so the test waits for it.
		Gui.onEdt(() -> Gui.all(dialog.getContentPane(), JButton.class).get(1).doClick());
		Gui.waitFor(() -> !dialog.isShowing(), "the dialog to close");
	}
}
