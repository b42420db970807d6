package com.sysarex.test;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

/**
 * Helpers of the Swing tests: waiting for a condition, finding windows and components, and
 * reading private members of the screens under test.
 */
public class Gui {

	/**
	 * Polls every 50 ms on the calling thread, not on the EDT. After 60 s it throws
	 * AssertionError, so a test that never gets its condition fails instead of hanging.
	 */
	public static void waitFor(BooleanSupplier condition, String what) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("Timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}

	/**
	 * Blocks until r has run. It must not be called from the EDT, where invokeAndWait throws an
	 * Error.
	 */
	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Waits for a showing window of the given type and returns it. */
	public static <T extends Window> T window(Class<T> type) throws Exception {
		// A one-element array, because the lambda cannot assign a local variable.
		Object[] found = new Object[1];
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					found[0] = w;
					return true;
				}
			}
			return false;
		}, "a window of " + type.getSimpleName());
		return type.cast(found[0]);
	}

	/**
	 * Waits for the next message or confirm dialog, returns its message and answers it with the
	 * option (JOptionPane.YES_OPTION, OK_OPTION...), as the user would by pressing that button.
	 */
	public static Object answer(int option) throws Exception {
		javax.swing.JOptionPane[] pane = new javax.swing.JOptionPane[1];
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				// The first showing JDialog that holds a JOptionPane is taken, in
				// Window.getWindows() order.
				if (w instanceof javax.swing.JDialog && w.isShowing() && !all((Container) w, javax.swing.JOptionPane.class).isEmpty()) {
					pane[0] = all((Container) w, javax.swing.JOptionPane.class).get(0);
					return true;
				}
			}
			return false;
		}, "a message dialog");
		Object message = pane[0].getMessage();
		// Setting the value makes the option pane's dialog close and report that option, as a
		// button press would.
		onEdt(() -> pane[0].setValue(option));
		return message;
	}

	/**
	 * Depth first, nested matches included. The root itself is never tested.
	 */
	public static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> list = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				list.add(type.cast(c));
			}
			if (c instanceof Container) {
				list.addAll(all((Container) c, type));
			}
		}
		return list;
	}

	/** A left click with the mouse on the middle of the component, as the user makes it. */
	public static void click(Component c) throws Exception {
		click(c, -1, -1);
	}

	/** A left click at x, y of the component (its middle for -1, -1). */
	public static void click(Component c, int atX, int atY) throws Exception {
		onEdt(() -> {
			int x = atX < 0 ? c.getWidth() / 2 : atX, y = atY < 0 ? c.getHeight() / 2 : atY;
			long now = System.currentTimeMillis();
			// The events go straight to the component, not through the system event queue. Only
			// the press carries BUTTON1_DOWN_MASK, because the button is up again for the release
			// and the click.
			c.dispatchEvent(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_PRESSED, now, java.awt.event.InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, java.awt.event.MouseEvent.BUTTON1));
			c.dispatchEvent(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, false, java.awt.event.MouseEvent.BUTTON1));
			c.dispatchEvent(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_CLICKED, now, 0, x, y, 1, false, java.awt.event.MouseEvent.BUTTON1));
		});
	}

	/** field(), for use inside lambdas that cannot throw. */
	public static <T> T fieldUnchecked(Object owner, String name) {
		try {
			return field(owner, name);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		Class<?> c = owner.getClass();
		while (true) {
			try {
				// getDeclaredField sees private fields of one class only, hence the walk up the
				// superclasses. A field of a subclass hides a superclass field of the same name.
				// Past Object, NoSuchFieldException is thrown again.
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
				if (c == null) {
					throw e;
				}
			}
		}
	}
}
