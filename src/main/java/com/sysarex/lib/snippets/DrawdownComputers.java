/*
 * Lazily created single registry of DrawdownComputerInterface instances loaded from the
 * "Functions" directory. Each load stores a fresh list under this grid client's UUID and fills it
 * with the instances found. The list is then sorted by simple class name, so get returns the
 * alphabetically first instance, or null when none is loaded.
 */
package com.sysarex.lib.snippets;

import com.sysarex.core.customClasses.CustomClasses;
import com.sysarex.core.customClasses.CustomClassesLoader;
import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.gridcomputing.SQGrid;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DrawdownComputers extends CustomClasses<DrawdownComputerInterface> {

	private static DrawdownComputers instance = null;
	
	public static DrawdownComputers getInstance() {
		
		if (instance == null) instance = new DrawdownComputers();
		return instance;		
	}
	
	private DrawdownComputers() {
		super();
		
		setDirName("Functions");
		reloadAvailableClasses();
	}
	
	public void reloadAvailableClasses() {		
		loadAvailableClasses();	
		
		// sort alphabetically
		Collections.sort(getAvailableClasses(), new Comparator<DrawdownComputerInterface>() {
			@Override
			public int compare(DrawdownComputerInterface arg1, DrawdownComputerInterface arg2) {
				return arg1.getClass().getSimpleName().compareTo(arg2.getClass().getSimpleName());
			}
		});		
	}
	
	public DrawdownComputerInterface get() {
		
		return getAvailableClasses().isEmpty() ? null : getAvailableClasses().get(0);		
	}	
	
	@Override
	public void loadAvailableClasses()	{
			
		try {
			ArrayList<DrawdownComputerInterface> classes = new ArrayList<DrawdownComputerInterface>();
			// The new empty list is registered before any file is read, so an exception partway
			// through leaves only the instances added so far.
			getAllAvailableClasses().put(SQGrid.getClientUuid(), classes);
			
	    	CustomClassesLoader loader = new CustomClassesLoader(dirName);
	    	File f;
	    	Object classInstance;
	    	while (loader.hasNext()) {
	    		f = loader.getNext();
	    		MainApp.drawSplashProgress("Loading custom class: " + f.getName());
	    		classInstance = loader.createInstance(f);
	    		
	    		// Files whose instance is null or does not implement the interface are skipped
	    		// without any message.
	    		if (classInstance != null && classInstance instanceof DrawdownComputerInterface) {
	    			classes.add((DrawdownComputerInterface)classInstance);
	    		}
	    	}
		}
		catch (Exception ex) {
			Log.error("An error occured while loading custom classes.", ex);
		}
	}
}
