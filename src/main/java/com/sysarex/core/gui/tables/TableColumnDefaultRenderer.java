/*
 * Default renderer for TableCellData cells. Text and foreground colour come from the cell's
 * column. The background is white, a light grey for SQResultsGroup rows checked in column 0, or
 * the column's own background colour. Selected cells keep the selection background from
 * DefaultTableCellRenderer, and values that are not TableCellData render as the superclass renders
 * them.
 */
package com.sysarex.core.gui.tables;

import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.StatsMissingException;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TableColumnDefaultRenderer extends DefaultTableCellRenderer {

	public static final Logger Log = LoggerFactory.getLogger("TableColumnDefaultRenderer");
	
	public final static Color DATABANK_BG_COLOR_ROW_CHECKED = new Color(232, 232, 232);
	
	public TableColumnDefaultRenderer() {
		super();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		// DefaultTableCellRenderer returns itself, so the setText and setForeground calls below
		// act on comp.
		Component comp = super.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, column);

    	try {

    		if (value != null && value instanceof TableCellData) {
	    		TableCellData tableCellData = (TableCellData) value;
	    		TableColumnEntry columnEntry = tableCellData.tableColumnEntry;
	    		Object data = tableCellData.data;
	    		
	    		if(!isSelected){
	    		    
	    			// White is set first so a reused renderer does not carry over a colour from a
	    			// previous cell, for example when data is null.
	    			comp.setBackground(Color.WHITE);
	    			
	    			if (data!=null) {

	                    // Only SQResultsGroup rows look at the checkbox; if column 0 does not hold
	                    // a Boolean, the background stays white.
	                    if (data instanceof SQResultsGroup) {
	                        // check if row is checked in the first column
	                        Object value0 = table.getValueAt(row, 0);
	                        if (value0 instanceof Boolean) {
	         
	                            if ((Boolean) value0 == true) {
	                                comp.setBackground(DATABANK_BG_COLOR_ROW_CHECKED);
	                            } else {
	                                comp.setBackground(columnEntry.tableColumn.getBackgroundColor(data, columnEntry.dataType, columnEntry.direction, columnEntry.sampleType, columnEntry.plType));
	                            }
	                        }
	                        
	                    } else {
	                        comp.setBackground(columnEntry.tableColumn.getBackgroundColor(data, columnEntry.dataType, columnEntry.direction, columnEntry.sampleType, columnEntry.plType));
	                    }
	                    
	    			}
	    		}
	    		
	    		// Text and foreground are set for selected cells too; only the background depends
	    		// on selection.
	    		setText(columnEntry.tableColumn.displayString(data, columnEntry.dataType, columnEntry.direction, columnEntry.sampleType, columnEntry.plType));
	    		setForeground(columnEntry.tableColumn.getColorByValue(data, columnEntry.dataType, columnEntry.direction, columnEntry.sampleType, columnEntry.plType));
    		}
    	} catch (StatsMissingException e) {
    		setText("N/A");
    	} catch (Exception e) {
    		Log.error("Exc.", e);
    		setText("?");
    	}
		return comp;
	}
}
