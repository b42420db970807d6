/*
 * Single shared manager for databank table views. It supplies each product's built-in default
 * views, turns column descriptions into column entries, and reads and writes user views as ".vw"
 * text files in the "databanks" directory. Each line describes one column as
 * name,dataType,direction,sampleType,plType,title. saveToFile writes empty fields for unset
 * values, and createColumn treats empty fields as unset, so a saved view loads back through the
 * same path.
 */
package com.sysarex.core.gui.tables.databank.manageViews;

import com.sysarex.core.databanks.DatabankColumns;
import com.sysarex.core.gui.tables.TableColumnEntry;
import com.sysarex.core.gui.tables.TableView;
import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.files.LineByLineFileReader;
import com.sysarex.lib.files.TextFileWriter;
import com.sysarex.lib.utils.SQUtils;

import java.io.File;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabankViews extends Views {

	public static final Logger Log = LoggerFactory.getLogger("DatabankViews");
	
	private static DatabankViews instance = null;
	
	/**
	 * Created lazily on the first call; the constructor also loads the available views.
	 */
	public static DatabankViews getInstance() {
		if(instance == null) {
			instance = new DatabankViews();
		}
		return instance;
	}
	
	private DatabankViews() {
		dirName = "databanks";
		
    	loadAvailableViews();
	}
	

	public void addDefaultViews(ArrayList<TableView> views){
		
		String app = MainApp.getProduct();
		  // A null or unrecognized product gets no default views; EAA gets two and SQ gets one.
		  if(app == null){
			  return;
		  } else if(app.equals("EAA")) {
			  views.add(new DatabankDefaultViewEAA(this));
			  views.add(new DatabankDefaultViewEAA_IS_OOS(this));
		  } else if(app.equals("SQ")) {
			  views.add(new DatabankDefaultViewSQ(this));
		  }
	}
	
	protected TableColumnEntry createColumn(String name,String dataType,String direction,String sampleType,String plType,String title) throws Exception{
		
			
		TableColumnEntry c = new TableColumnEntry();
		c.tableColumn = DatabankColumns.getInstance().findClassByName(name);
		
		// A null or empty qualifier leaves that field of the new entry at its default.
		if(dataType != null && !dataType.equals(""))  {
			c.dataType = dataType;
		}
		if(direction != null && !direction.equals(""))  {
			c.direction = direction;
		}
		if(sampleType != null && !sampleType.equals(""))  {
			c.sampleType = sampleType;
		}
		if(plType != null && !plType.equals(""))  {
			c.plType = plType;
		}
		if(title != null && !title.equals(""))  {
			c.title = title;
		}
		
		return c;
	}
	
	
	public TableView loadFromFile(File f) throws Exception {
		
		try {
			
			TableView v = new TableView();
			v.name = SQUtils.stripExtension(f.getName());
			
			LineByLineFileReader reader = new LineByLineFileReader(f);
			
			while (reader.hasNextLine()) {
				try {
					String line = reader.getNextLine();
					// The -1 limit keeps trailing empty fields, so "StrategyName,,,,," gives six
					// fields. A line with fewer than five fields throws here, is logged and
					// skipped, and any field count other than six yields no title.
					String[] data = line.split(",",-1);
					
					v.columns.add(createColumn(data[0].trim(), data[1].trim(), data[2].trim(), data[3].trim(), data[4].trim(), (data.length == 6 ? data[5].trim() : null)));
					
				} catch(Exception e) {
					Log.error("Exc. ", e);
				}
				
			}
			
			reader.close();
			
			return v;
			
		} catch(Exception e) {
			Log.error("Exc. ", e);
			// Failures outside the per-line loop, such as opening the file, are rethrown with the
			// file path and reason.
			throw new Exception( "Invalid or corrupt view file. " + f.getAbsolutePath() + "\nReason: " + e.getMessage());
		}
		
	}
	
	public void saveToFile(TableView view) throws Exception {
		
		String fPath = getDirPath() + File.separator + view.name + "." + "vw";
		
		try {
			
			TextFileWriter writer = new TextFileWriter(new File(fPath));
			
			for(TableColumnEntry c : view.columns) {
				
				// Nulls become empty fields so that every written line has six fields for
				// loadFromFile to split.
				String dataType = c.dataType == null ? "" : c.dataType;
				String direction = c.direction == null ? "" : c.direction;
				String sampleType = c.sampleType == null ? "" : c.sampleType;
				String plType = c.plType == null ? "" : c.plType;
				String title = c.title == null ? "" : c.title;
				
				writer.writeLine(c.tableColumn.getClassName() + "," + dataType + "," + direction + "," + sampleType + "," + plType + "," + title);
			}
			
			writer.close();
			

		} catch(Exception e) {
			Log.error("Exc. ", e);
			throw e;
		}
	}
	
	
}
