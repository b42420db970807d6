/*
 * An ordered list of slot configurations, one per condition slot, that prepares all their typed
 * block lists at once and reads or writes them as one XML element.
 */
package com.sysarex.futurelib.evo.strategy;

import com.sysarex.core.settings.XMLSettings;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

public class SlotConfigurations extends ArrayList<SlotConfiguration> implements XMLSettings {
    	
	 /**
	  * The count only sizes the backing array; the list starts empty.
	  */
	 public SlotConfigurations(int slotsCount) {
		 super (slotsCount);
	}
	 
	public void prepareBuildingBlocks() {
		for (int i = 0; i < size(); i++) {
			get(i).prepareBuildingBlocks();
		}
	}

	public SlotConfigurations(Element el) {
		// A null or misnamed Element gives an empty list.
		if (el == null || !el.getName().equals ("SlotConfigurations"))
			return;
		List<Element> slotConfigurationList = el.getChildren("SlotConfiguration");
		for (Element slotConfigurationEl : slotConfigurationList) {
			add (new SlotConfiguration(slotConfigurationEl));
		}
	}

	@Override
	public Element toXml() {
		Element slotConfigurationsEl = new Element ("SlotConfigurations").setAttribute("Class", getClass().getName());
		for (SlotConfiguration c : this) {
			slotConfigurationsEl.addContent(c.toXml());
		}
		return slotConfigurationsEl;
	}
}
