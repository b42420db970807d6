/*
 * Writes every row and column of a JTable to a CSV file, header row first. Each cell's text comes
 * from its renderer's label when the renderer is a JLabel, and from toString otherwise. Unlike
 * DynamicTableToCsv, it keeps all columns and rows. I/O failures show a localized error dialog,
 * other failures show an exception dialog, and the writer is closed in every case.
 */
package com.sysarex.core.gui.tables;

import com.sysarex.lib.files.CsvWriter;
import com.sysarex.lib.language.L;
import com.sysarex.lib.utils.SQUtils;

import java.awt.Component;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;

public class TableToCsv {
	
    public static void export(JTable table, String fileName)
    {

        if (fileName==null)
            return;
        
        // One array is reused for every row and is indexed by column.
        String[] data = new String[table.getColumnCount()];
        CsvWriter csvWriter = new CsvWriter(fileName);
        try {
            csvWriter.openFile();
            
            for (int col = 0; col < table.getColumnCount(); col++) {
                data[col] = table.getColumnModel().getColumn(col).getHeaderValue().toString();
            }
            csvWriter.write(data);
            
            for (int row = 0; row < table.getRowCount(); row++) {
                for (int col = 0; col < table.getColumnCount(); col++) {

                    Object value = table.getValueAt(row, col);
                    // Rendering with isSelected and hasFocus false gives the text a plain cell
                    // shows.
                    Component c =table.getCellRenderer(row, col).getTableCellRendererComponent(table, value, false, false, row, col);
                    if(c instanceof JLabel)
                    	data[col]=((JLabel)c).getText();
                    else
                    	data[col]=value.toString();
                    
                }
                csvWriter.write(data);
            }
        } catch (IOException e) {
        	String msg = String.format(L.t("The file '%s' cannot be saved!"), fileName) + "\n\n" + L.t("Possible reason(s)") + ":\n" + L.t("File not found.") + "\n" + L.t("File is not accessible.");
            JOptionPane.showMessageDialog(table, msg, L.t("Export to CSV Error"), JOptionPane.ERROR_MESSAGE);
            return;
        } catch (Exception e) {
            SQUtils.showExceptionDialog( new Exception("An error occured while exporting data to CSV. Exc.", e), L.t("Export to CSV"));
            return;
        }finally{
            // Runs after the early returns in the catch blocks too.
            csvWriter.closeFile();
        }

    }
}
