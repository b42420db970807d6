/*
 * Lazily created single instance that loads DatabankAction classes from the "DatabankActions"
 * directory through its CustomClasses base, then sorts them with the position comparator so
 * actions appear in a fixed order.
 */
package com.sysarex.core.gui.tables.databank;

import com.sysarex.core.customClasses.CustomClasses;
import com.sysarex.lib.databank.DatabankAction;

import java.util.Collections;

public class DatabankActions extends CustomClasses<DatabankAction>{
	
	// singleton instance
	private static DatabankActions instance = null;
	
	// getInstance
	public static DatabankActions getInstance() {
		if(instance == null)
			instance = new DatabankActions();
		return instance;
	}
	
	private DatabankActions() {
		setDirName("DatabankActions");
		loadAvailableClasses();
		Collections.sort(getAvailableClasses(), DatabankAction.PositionComparator);
	}
}
