/*
 * Stand-in for de.javasoft.swing.SimpleDropDownButton, a commercial Swing component that no public
 * registry serves: a button with a down arrow that opens its popup menu below itself when pressed
 * (or activated from the keyboard); a second press closes the menu.
 */
package de.javasoft.swing;

import java.awt.EventQueue;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import com.jidesoft.icons.JideIconsFactory;

public class SimpleDropDownButton extends JButton {

	private final JPopupMenu popupMenu = new JPopupMenu();
	/** Time of the mouse press that closed the menu, so that press does not reopen it. */
	private long closedAt;

	public SimpleDropDownButton(String text) {
		super(text, JideIconsFactory.getImageIcon(JideIconsFactory.Arrow.DOWN));
		setHorizontalTextPosition(SwingConstants.LEADING);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (isEnabled() && SwingUtilities.isLeftMouseButton(e) && e.getWhen() != closedAt) showPopupMenu();
			}
		});
		addActionListener(e -> {
			if (!(EventQueue.getCurrentEvent() instanceof MouseEvent)) showPopupMenu();
		});
		popupMenu.addPopupMenuListener(new PopupMenuListener() {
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
	}

	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	private void showPopupMenu() {
		if (!popupMenu.isVisible() && popupMenu.getComponentCount() > 0) popupMenu.show(this, 0, getHeight());
	}
}
