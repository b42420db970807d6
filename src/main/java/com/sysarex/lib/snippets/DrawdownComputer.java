/*
 * Routes every drawdown computation to one shared implementation that is picked lazily on first
 * use. The pick is the first loaded custom class in DrawdownComputers, or
 * DrawdownComputerDefaultImpl when none is loaded. The static block registers a listener so that a
 * "ReloadCustomClasses" event reloads the classes and picks again.
 */
package com.sysarex.lib.snippets;

import com.sysarex.lib.plugin.SQChangeListener;
import com.sysarex.lib.plugins.SQGlobalEvents;
import com.sysarex.lib.results.SQOrderList;

public class DrawdownComputer implements SQChangeListener {	
	
	private static DrawdownComputerInterface drawdownComputer = null;

	static {
		SQGlobalEvents.getInstance().addChangeListener(new DrawdownComputer());
	}
	
	public static void computeDrawdown(double initialCapital, SQOrderList ordersListHistory) {
		if (drawdownComputer == null) {
			init();
		}
		drawdownComputer.computeDrawdown(initialCapital, ordersListHistory);
	}
	
	private static void init() {		
		drawdownComputer = DrawdownComputers.getInstance().get();
		if (drawdownComputer == null) {
			drawdownComputer = new DrawdownComputerDefaultImpl();
		}
	}

	@Override
	public void changeEvent(String eventId, Object params) {		
		if (eventId.equals("ReloadCustomClasses")) {
			DrawdownComputers.getInstance().reloadAvailableClasses();
			// init runs again even when an implementation is already set, so a newly loaded class
			// replaces the earlier pick.
			init();
		}
	}

	@Override
	public String registerForChangeEvents() {
		return "ReloadCustomClasses";
	}	
}
