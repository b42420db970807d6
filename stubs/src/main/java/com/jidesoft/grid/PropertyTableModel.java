/*
 * Stand-in for com.jidesoft.grid.PropertyTableModel (commercial JIDE Grids, not served by any public
 * registry): the rows of a PropertyTable. Column 0 holds the Property itself (shown as its name),
 * column 1 its value. Properties without a category are rows of their own, in list order; the
 * others are grouped under one category row each, placed where the category first appears and
 * closed until opened. Setting a value goes to Property.setValue, and every value change a
 * property reports updates its row.
 */
package com.jidesoft.grid;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class PropertyTableModel extends AbstractTableModel {

	private final List<? extends Property> properties;
	private final List<Property> topLevel = new ArrayList<>();
	private final List<Property> rows = new ArrayList<>();
	private final PropertyChangeListener valueListener = e -> {
		int row = rows.indexOf(e.getSource());
		if (row >= 0) fireTableRowsUpdated(row, row);
	};

	public PropertyTableModel(List<? extends Property> properties) {
		this.properties = properties;
		Map<String, Category> categories = new LinkedHashMap<>();
		for (Property property : properties) {
			property.addPropertyChangeListener(valueListener);
			if (property.getCategory() == null) {
				topLevel.add(property);
			} else {
				categories.computeIfAbsent(property.getCategory(), name -> {
					Category category = new Category(name);
					topLevel.add(category);
					return category;
				}).children.add(property);
			}
		}
		buildRows();
	}

	public List<? extends Property> getProperties() {
		return properties;
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int column) {
		return column == 0 ? "Name" : "Value";
	}

	@Override
	public Object getValueAt(int row, int column) {
		Property property = rows.get(row);
		return column == 0 ? property : property.getValue();
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == 1 && !rows.get(row).hasChildren();
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		if (isCellEditable(row, column)) rows.get(row).setValue(value);
	}

	/**
	 * The property shown at the row, a category row included.
	 */
	public Property getPropertyAt(int row) {
		return rows.get(row);
	}

	/**
	 * Opens or closes the category row.
	 */
	void toggle(int row) {
		if (rows.get(row) instanceof Category) {
			Category category = (Category) rows.get(row);
			category.expanded = !category.expanded;
			buildRows();
			fireTableDataChanged();
		}
	}

	void expandFirstLevel() {
		for (Property property : topLevel) {
			if (property instanceof Category) ((Category) property).expanded = true;
		}
		buildRows();
		fireTableDataChanged();
	}

	static boolean isExpanded(Property property) {
		return property instanceof Category && ((Category) property).expanded;
	}

	private void buildRows() {
		rows.clear();
		for (Property property : topLevel) {
			rows.add(property);
			if (isExpanded(property)) rows.addAll(((Category) property).children);
		}
	}

	/**
	 * The row that heads one category; it has no value of its own.
	 */
	private static class Category extends Property {

		final List<Property> children = new ArrayList<>();
		boolean expanded;

		Category(String name) {
			super(name, null, null, null);
		}

		@Override
		public Object getValue() {
			return null;
		}

		@Override
		public void setValue(Object value) {
		}

		@Override
		public boolean hasChildren() {
			return !children.isEmpty();
		}
	}
}
