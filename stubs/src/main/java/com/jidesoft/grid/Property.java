/*
 * Stand-in for com.jidesoft.grid.Property (commercial JIDE Grids, not served by any public
 * registry): one row of a PropertyTable. It has a name, a description, a value type and an
 * optional category; subclasses hold the value. The EditorContext together with the type selects
 * the row's editor and renderer in CellEditorManager and CellRendererManager. Value changes are
 * reported to the PropertyTableModel through firePropertyChange.
 */
package com.jidesoft.grid;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class Property {

	private final String name;
	private final String description;
	private final Class<?> type;
	private final String category;
	private EditorContext editorContext;
	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	public Property(String name, String description, Class<?> type, String category) {
		this.name = name;
		this.description = description;
		this.type = type;
		this.category = category;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public void setEditorContext(EditorContext editorContext) {
		this.editorContext = editorContext;
	}

	public abstract Object getValue();

	public abstract void setValue(Object value);

	/**
	 * True for a category row, whose children are the properties of that category.
	 */
	public boolean hasChildren() {
		return false;
	}

	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	Class<?> getType() {
		return type;
	}

	String getCategory() {
		return category;
	}

	EditorContext getEditorContext() {
		return editorContext;
	}

	void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}
}
