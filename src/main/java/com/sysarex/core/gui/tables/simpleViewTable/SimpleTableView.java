/*
 * Loads and saves the ordered list of column class names that make up a view, stored in a text
 * file at fPath. The constructor loads the file at once. load accepts comma-separated names on any
 * line, while saveToFile writes one name per line, so a saved file reads back in the same order.
 */
package com.sysarex.core.gui.tables.simpleViewTable;

import com.sysarex.lib.files.LineByLineFileReader;
import com.sysarex.lib.files.TextFileWriter;

import java.io.File;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleTableView {

	public static final Logger Log = LoggerFactory.getLogger("SimpleTableView");
	
	public ArrayList<String> columns = new ArrayList<String>();
	
	public String fPath;
	
	public SimpleTableView(String fPath) {
		this.fPath = fPath;
		load();
	}
	
	/**
	 * load list of columns to view
	 */
	public void load() {
		
		try {
			// Clearing first lets load be called again after a save without duplicating names.
			columns.clear();
			LineByLineFileReader reader = new LineByLineFileReader(new File(fPath));

			while (reader.hasNextLine()) {
				try {
					String line = reader.getNextLine();
					
					String[] data = line.split(",");
					for (String column : data) {
						columns.add(column);
					}
				} catch (Exception e) {
					Log.error("Exc. ", e);						
				}
			}
			reader.close();
			
		} catch (Exception e) {
			Log.error("Exc. ", e);
		}

	}

	public void saveToFile(SimpleTableView v) throws Exception {
		try {
			TextFileWriter writer = new TextFileWriter(new File(fPath));
			for (String column : columns) {
				writer.writeLine(column);
			}
			writer.close();
		} catch (Exception e) {
			Log.error("Exc. ", e);
			throw e;
		}
	}

}
