/*
 * Supplies one operand of a custom condition, either a fixed number or a statistic read from the
 * "Portfolio" result of a strategy's results group. The statistic is picked by statsName together
 * with direction, plType and sampleType. getValue, toString and toXml all first check whether
 * number still holds -999999999, and use the number when it does not. Instances serialize to a
 * "Value" element that carries the class's simple name, plus either the number as text or the
 * selection attributes.
 */
package com.sysarex.lib.customcondition;

import com.sysarex.core.customConditions.CustomConditionNumberValue;
import com.sysarex.core.settings.XMLSettings;
import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.utils.SQUtils;

import java.io.Serializable;

import org.jdom2.Element;

public abstract class CustomConditionValue implements XMLSettings, Serializable{

	public String name = "?";
	public String statsName = null;
	public String category = "Main";
	
	public String dataType = null;
	public String direction = null;
	public String plType = null;
	public String sampleType = null;
	/**
	 * -999999999 means "no fixed number". Any other value makes getValue and toString return it
	 * directly and ignore the statistic fields.
	 */
	public double number = -999999999;
	
	public double getValue(SQResultsGroup strategyResults) {
		if(number != -999999999) return number;
		
		SQResult result = strategyResults.getResult("Portfolio");
		SQStats stats = result.getStats(direction, plType, sampleType);
		// Double, Integer and Float values are widened to double. A value of any other type, or
		// null when the statistic is absent, makes the method return -1.
		Object value = stats.get(statsName);
		
		if(value instanceof Double) return ((Double)value).doubleValue();
		else if(value instanceof Integer) return ((Integer)value).doubleValue();
		else if(value instanceof Float) return ((Float)value).doubleValue();
		
		return -1;
	}
	
	
	/**
	 * Each getAllowed... method returns the single entry "*". Subclasses can override these to
	 * narrow the choices.
	 */
	public String[] getAllowedDataTypes() {
		return new String[]{"*"};
	}
	
	public String[] getAllowedDirectionTypes() {
		return new String[]{"*"};
	}

	public String[] getAllowedPLTypes() {
		return new String[]{"*"};
	}
	
	public String[] getAllowedSampleTypes() {
		return new String[]{"*"};
	}
	
	public String getFormatedStringValue(double value) {		
		String dStr = SQUtils.toDoubleString(value, 2);
		if(this instanceof CustomConditionNumberValue) {
			return toString();
		} else {			
			return toString()+" "+dStr;
		}
	}
	
	@Override
	public String toString() {
		
		if(number != -999999999) return number+"";
		return name+" ("+dataType+", "+direction+", "+plType+", "+sampleType+")";
	}
	
	
	@Override
	public Element toXml() {
		Element el = new Element("Value");
		el.setAttribute("Class", getClass().getSimpleName());
		
		if(this instanceof CustomConditionNumberValue) {
			el.setText(number+"");
		} else {
		
			// Returns null when direction, plType or sampleType is unset, while dataType is
			// optional. name and statsName are not written to the element.
			if(direction == null || plType == null || sampleType == null) return null;
			if(dataType != null) el.setAttribute("dataType", dataType);
			el.setAttribute("direction", direction);
			el.setAttribute("plType", plType);
			el.setAttribute("sampleType", sampleType);
		
		}
		
		return el;
	}
	
}
