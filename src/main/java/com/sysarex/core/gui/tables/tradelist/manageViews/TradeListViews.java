/*
 * Singleton store of saved trade-list table views, kept under the "tradelist" directory and loaded
 * by the Views base at construction. It adds the default view for the current product and turns
 * name, P/L type and title triples into column entries. It also reads and writes .vw text files,
 * with one line per column holding class name, P/L type and title separated by commas.
 */
package com.sysarex.core.gui.tables.tradelist.manageViews;

import com.sysarex.core.gui.tables.TableColumnEntry;
import com.sysarex.core.gui.tables.TableView;
import com.sysarex.core.gui.tables.databank.manageViews.Views;
import com.sysarex.core.gui.tables.tradelist.TradeListColumns;
import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.files.LineByLineFileReader;
import com.sysarex.lib.files.TextFileWriter;
import com.sysarex.lib.utils.SQUtils;

import java.io.File;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TradeListViews extends Views {
	
	public static final Logger Log = LoggerFactory.getLogger("TradeListViews");	

	private static TradeListViews instance;

	public static TradeListViews getInstance() {
		if (instance == null)
			instance = new TradeListViews();
		return instance;
	}	
	
	private TradeListViews() {
		dirName = "tradelist";		
		loadAvailableViews();
	}

	
	@Override
	public void addDefaultViews(ArrayList<TableView> list) {
		
		// With no product set, or a product other than "EAA" or "SQ", no default view is added.
		String app = MainApp.getProduct();		
		if (app == null) {
			return;
		}
		
		if (app.equals("EAA")) {
			list.add(new TradeListDefaultViewEAA(this));
		} else if (app.equals("SQ")) {
			list.add(new TradeListDefaultViewSQ(this));
		}
			
	}

	/**
	 * Looks the column class up by name in the TradeListColumns registry; null or empty plType and
	 * title are left unset on the entry rather than stored.
	 */
	public TableColumnEntry createColumn(String column, String plType, String title) throws Exception {
		TableColumnEntry c = new TableColumnEntry();
		c.tableColumn = TradeListColumns.getInstance().findClassByName(column);
		if (plType != null && !plType.equals(""))
			c.plType = plType;
		if (title != null && !title.equals(""))
			c.title = title;		
		return c;
	}

	@Override
	public TableView loadFromFile(File f) throws Exception {
		try {
			TableView v = new TableView();
			v.name = SQUtils.stripExtension(f.getName());
			
			LineByLineFileReader reader = new LineByLineFileReader(f);
			// Each line has its own try, so a bad line is logged and skipped instead of rejecting
			// the whole file.
			while (reader.hasNextLine()) {
				try {
					String line = reader.getNextLine();
					// The -1 limit keeps trailing empty fields: "Ticket,," gives three fields, and
					// the empty type and title are then ignored by createColumn. A line with one
					// field throws on data[1] and is skipped; with four or more fields the title
					// is dropped.
					String[] data = line.split(",", -1);
                    String column = data[0].trim();
                    String plType = data[1].trim();
					String title = null;
					if (data.length == 3) {
                        title = data[2].trim();
                    }
					
					v.columns.add(createColumn(column, plType, title));
				}
				catch (Exception e) {
					Log.error("Exc. ", e);
				}
			}
			reader.close();
			return v;
		} catch (Exception e) {
			Log.error("Exc. ", e);
			// Only failures outside the per-line handling, such as opening or closing the file,
			// reach here and are rethrown with the file path.
			throw new Exception("Invalid or corrupt view file. " + f.getAbsolutePath() + "\nReason: " + e.getMessage());
		}
	}

	@Override
	public void saveToFile(TableView view) throws Exception {
		// The view name becomes the file name, which loadFromFile turns back into the name by
		// stripping the extension.
		String fPath = getDirPath() + File.separator + view.name + "." + "vw";
		try {
			TextFileWriter writer = new TextFileWriter(new File(fPath));

			for (TableColumnEntry c : view.columns) {
				// Null type and title are written as empty fields, which loading reads back as
				// unset.
				String plType = c.plType == null ? "" : c.plType;
				String title = c.title == null ? "" : c.title;
				writer.writeLine(c.tableColumn.getClassName() + "," + plType + "," + title);
			}

			
			writer.close();	
		} catch (Exception e) {
			Log.error("Exc. ", e);
			throw e;
		}		
	}
}
