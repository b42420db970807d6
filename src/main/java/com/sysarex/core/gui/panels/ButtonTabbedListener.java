package com.sysarex.core.gui.panels;

/**
 * Listeners receive the title of the newly selected tab, not an index.
 */
public interface ButtonTabbedListener {
	
	/** Called when the selected tab changes **/
    void tabChanged(String title);

}
