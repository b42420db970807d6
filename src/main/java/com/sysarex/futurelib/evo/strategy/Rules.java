/*
 * Holds the optional long and short rules and forwards signals, precomputation, exits, printing
 * and XML to whichever is set, always long before short. The names "Long" and "Short" are passed
 * down to them. A missing rule gives 0, null or no output instead of failing.
 */
package com.sysarex.futurelib.evo.strategy;

import com.sysarex.core.utils.XmlExportConfig;
import com.sysarex.futurelib.backtester.DataSeries;

import java.io.Serializable;

import org.jdom2.Element;

/**
 * The long and the short rule of a strategy; either may be missing.
 */
public class Rules implements Serializable {

	private Rule longEntryRule;
	private Rule shortEntryRule;

	public void setLongEntryRule(Rule rule) {
		longEntryRule = rule;
	}

	public void setShortEntryRule(Rule rule) {
		shortEntryRule = rule;
	}

	public Rule getLongEntryRule() {
		return longEntryRule;
	}

	public Rule getShortEntryRule() {
		return shortEntryRule;
	}

	/**
	 * The entry signal of the long (1) or short (-1) rule: 1 to enter, 0 otherwise or when that
	 * rule is missing.
	 */
	public double getSignal(int direction, DataSeries dataSeries) {
		// Any direction other than 1 picks the short rule, so -1 and 0 both read it.
		Rule rule = direction == 1 ? longEntryRule : shortEntryRule;
		return rule == null ? 0 : rule.getSignal(dataSeries);
	}

	public void precomputeBlocks(DataSeries dataSeries) {
		if (longEntryRule != null) {
			longEntryRule.precomputeBlocks(dataSeries);
		}
		if (shortEntryRule != null) {
			shortEntryRule.precomputeBlocks(dataSeries);
		}
	}

	public Exits getLongExits() {
		// Null both when the rule is missing and when the rule has no exits.
		return longEntryRule == null ? null : longEntryRule.getExits();
	}

	public Exits getShortExits() {
		return shortEntryRule == null ? null : shortEntryRule.getExits();
	}

	public String print() {
		StringBuilder buffer = new StringBuilder();
		if (longEntryRule != null) {
			// The rule name "Long" becomes the suffix of the printed variables, e.g. conditionLong
			// and actionLong.
			buffer.append("// Long rule\n").append(longEntryRule.print("Long"));
		}
		if (shortEntryRule != null) {
			buffer.append("// Short rule\n").append(shortEntryRule.print("Short"));
		}
		return buffer.toString();
	}

	public Element getXml(XmlExportConfig cfg) throws Exception {
		Element element = new Element("Rules");
		if (longEntryRule != null) {
			// The direction string ends up as the Direction attribute of the Rule element.
			element.addContent(longEntryRule.getXml(cfg, "Long"));
		}
		if (shortEntryRule != null) {
			element.addContent(shortEntryRule.getXml(cfg, "Short"));
		}
		return element;
	}
}
