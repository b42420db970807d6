/*
 * Keeps the in-memory list of table views for one settings subdirectory and maps each view name to
 * a .vw file there. loadAvailableViews rebuilds the list from the subclass's built-in defaults,
 * followed by every .vw file parsed by the subclass's loadFromFile. File formats belong to
 * subclasses, which also set dirName. Lookups go by exact name against whatever the last load
 * produced.
 */
package com.sysarex.core.gui.tables.databank.manageViews;

import com.sysarex.core.gui.tables.TableView;
import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.files.FileLoader;

import java.io.File;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Views 
{
	public static final Logger Log = LoggerFactory.getLogger("Views");
	protected String dirName = "?";
	protected ArrayList<TableView> availableViews = new ArrayList<>();
	
	
	/**
	 * Returns the live list, so callers see the effect of later reloads.
	 */
	public ArrayList<TableView> getAvailableViews() {
		return availableViews;
	}


	public abstract TableView loadFromFile(File file) throws Exception;
	public abstract void saveToFile(TableView view) throws Exception;
	public abstract void addDefaultViews(ArrayList<TableView> availableViews);
	
	
	public TableView findViewByName(String name) 
	{
		for(TableView v : availableViews) {
			if(v.name.equals(name)) 
				return v;
		}
		
		return null;
	}
	
	public String getDirPath() {
		return MainApp.getDataPath() + "settings" + File.separator + dirName;
	}
	
	public void loadAvailableViews() 
	{
		FileLoader fileLoader = new FileLoader(getDirPath(), "vw");
		
		availableViews.clear();
		
		addDefaultViews(availableViews);
		
		while(fileLoader.hasNext()) 
		{
			File f = fileLoader.getNext();
			
			// An unreadable file is logged and skipped, so the remaining files still load.
			try {		
								
				availableViews.add(loadFromFile(f));
				
			} catch (Exception e) {
				Log.error("Exc. ", e);
			}
		}
	}
	
	public boolean deleteView(String name) 
	{
		String fPath = getDirPath() + File.separator + name + "." + "vw";
		
		java.io.File f = new java.io.File(fPath);
		return f.delete();
	}
}
