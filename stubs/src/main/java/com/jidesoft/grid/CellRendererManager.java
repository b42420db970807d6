/*
 * Stand-in for com.jidesoft.grid.CellRendererManager (commercial JIDE Grids, not served by any public
 * registry): the global registry of cell renderers by value type and EditorContext. JideTable asks
 * it for the renderer of a column class, PropertyTable for the renderer of each property.
 */
package com.jidesoft.grid;

import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableCellRenderer;

public class CellRendererManager {

	/** Type -> context -> renderer; the null context is the default one. */
	private static final Map<Class<?>, Map<EditorContext, TableCellRenderer>> renderers = new HashMap<>();

	public static synchronized void registerRenderer(Class<?> clazz, TableCellRenderer renderer, EditorContext context) {
		renderers.computeIfAbsent(clazz, c -> new HashMap<>()).put(context, renderer);
	}

	public static void registerRenderer(Class<?> clazz, TableCellRenderer renderer) {
		registerRenderer(clazz, renderer, null);
	}

	/**
	 * Registers the standard check box renderer for Booleans unless one is registered already.
	 */
	public static synchronized void initDefaultRenderer() {
		// This stub registers a default only for Booleans, while JIDE also registers renderers for
		// types like Color and Font.
		BooleanCheckBoxCellRenderer checkBox = new BooleanCheckBoxCellRenderer();
		renderers.computeIfAbsent(Boolean.class, c -> new HashMap<>()).putIfAbsent(null, checkBox);
		renderers.computeIfAbsent(boolean.class, c -> new HashMap<>()).putIfAbsent(null, checkBox);
	}

	/**
	 * The renderer registered for the type and context, falling back to the type's default
	 * context; null when none is registered.
	 */
	static synchronized TableCellRenderer getRenderer(Class<?> type, EditorContext context) {
		Map<EditorContext, TableCellRenderer> byContext = renderers.get(type);
		if (byContext == null) return null;
		TableCellRenderer renderer = byContext.get(context);
		return renderer != null ? renderer : byContext.get(null);
	}
}
