/*
 * Single, lazily created registry of databank column classes, loaded from the "DatabankColumns"
 * directory when it is first requested. It listens to global change events. On a
 * "ResultTypeChange" message, it casts the event data to a String and passes it to setPlType on
 * every available column.
 */
package com.sysarex.core.databanks;

import com.sysarex.core.customClasses.CustomClasses;
import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.plugin.SQChangeListener;
import com.sysarex.lib.plugins.SQGlobalEvents;

public class DatabankColumns extends CustomClasses<DatabankColumn> implements SQChangeListener 
{
	private static DatabankColumns instance;
	
	public static DatabankColumns getInstance()
	{
		if(instance == null)
			instance = new DatabankColumns();

		return	instance;
	}
	
	private DatabankColumns() 
	{ 		
		setDirName("DatabankColumns");
		loadAvailableClasses();
		
		// Registration happens in the constructor, so the listener is added only once, when the
		// single instance is first built.
		SQGlobalEvents.getInstance().addChangeListener(this);
	}	
		
	@Override
	public void changeEvent(String msg, Object data) 
	{
		if(msg.equals("ResultTypeChange")) 
		{
			for(DatabankColumn column : getAvailableClasses())
				column.setPlType((String)data);  
		}
	}
	
	@Override
	public String registerForChangeEvents() 
	{
		return "ResultTypeChange";
	}
}
