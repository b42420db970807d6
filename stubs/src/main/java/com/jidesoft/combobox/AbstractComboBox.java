/*
 * Stand-in for com.jidesoft.combobox.AbstractComboBox (commercial JIDE Grids, not served by any
 * public registry): a JComboBox whose drop-down is the PopupPanel that createPopupComponent() builds
 * anew on each opening. The panel opens in its own focusable window below the combo (above it when
 * getPopupLocation() is SwingConstants.TOP), so text fields and combo boxes in it work, also in a
 * table cell editor. It closes on setPopupVisible(false), a second click on the combo, Escape, a
 * click outside it, or when the combo leaves the screen. When createEditorComponent() gives an
 * EditorComponent, that component shows the selected item in the combo.
 */
package com.jidesoft.combobox;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

import com.jidesoft.converter.ObjectConverterManager;

public abstract class AbstractComboBox extends JComboBox<Object> {

	private EditorComponent editorComponent;
	private boolean editorComponentCreated;

	/**
	 * The panel shown as drop-down; called each time the drop-down opens.
	 */
	protected abstract PopupPanel createPopupComponent();

	/**
	 * The component that shows the selected item, or null to draw it with the list renderer.
	 */
	protected EditorComponent createEditorComponent() {
		return null;
	}

	/**
	 * Where the drop-down opens: SwingConstants.TOP above the combo, anything else below it.
	 */
	protected int getPopupLocation() {
		return SwingConstants.BOTTOM;
	}

	@Override
	public void updateUI() {
		setUI(new PanelComboBoxUI());
		if (getRenderer() instanceof Component) SwingUtilities.updateComponentTreeUI((Component) getRenderer());
	}

	private EditorComponent getEditorComponent() {
		if (!editorComponentCreated) {
			editorComponentCreated = true;
			editorComponent = createEditorComponent();
		}
		return editorComponent;
	}

	/**
	 * Shows the selected item inside the combo.
	 */
	public abstract static class EditorComponent extends JPanel {

		EditorComponent() {
			super(new BorderLayout());
			setOpaque(false);
		}

		abstract void setItem(Object item, boolean selected);
	}

	/**
	 * An EditorComponent that shows the item as text, converted by jide-oss ObjectConverterManager
	 * for the given type, in the combo's font and colours.
	 */
	public static class DefaultRendererComponent extends EditorComponent {

		private final AbstractComboBox comboBox;
		private final Class<?> type;
		private final JLabel label = new JLabel();

		public DefaultRendererComponent(AbstractComboBox comboBox, Class<?> type) {
			this.comboBox = comboBox;
			this.type = type;
			label.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
			add(label);
		}

		@Override
		void setItem(Object item, boolean selected) {
			label.setFont(comboBox.getFont());
			label.setEnabled(comboBox.isEnabled());
			label.setForeground(selected ? UIManager.getColor("ComboBox.selectionForeground") : comboBox.getForeground());
			label.setText(item == null ? "" : ObjectConverterManager.toString(item, type));
		}
	}

	/**
	 * The combo UI: Basic look, with the PopupPanel drop-down and the EditorComponent display.
	 */
	private static class PanelComboBoxUI extends BasicComboBoxUI {

		@Override
		protected ComboPopup createPopup() {
			return ((AbstractComboBox) comboBox).new PanelPopup();
		}

		@Override
		public void paintCurrentValue(Graphics g, Rectangle bounds, boolean hasFocus) {
			EditorComponent display = ((AbstractComboBox) comboBox).getEditorComponent();
			if (display == null || comboBox.isEditable()) {
				super.paintCurrentValue(g, bounds, hasFocus);
				return;
			}
			display.setItem(comboBox.getSelectedItem(), hasFocus && !isPopupVisible(comboBox));
			currentValuePane.paintComponent(g, display, comboBox, bounds.x, bounds.y, bounds.width, bounds.height, true);
		}
	}

	/**
	 * Shows the PopupPanel in a window of its own. The list is never shown; BasicComboBoxUI uses it
	 * for rendering and type-ahead.
	 */
	private class PanelPopup implements ComboPopup {

		private final JList<Object> list = new JList<>(getModel());
		private final PropertyChangeListener modelListener = e -> list.setModel(getModel());
		private final AWTEventListener outsideClick = e -> {
			if (e.getID() == MouseEvent.MOUSE_PRESSED && !isInside((Component) e.getSource())) hide();
		};
		private final HierarchyListener offScreen = e -> {
			if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && !isShowing()) hide();
		};
		private final MouseListener toggle = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (!SwingUtilities.isLeftMouseButton(e) || !isEnabled()) return;
				if (isVisible()) {
					hide();
				} else {
					show();
				}
			}
		};
		private JWindow window;

		PanelPopup() {
			addPropertyChangeListener("model", modelListener);
		}

		@Override
		public void show() {
			if (window != null || !isShowing()) return;
			PopupPanel panel = createPopupComponent();
			if (panel == null) return;
			firePopupMenuWillBecomeVisible();
			window = new JWindow(SwingUtilities.getWindowAncestor(AbstractComboBox.this));
			((JComponent) window.getContentPane()).setBorder(UIManager.getBorder("PopupMenu.border"));
			window.getContentPane().add(panel);
			window.setFocusTraversalPolicy(new LayoutFocusTraversalPolicy() {
				@Override
				public Component getDefaultComponent(Container root) {
					Component first = firstAccepted(panel.getDefaultFocusComponent());
					return first != null ? first : super.getDefaultComponent(root);
				}

				private Component firstAccepted(Component c) {
					if (c == null || accept(c)) return c;
					if (c instanceof Container) {
						for (Component child : ((Container) c).getComponents()) {
							Component found = firstAccepted(child);
							if (found != null) return found;
						}
					}
					return null;
				}
			});
			window.getRootPane().registerKeyboardAction(e -> hide(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
			window.addWindowFocusListener(new WindowAdapter() {
				@Override
				public void windowLostFocus(WindowEvent e) {
					if (e.getOppositeWindow() == null) hide();
				}
			});
			window.pack();
			Point location = getLocationOnScreen();
			location.y += getPopupLocation() == SwingConstants.TOP ? -window.getHeight() : getHeight();
			window.setLocation(location);
			Toolkit.getDefaultToolkit().addAWTEventListener(outsideClick, AWTEvent.MOUSE_EVENT_MASK);
			addHierarchyListener(offScreen);
			window.setVisible(true);
		}

		@Override
		public void hide() {
			if (window == null) return;
			Toolkit.getDefaultToolkit().removeAWTEventListener(outsideClick);
			removeHierarchyListener(offScreen);
			firePopupMenuWillBecomeInvisible();
			window.dispose();
			window = null;
			repaint();
		}

		/**
		 * Whether the component is in this combo or the drop-down, including popups and windows
		 * opened from inside the drop-down.
		 */
		private boolean isInside(Component c) {
			while (c != null) {
				if (c == window || c == AbstractComboBox.this) return true;
				if (c instanceof JPopupMenu) {
					c = ((JPopupMenu) c).getInvoker();
				} else if (c instanceof Window) {
					c = ((Window) c).getOwner();
				} else {
					c = c.getParent();
				}
			}
			return false;
		}

		@Override
		public boolean isVisible() {
			return window != null;
		}

		@Override
		public JList<Object> getList() {
			return list;
		}

		@Override
		public MouseListener getMouseListener() {
			return toggle;
		}

		@Override
		public MouseMotionListener getMouseMotionListener() {
			return null;
		}

		@Override
		public KeyListener getKeyListener() {
			return null;
		}

		@Override
		public void uninstallingUI() {
			hide();
			removePropertyChangeListener("model", modelListener);
		}
	}

	/**
	 * The drop-down of the list combo boxes: their items in a list, the selected one marked; a
	 * click or Enter selects an item and closes the list.
	 */
	static class ListPopupPanel extends PopupPanel {

		ListPopupPanel(JComboBox<Object> comboBox) {
			super.setLayout(new BorderLayout());
			JList<Object> list = new JList<>(comboBox.getModel());
			list.setCellRenderer(comboBox.getRenderer());
			list.setFont(comboBox.getFont());
			list.setVisibleRowCount(Math.max(1, Math.min(comboBox.getItemCount(), comboBox.getMaximumRowCount())));
			list.setSelectedIndex(comboBox.getSelectedIndex());
			list.ensureIndexIsVisible(comboBox.getSelectedIndex());
			Runnable pick = () -> {
				int index = list.getSelectedIndex();
				comboBox.setPopupVisible(false);
				if (index >= 0) comboBox.setSelectedIndex(index);
			};
			list.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent e) {
					if (SwingUtilities.isLeftMouseButton(e) && list.locationToIndex(e.getPoint()) >= 0) pick.run();
				}
			});
			list.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) pick.run();
				}
			});
			JScrollPane scrollPane = new JScrollPane(list);
			scrollPane.setBorder(null);
			scrollPane.setPreferredSize(new Dimension(Math.max(scrollPane.getPreferredSize().width, comboBox.getWidth()), scrollPane.getPreferredSize().height));
			add(scrollPane);
			setDefaultFocusComponent(list);
		}
	}
}
