/*
 * Base options panel whose four getters all return null; ManageViewsPanel copies their values onto
 * each newly added column entry.
 */
package com.sysarex.core.gui.tables.databank.manageViews;

import javax.swing.JPanel;

public class OptionsPanel extends JPanel 
{
	public OptionsPanel() {	
	}
	
	public String getDataType() {
		return null;
	}
	
	public String getDirection() {
		return null;
	}

	public String getSampleType() {
		return null;
	}

	public String getPlType() {
		return null;
	}
}
