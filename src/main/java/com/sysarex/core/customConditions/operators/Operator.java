package com.sysarex.core.customConditions.operators;

import com.sysarex.core.settings.XMLSettings;

import java.io.Serializable;

import org.jdom2.Element;

/**
 * Base of the comparison operator of a custom condition; the operators are user classes of the
 * category "Operators". compare tells whether the first value stands in the operator's relation
 * to the second, and a condition whose comparison holds dismisses the strategy. name is the
 * symbol shown in the table and in the reason text, such as ">".
 */
public abstract class Operator implements XMLSettings, Serializable {

	/**
	 * This symbol is shown until a subclass sets its own.
	 */
	public String name = "?";

	public abstract boolean compare(double value1, double value2);

	@Override
	public String toString() {
		return name;
	}

	/**
	 * Only the class is written; a condition finds the operator again by its simple name.
	 */
	@Override
	public Element toXml() {
		// Only the class name is written, so the fields of a subclass, name included, are not
		// saved.
		return new Element("Operator").setAttribute("Class", getClass().getSimpleName());
	}
}
