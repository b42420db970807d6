/*
 * Base for actions run against a Databank. The name may hold colon-separated parts, which
 * parseName splits. Actions are ordered with PositionComparator by their preferred position, which
 * defaults to 100.
 */
package com.sysarex.lib.databank;

import java.util.Comparator;

public abstract class DatabankAction {
	
	private String name = "No Name";
	
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public String[] parseName() {
		return name.split(":");
	}
	
	
	public abstract void execute(Databank databank) throws Exception;
	public abstract String getProduct();
	
	
	public String[] getAllowedDatabanks() {
		return new String[] {"*", "MMSimDatabank"};
	}
	
	public int getPreferredPosition() {
		return 100;
	}
	
	public static Comparator<DatabankAction> PositionComparator = new Comparator<DatabankAction>() {
		@Override
		public int compare(DatabankAction t1, DatabankAction t2) {
			int a = t1.getPreferredPosition();
			int b = t2.getPreferredPosition();
			
			// Sorts in ascending order, so lower positions come first, and equal positions compare
			// as 0.
			return a > b ? 1 : (a < b ? -1 : 0);
		}
	};
	
}
