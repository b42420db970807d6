/*
 * Keeps an ordered list of custom conditions and converts it to and from a CustomConditions XML
 * element.
 */
package com.sysarex.core.customConditions;

import com.sysarex.core.settings.XMLSettings;

import java.util.ArrayList;

import org.jdom2.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomConditions extends ArrayList<CustomCondition> implements XMLSettings {

	public static final Logger Log = LoggerFactory.getLogger( "CustomConditions" );

	public CustomConditions(){

	}

	public CustomConditions(Element el){

		if (el != null && el.getName().equals("CustomConditions")){

			CustomCondition customCondition;
			
			for (Element e : el.getChildren("CustomCondition")){
				
				// Each child is parsed on its own, so a malformed one is logged and skipped while
				// the rest still load.
				try {
					customCondition = new CustomCondition(e);
					add(customCondition);
					
				} catch (Exception e1){
					Log.error("Exc.", e1);
				}
			}
		}
	}

	@Override
	public Element toXml() {

		Element customConditionsEl = new Element("CustomConditions").setAttribute("Class", this.getClass().getName());
		Element el;

		for (CustomCondition customCondition : this){

			el = customCondition.toXml();

			// Conditions lacking an operand or operator give null and are left out, so they are
			// lost on save.
			if (el == null) continue;

			customConditionsEl.addContent(el);
		}

		return customConditionsEl;
	}
	
	
}
