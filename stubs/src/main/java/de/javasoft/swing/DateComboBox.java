/*
 * Stand-in for de.javasoft.swing.DateComboBox, a commercial Swing component that no public registry
 * serves: a date field with a drop-down month view. The field shows the date in the date format and,
 * when editable, takes a typed date (read on Enter and by getDate). The arrow opens the month view:
 * the arrows change the month, a click on a day picks it and closes the view. When the month view
 * is zoomable, a click on its title zooms out to the months of the year. It starts at today.
 */
package de.javasoft.swing;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicArrowButton;

public class DateComboBox extends JPanel {

	private final JTextField field = new JTextField();
	private final DatePopup popup = new DatePopup();
	private DateFormat dateFormat = DateFormat.getDateInstance();
	private Date date = new Date();
	/** Time of the mouse press that closed the month view, so that press does not reopen it. */
	private long closedAt;

	public DateComboBox() {
		super(new BorderLayout());
		JButton arrow = new BasicArrowButton(SwingConstants.SOUTH);
		arrow.setFocusable(false);
		arrow.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (isEnabled() && SwingUtilities.isLeftMouseButton(e) && e.getWhen() != closedAt) {
					popup.monthView.show(getDate());
					popup.show(DateComboBox.this, 0, getHeight());
				}
			}
		});
		popup.addPopupMenuListener(new PopupMenuListener() {
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			}

			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				closedAt = EventQueue.getMostRecentEventTime();
			}

			@Override
			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
		field.addActionListener(e -> getDate());
		add(field, BorderLayout.CENTER);
		add(arrow, BorderLayout.EAST);
		showDate();
	}

	public DatePopup getPopup() {
		return popup;
	}

	public void setEditable(boolean editable) {
		field.setEditable(editable);
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		if (field != null) field.setFont(font);
	}

	public void setDateFormat(DateFormat dateFormat) {
		this.dateFormat = dateFormat;
		showDate();
	}

	public void setDate(Date date) {
		this.date = date;
		showDate();
	}

	/**
	 * The date shown; in an editable field, a typed date that parses replaces it and an empty field
	 * gives null.
	 */
	public Date getDate() {
		if (field.isEditable()) {
			String text = field.getText().trim();
			if (text.isEmpty()) {
				date = null;
			} else {
				try {
					date = dateFormat.parse(text);
				} catch (ParseException notADate) {
					// keeps the last valid date
				}
			}
			showDate();
		}
		return date;
	}

	private void showDate() {
		field.setText(date == null ? "" : dateFormat.format(date));
	}

	private void pick(Date picked) {
		popup.setVisible(false);
		setDate(picked);
	}

	/**
	 * The drop-down holding the month view.
	 */
	public class DatePopup extends JPopupMenu {

		private final MonthView monthView = new MonthView();

		DatePopup() {
			add(monthView);
		}

		public MonthView getMonthView() {
			return monthView;
		}
	}

	/**
	 * A month of day buttons under a title with previous and next arrows; zoomed out, the twelve
	 * months of a year. No part of it takes the focus, so a table editor keeps it.
	 */
	public class MonthView extends JPanel {

		private final Calendar shown = Calendar.getInstance();
		private final JLabel title = new JLabel("", SwingConstants.CENTER);
		private final JPanel grid = new JPanel();
		private boolean zoomable;
		private boolean zoomedOut;

		MonthView() {
			super(new BorderLayout());
			JPanel header = new JPanel(new BorderLayout());
			header.add(button("<", () -> step(-1)), BorderLayout.WEST);
			header.add(title, BorderLayout.CENTER);
			header.add(button(">", () -> step(1)), BorderLayout.EAST);
			title.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					if (zoomable && !zoomedOut) {
						zoomedOut = true;
						rebuild();
					}
				}
			});
			add(header, BorderLayout.NORTH);
			add(grid, BorderLayout.CENTER);
		}

		public void setZoomable(boolean zoomable) {
			this.zoomable = zoomable;
			if (!zoomable && zoomedOut) {
				zoomedOut = false;
				rebuild();
			}
		}

		void show(Date date) {
			shown.setTime(date == null ? new Date() : date);
			zoomedOut = false;
			rebuild();
		}

		private void step(int amount) {
			shown.add(zoomedOut ? Calendar.YEAR : Calendar.MONTH, amount);
			rebuild();
		}

		private AbstractButton button(String text, Runnable action) {
			JButton button = new JButton(text);
			button.setFocusable(false);
			button.setMargin(new Insets(1, 3, 1, 3));
			button.addActionListener(e -> action.run());
			return button;
		}

		private void rebuild() {
			grid.removeAll();
			Font font = DateComboBox.this.getFont();
			if (zoomedOut) {
				title.setText(String.valueOf(shown.get(Calendar.YEAR)));
				grid.setLayout(new GridLayout(4, 3));
				String[] months = new DateFormatSymbols().getShortMonths();
				for (int m = 0; m < 12; m++) {
					int month = m;
					grid.add(button(months[m], () -> {
						shown.set(Calendar.DAY_OF_MONTH, 1);
						shown.set(Calendar.MONTH, month);
						zoomedOut = false;
						rebuild();
					}));
				}
			} else {
				title.setText(new SimpleDateFormat("MMMM yyyy").format(shown.getTime()));
				grid.setLayout(new GridLayout(0, 7));
				String[] weekdays = new DateFormatSymbols().getShortWeekdays();
				Calendar day = (Calendar) shown.clone();
				day.set(Calendar.DAY_OF_MONTH, 1);
				for (int i = 0; i < 7; i++) {
					JLabel weekday = new JLabel(weekdays[(day.getFirstDayOfWeek() - 1 + i) % 7 + 1], SwingConstants.CENTER);
					weekday.setFont(font);
					grid.add(weekday);
				}
				int blanks = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
				for (int i = 0; i < blanks; i++) grid.add(new JLabel());
				Calendar selected = Calendar.getInstance();
				if (date != null) selected.setTime(date);
				int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
				for (int d = 1; d <= days; d++) {
					day.set(Calendar.DAY_OF_MONTH, d);
					Date picked = day.getTime();
					AbstractButton button = button(String.valueOf(d), () -> pick(picked));
					button.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
					button.setContentAreaFilled(false);
					button.setFont(font);
					if (date != null && selected.get(Calendar.YEAR) == day.get(Calendar.YEAR) && selected.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
						button.setFont(font.deriveFont(Font.BOLD));
						button.setBorder(BorderFactory.createLineBorder(button.getForeground()));
					}
					grid.add(button);
				}
			}
			grid.revalidate();
			grid.repaint();
			popup.pack();
		}
	}
}
