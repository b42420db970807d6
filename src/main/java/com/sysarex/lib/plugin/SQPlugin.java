/*
 * Declares what a plugin must provide: it receives change events, names a product, adds to a menu
 * bar and toolbar, is initialised, and sorts by preferred position.
 */
package com.sysarex.lib.plugin;

import java.util.Comparator;

import javax.swing.JMenuBar;
import javax.swing.JToolBar;

import net.xeoh.plugins.base.Plugin;

public interface SQPlugin extends Plugin, SQChangeListener {

	public final Comparator<SQPlugin> PositionComparator = new Comparator<SQPlugin>() {
		@Override
		public int compare(SQPlugin t1, SQPlugin t2) {
			int a = t1.getPreferredPosition();
			int b = t2.getPreferredPosition();
			// Compares rather than subtracts, so extreme positions cannot overflow; equal
			// positions give 0.
			return a > b ? +1 : a < b ? -1 : 0;
		}
	};
	
	public String getProduct();
		
	public int getPreferredPosition();
	
	public void manageMenuToolbar(JMenuBar menuBar, JToolBar toolBar);
	
	public void init();
	
}
