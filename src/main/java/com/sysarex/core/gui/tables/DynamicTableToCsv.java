/*
 * Writes a JTable to a CSV file, with one header row and then one line per table row. A leading
 * Boolean column is treated as a checkbox: when column 0 has Boolean class it is left out, and
 * only rows whose checkbox is true are written. Each cell's text comes from the column's
 * exportString for TableCellData values, from a two-decimal format for Doubles, or else from the
 * cell renderer's label text. I/O failures show a localized error dialog, other failures are
 * logged and shown in an exception dialog, and the writer is closed in every case.
 */
package com.sysarex.core.gui.tables;

import com.sysarex.lib.files.CsvWriter;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.StatsMissingException;
import com.sysarex.lib.utils.SQUtils;

import java.awt.Component;
import java.io.IOException;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DynamicTableToCsv {
	public static final Logger Log = LoggerFactory.getLogger("DynamicTableToCsv");

	public static void export(JTable table, String fileName) {

		if (fileName == null || table.getColumnCount() == 0)
			return;

		
		boolean selectable = false;
		if (Boolean.class.isAssignableFrom(table.getColumnClass(0)))
			selectable = true;

		// The array is reused for every row and has one slot fewer when the checkbox column is
		// dropped; for example, 5 table columns with a checkbox give 4 CSV fields.
		String[] data = new String[selectable ? table.getColumnCount() - 1 : table.getColumnCount()];

		// '#.##' keeps at most two decimals and drops trailing zeros: 3.14159 becomes 3.14 and
		// 2.50 becomes 2.5.
		DecimalFormat decimalFormat = new DecimalFormat("#.##");
		
		CsvWriter csvWriter = new CsvWriter(fileName);
		try {
			csvWriter.openFile();

			// index walks the output array separately from col because column 0 may be skipped.
			int index = 0;
			for (int col = 0; col < table.getColumnCount(); col++) {
				if (selectable && col == 0)
					continue;

				data[index] = table.getColumnModel().getColumn(col).getHeaderValue().toString();
				index++;
			}
			csvWriter.write(data);

			for (int row = 0; row < table.getRowCount(); row++) {
				// only selected items
				if (selectable)
					if (!(boolean) table.getValueAt(row, 0))
						continue;
				index = 0;
				for (int col = 0; col < table.getColumnCount(); col++) {

					Object value = table.getValueAt(row, col);
					if (selectable && col == 0)
						continue;
					if (value != null && value instanceof TableCellData) {
						try {
							TableCellData tableCellData = (TableCellData) value;
							TableColumnEntry columnEntry = tableCellData.tableColumnEntry;
							// The column's exportString gets the entry's own dataType, direction,
							// sampleType and plType; a StatsMissingException becomes N/A in the
							// file.
							data[index] = columnEntry.tableColumn.exportString(tableCellData.data, columnEntry.dataType,
									columnEntry.direction, columnEntry.sampleType, columnEntry.plType);
						} catch (StatsMissingException e) {
							data[index] = "N/A";
						}
					} else {
						if (value != null && value instanceof Double)
							data[index] = decimalFormat.format(((Double) value).doubleValue());
						else {
							// Other cells are rendered as unselected and unfocused, so the
							// exported text matches what a plain cell shows on screen.
							Component c = table.getCellRenderer(row, col).getTableCellRendererComponent(table, value, false, false,
									row, col);
							if (c instanceof JLabel)
								data[index] = ((JLabel) c).getText();
							else
								data[index] = value.toString();
						}
					}
					index++;

				}
				csvWriter.write(data);
			}
		} catch (IOException e) {
			String msg = String.format(L.t("The file '%s' cannot be saved!"), fileName) + "\n\n" + L.t("Possible reason(s)") + ":\n" + L.t("File not found.") + "\n" + L.t("File is not accessible.");
			JOptionPane.showMessageDialog(table, msg, L.t("Export to CSV Error"), JOptionPane.ERROR_MESSAGE);
			return;
		} catch (Exception e) {
    		Log.error("Exc.", e);
			SQUtils.showExceptionDialog( new Exception("An error occured while exporting data to CSV. Exc.", e), L.t("Export to CSV"));
			return;
		} finally {
			// closeFile runs even after the early returns in the catch blocks.
			csvWriter.closeFile();
		}
	}
}
