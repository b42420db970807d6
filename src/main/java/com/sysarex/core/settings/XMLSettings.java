package com.sysarex.core.settings;

import org.jdom2.Element;

/**
 * Interface that the classes have to implement in order to be saved and loaded 
 * from a settings file.
 * 
 * Classes must provide a constructor taking an Element for loading.
 */
public interface XMLSettings {
	
	/**
	 * Returning null makes save skip this value. The element must carry its own Class attribute,
	 * because save adds none and load rejects elements without it.
	 */
	Element toXml();
	
}
