/*
 * Builds a switch, a multi-switch, a toggle group, a combo box and a toolbar combo into one
 * visible frame. They share a listener that records the name each control reports. The first test
 * changes each control once, by a click or a selection, and checks both the resulting values and
 * the order of the reported names. The second test gives the date-range slider a 31-day January
 * range and follows its label as the two thumbs move.
 */
package com.sysarex.gui.components.controls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.test.Gui;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;

import org.junit.jupiter.api.Test;

class ControlsTest {

	/**
	 * A blank 16 by 16 image serves as the icon that the controls take.
	 */
	static final ImageIcon ICON = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB));

	@Test
	void switchesGroupsAndCombosChangeTheirValueAndTellTheirListener() throws Exception {
		List<String> events = new ArrayList<>();
		// The listener appends each reported name to events, so the list keeps the order of the
		// calls.
		SQComponentListener listener = events::add;
		JPanel panel = new JPanel();
		SQSwitch sqSwitch = new SQSwitch("log", "Log", "Logarithmic", listener, ICON);
		SQMultiSwitch multi = new SQMultiSwitch("lines", listener);
		SQToggleGroup group = new SQToggleGroup("plType", "Type", listener);
		SQComboBox combo = new SQComboBox("symbol", listener);
		SQToolbarComboBox toolbarCombo = new SQToolbarComboBox("period", listener);
		JFrame[] frame = new JFrame[1];
		Gui.onEdt(() -> {
			sqSwitch.render(panel);
			multi.add("Long", "Long trades", ICON);
			multi.add("Short", "Short trades", ICON, true);
			multi.render(panel);
			group.add("$", "Money", ICON);
			group.add("%", "Percent", ICON);
			group.render(panel);
			combo.addItemNoEvent("EURUSD");
			combo.addItemNoEvent("GC", "Gold");
			panel.add(combo);
			toolbarCombo.add("D1", "Daily", ICON);
			toolbarCombo.add("W1", "Weekly", ICON);
			toolbarCombo.add("M1", "Monthly", ICON, false);
			toolbarCombo.setEnabled("W1", false);
			toolbarCombo.render(panel);
			frame[0] = new JFrame();
			frame[0].add(panel);
			frame[0].pack();
			frame[0].setVisible(true);
		});

		// the first item added to the toolbar combo is selected with an event
		assertEquals(List.of("period"), events);
		events.clear();

		Gui.click(sqSwitch);
		// Indexes 0, 1 and 3 are used as the Long, Short and % toggles, as the asserts below rely
		// on.
		List<JToggleButton> toggles = Gui.all(panel, SQCommonToggle.class).stream().map(t -> (JToggleButton) t).toList();
		Gui.click(toggles.get(0));
		Gui.click(toggles.get(3));
		Gui.onEdt(() -> combo.setSelected("GC"));
		JComboBox<?> box = Gui.field(toolbarCombo, "cmbx");
		// Index 1 is W1, which was disabled. After both selections M1 is selected, and the list
		// holds a single period event.
		Gui.onEdt(() -> box.setSelectedIndex(1));
		Gui.onEdt(() -> box.setSelectedIndex(2));

		assertTrue(sqSwitch.isSelected());
		assertTrue(multi.isSelected("Long") && multi.isSelected("Short"));
		assertEquals("%", group.getSelected());
		assertEquals("GC", combo.getSelectedValue());
		assertEquals("M1", toolbarCombo.getSelected());
		// Each control reports its name once, in the order it was changed.
		assertEquals(List.of("log", "lines", "plType", "symbol", "period"), events);

		// the space bar toggles through the button model, with no mouse click
		events.clear();
		Gui.onEdt(sqSwitch::doClick);
		Gui.onEdt(toggles.get(1)::doClick);
		// Both programmatic clicks turn their toggles off and still notify the listener. The
		// switch's border stays an EmptyBorder.
		assertFalse(sqSwitch.isSelected() || multi.isSelected("Short"));
		assertTrue(sqSwitch.getBorder() instanceof EmptyBorder);
		assertEquals(List.of("log", "lines"), events);
		frame[0].dispose();
	}

	@Test
	void theDateRangeSliderSpansTheDaysOfTheRange() throws Exception {
		JLabel label = new JLabel();
		SQDateRangeSlider slider = new SQDateRangeSlider(label);
		Calendar from = Calendar.getInstance();
		// clear() zeroes every field, so both dates fall at midnight and the range covers whole
		// days.
		from.clear();
		from.set(2020, 0, 1);
		Calendar to = (Calendar) from.clone();
		to.set(2020, 0, 31);

		Gui.onEdt(() -> {
			// The maximum is first set to 100, so that its change to 31 shows setUpSlider sized
			// the slider to the 31 days of January.
			slider.setMaximum(100);
			slider.setUpperValue(100);
			slider.setUpSlider("EURUSD", from.getTimeInMillis(), to.getTimeInMillis());
		});
		assertEquals(31, slider.getMaximum());
		assertEquals("2020.01.01 - 2020.01.31", label.getText());

		Gui.onEdt(() -> {
			// Values are day offsets from the start of the range: 9 is January 10 and 19 is
			// January 20.
			slider.setValue(9);
			slider.setUpperValue(19);
		});
		assertEquals("2020.01.10 - 2020.01.20", label.getText());
		Gui.onEdt(() -> slider.setUpperValue(11));
		assertEquals("-", label.getText());
		// both thumbs at the maximum, one past the last day
		Gui.onEdt(() -> {
			slider.setUpperValue(31);
			slider.setValue(31);
		});
		assertEquals("-", label.getText());
	}
}
