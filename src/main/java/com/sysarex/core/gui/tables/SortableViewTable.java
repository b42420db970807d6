/*
 * A JIDE SortableTable backed by a ViewTableModel, whose columns are rebuilt from a TableView's
 * column entries. Sorting of TableCellData cells goes through a comparator registered globally
 * with ObjectComparatorManager, which compares the values each cell's column returns from
 * getValue. When the table is built as selectable, column 0 is a checkbox column that comes before
 * the view's columns, and selecting several rows ticks the checkboxes of the selected rows.
 */
package com.sysarex.core.gui.tables;

import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.SortableTable;
import com.sysarex.lib.results.StatsMissingException;

import java.awt.Font;
import java.util.Comparator;

import javax.swing.event.ListSelectionEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SortableViewTable extends SortableTable {

	public static final Logger Log = LoggerFactory.getLogger("SortableViewTable");

	protected ViewTableModel tableModel = null;
	protected TableView view = null;

	private boolean selectable = false;

	public SortableViewTable(boolean selectable, String databankName) {

		this.selectable = selectable;

		tableModel = new ViewTableModel(selectable);
		tableModel.registerTable(this, databankName, true);

		this.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		this.getTableHeader().setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));

		// Registration is global to the TableCellData class, so each new instance registers the
		// comparator again.
		setComparator();
	}

	/**
	 * Compares the values each cell's column computes from its data and entry settings. The pair
	 * compares as equal (0) when either value is not Comparable, when a StatsMissingException is
	 * thrown, or when any other exception occurs, which is logged.
	 */
	private class TableColumnComporator implements Comparator<TableCellData> {

		@Override
		public int compare(TableCellData o1, TableCellData o2) {

			Comparable v1, v2;
			Object value1 = null, value2 = null;

			try {

				TableColumnEntry c1 = o1.tableColumnEntry;
				TableColumnEntry c2 = o2.tableColumnEntry;				
				
				value1 = o1.tableColumnEntry.tableColumn.getValue(o1.data, c1.dataType, c1.direction, c1.sampleType, c1.plType);
				value2 = o2.tableColumnEntry.tableColumn.getValue(o2.data, c2.dataType, c2.direction, c2.sampleType, c2.plType);

				if (!(value1 instanceof Comparable) || !(value2 instanceof Comparable))
					return 0;

				v1 = (Comparable) value1;
				v2 = (Comparable) value2;
				return v1.compareTo(v2);

			} catch (StatsMissingException sme) {

			} catch (Exception e) {
				Log.error("Exc.", e);
			}

			return 0;
		}

	}

	private void setComparator() {
		ObjectComparatorManager.registerComparator(TableCellData.class, new TableColumnComporator());
	}

	public void setView(TableView view){

		// A null view leaves the current columns and view unchanged.
		if(view==null) return;

		this.view=view;		

		tableModel.removeAllColumns();

		// A null entry stands for the checkbox column, shifting the view's columns right by one.
		if(selectable) tableModel.addColumn(null);

		for (TableColumnEntry tableColumnEntry : view.columns) {
			tableModel.addColumn(tableColumnEntry);
		}

		// Renderers, editors and widths are set only after the structure change, because firing it
		// makes the JTable recreate its column objects from the model.
		tableModel.fireTableStructureChanged();

		if(selectable) this.getColumnModel().getColumn(0).setPreferredWidth(40);

		// c starts past the checkbox column when there is one, so each entry maps to its table
		// column; with selectable, the third entry goes to column 3.
		int c = selectable ? 1 : 0;
		for (TableColumnEntry tableColumnEntry : view.columns) {
			this.getColumnModel().getColumn(c).setCellRenderer(tableColumnEntry.tableColumn.getRenderer());
			this.getColumnModel().getColumn(c).setCellEditor(tableColumnEntry.tableColumn.getEditor());
			this.getColumnModel().getColumn(c).setPreferredWidth(tableColumnEntry.tableColumn.getWidth());
			c++;
		}
	}

	/**
	 * Only repaints; plType is not used, so cells re-render with the settings their entries
	 * already hold.
	 */
	public void resultPLTypeChanged(String plType){

		repaint();
	}

	public void clear(){
		tableModel.clearTable();
	}

	public void selectAll(boolean select){
		tableModel.selectAll(select);
	}

	public void valueChanged(ListSelectionEvent e) {

		super.valueChanged(e);

		if(!selectable) return;

		// Checkboxes are ticked only when more than one row is selected; a single-row selection
		// changes nothing, and no checkbox is ever cleared here.
		for(int row=0; row< this.getRowCount(); row++){
			if(this.getSelectedRowCount()>1 && this.isRowSelected(row))
				this.getModel().setValueAt(true, row, 0);
		}
	}
}
