/*
 * Compares two operands with an operator against a results group, counts how often the comparison
 * passes and fails, and converts itself to and from an XML element. An operand is either a literal
 * number or a deepClone of a registered CustomConditionValue looked up by class name, and
 * operators come from the Operators registry. The allowed and rejected counters build up across
 * evaluate calls until resetStatistics clears them.
 */
package com.sysarex.core.customConditions;

import com.sysarex.core.customConditions.operators.Operator;
import com.sysarex.core.customConditions.operators.Operators;
import com.sysarex.core.settings.XMLSettings;
import com.sysarex.lib.customcondition.CustomConditionValue;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.utils.SQUtils;

import java.io.Serializable;
import java.util.List;

import org.jdom2.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomCondition implements XMLSettings, Serializable 
{
	public static final Logger Log = LoggerFactory.getLogger( "CustomCondition" );
	
	public boolean used = false;
	public CustomConditionValue value1;
	public CustomConditionValue value2;
	public Operator operator;
	
	public String hash = SQUtils.randomString();
	
	public int allowed = 0;
	public int rejected = 0;

	public CustomCondition(Element el) throws Exception 
	{
		// A null element or one with another name leaves the operands and the operator null, so
		// toXml later returns null for this condition.
		if(el!=null && el.getName().equals("CustomCondition"))
		{
			// A missing used child, or any text other than true (ignoring case), gives false.
			used = Boolean.valueOf(el.getChildText("used"));
			
			// Only the first two Value children are read, as value1 then value2; fewer than two
			// throws IndexOutOfBoundsException out of the constructor.
			List<Element> elList = el.getChildren("Value");
			Element value1El = elList.get(0);
			Element value2El = elList.get(1);
			Element operatorEl = el.getChild("Operator");

			
			// value1
			if(value1El.getAttributeValue("Class").equals(CustomConditionNumberValue.class.getSimpleName()))
				value1 = new CustomConditionNumberValue(Double.valueOf(value1El.getText()));
			else
				value1 = SQUtils.deepClone(CustomConditionValues.getInstance().findClassByName(value1El.getAttributeValue("Class")));

			// These four attributes are set on whichever kind of operand was built, a number value
			// included.
			value1.dataType = value1El.getAttributeValue("dataType");
			value1.direction = value1El.getAttributeValue("direction");
			value1.plType = value1El.getAttributeValue("plType");
			value1.sampleType = value1El.getAttributeValue("sampleType");
				
			// value2
			if(value2El.getAttributeValue("Class").equals(CustomConditionNumberValue.class.getSimpleName()))
				value2 = new CustomConditionNumberValue(Double.valueOf(value2El.getText()));
			else
				value2 = SQUtils.deepClone(CustomConditionValues.getInstance().findClassByName(value2El.getAttributeValue("Class")));
			
			value2.dataType = value2El.getAttributeValue("dataType");
			value2.direction = value2El.getAttributeValue("direction");
			value2.plType = value2El.getAttributeValue("plType");
			value2.sampleType = value2El.getAttributeValue("sampleType");
			
			// operator
			operator = Operators.getInstance().findClassByName(operatorEl.getAttributeValue("Class"));
		}
	}

	public CustomCondition(CustomConditionValue value1,Operator operator,CustomConditionValue value2)
	{
		this.value1 = value1;
		this.value2 = value2;
		this.operator = operator;
	}

	public String evaluate(SQResultsGroup result)
	{
		double d1 = value1.getValue(result);
		double d2 = value2.getValue(result);
		
		// A true comparison counts as a rejection and returns the formatted comparison; only a
		// false one returns ok.
		if (operator.compare(d1,d2)) 
		{
			rejected++;
			return value1.getFormatedStringValue(d1) + " " + operator.toString() + " " + value2.getFormatedStringValue(d2);
		}
		
		allowed++;
		return "ok";
	}

	public void resetStatistics()
	{
		allowed=0;
		rejected=0;		
	}

	@Override
	public String toString(){
		return value1.toString()+" "+operator.toString()+" "+value2.toString();
	}

	@Override
	public Element toXml() {
		
		if (value1 == null || value2 == null || operator == null){
			return null;
		}

		Element customConditionEl = new Element("CustomCondition");
		customConditionEl.addContent(new Element("used").setText(String.valueOf(used)));

		Element value1El = value1.toXml();
		Element value2El = value2.toXml();
		Element operatorEl = operator.toXml();
		
		// If any part cannot serialise itself, the whole condition gives null.
		if (value1El == null || value2El == null || operatorEl == null) return null;
		
		// add
		customConditionEl.addContent(value1El);
		// The constructor reads Value children by position, so value1's element has to be added
		// before value2's.
		customConditionEl.addContent(value2El);
		customConditionEl.addContent(operatorEl);		
		
		return customConditionEl;
	}

}
