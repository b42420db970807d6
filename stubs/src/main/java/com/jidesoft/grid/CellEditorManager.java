/*
 * Stand-in for com.jidesoft.grid.CellEditorManager (commercial JIDE Grids, not served by any public
 * registry): the global registry of cell editor factories by value type and EditorContext. JideTable
 * asks it for the editor of a column class, PropertyTable for the editor of each property.
 */
package com.jidesoft.grid;

import java.util.HashMap;
import java.util.Map;

import javax.swing.CellEditor;

public class CellEditorManager {

	/** Type -> context -> factory; the null context is the default one. */
	private static final Map<Class<?>, Map<EditorContext, CellEditorFactory>> factories = new HashMap<>();

	public static synchronized void registerEditor(Class<?> clazz, CellEditorFactory factory, EditorContext context) {
		factories.computeIfAbsent(clazz, c -> new HashMap<>()).put(context, factory);
	}

	public static void registerEditor(Class<?> clazz, CellEditorFactory factory) {
		registerEditor(clazz, factory, null);
	}

	/**
	 * Registers the standard editors (check box for Booleans, text field for strings and numbers)
	 * for the types that have no default editor yet, so explicit registrations are kept.
	 */
	public static synchronized void initDefaultEditor() {
		// This stub registers defaults only for Booleans, strings and four number types, while
		// JIDE also registers editors for types like Color and Font.
		registerDefault(Boolean.class, BooleanCheckBoxCellEditor::new);
		registerDefault(boolean.class, BooleanCheckBoxCellEditor::new);
		for (Class<?> type : new Class<?>[] { String.class, Integer.class, Long.class, Float.class, Double.class }) {
			registerDefault(type, () -> new TextFieldCellEditor(type));
		}
	}

	private static void registerDefault(Class<?> type, CellEditorFactory factory) {
		factories.computeIfAbsent(type, c -> new HashMap<>()).putIfAbsent(null, factory);
	}

	/**
	 * A new editor from the factory registered for the type and context, falling back to the
	 * type's default context; null when none is registered.
	 */
	static synchronized CellEditor getEditor(Class<?> type, EditorContext context) {
		Map<EditorContext, CellEditorFactory> byContext = factories.get(type);
		if (byContext == null) return null;
		CellEditorFactory factory = byContext.get(context);
		if (factory == null) factory = byContext.get(null);
		return factory == null ? null : factory.create();
	}
}
