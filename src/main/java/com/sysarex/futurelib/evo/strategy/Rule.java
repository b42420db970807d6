package com.sysarex.futurelib.evo.strategy;

import com.sysarex.core.utils.XmlExportConfig;
import com.sysarex.futurelib.backtester.DataSeries;
import com.sysarex.futurelib.evo.block.action.ActionBlock;
import com.sysarex.lib.utils.SQUtils;

import java.io.Serializable;

import org.jdom2.Element;

/**
 * The rule of one direction: the entry condition, the action that enters when it is true, and
 * the exits of the position. A mirrored short rule is built from the long one.
 */
public class Rule implements Serializable {

	private Condition condition;
	private ActionBlock action;
	private Exits exits;

	public Rule(Condition condition, ActionBlock action, Exits exits) {
		this.condition = condition;
		this.action = action;
		this.exits = exits;
	}

	/**
	 * True when either part of the entry is missing, e.g. after removeShortEntryRule. The exits
	 * are checked separately.
	 */
	public boolean isEntryEmpty() {
		return condition == null || action == null;
	}

	public boolean isExitEmpty() {
		return exits == null;
	}

	/**
	 * The condition and action of the long rule, turned to the short side.
	 */
	public void generateSymmetricShortEntryRule(Rule longRule) {
		// The long rule's condition and action must be set. Only the entry is replaced; this
		// rule's exits stay as they are.
		condition = longRule.condition.negate();
		action = longRule.action.negate();
	}

	/**
	 * A copy of the exits of the long rule; exits act on whichever position is held.
	 */
	public void generateSymmetricShortExitRule(Rule longRule) {
		// Unlike the entry, the exits are not negated.
		exits = SQUtils.deepClone(longRule.exits);
	}

	public void removeShortEntryRule() {
		condition = null;
		action = null;
	}

	public void removeShortExitRule() {
		exits = null;
	}

	public Condition getCondition() {
		return condition;
	}

	public ActionBlock getAction() {
		return action;
	}

	public Exits getExits() {
		return exits;
	}

	/**
	 * 1 when the entry condition is true; 0 without a condition.
	 */
	public double getSignal(DataSeries dataSeries) {
		return condition == null ? 0 : condition.getSignal(dataSeries);
	}

	/**
	 * Only the condition holds precomputed blocks, so the action and exits are left alone.
	 */
	public void precomputeBlocks(DataSeries dataSeries) {
		if (condition != null) {
			condition.precomputeBlocks(dataSeries);
		}
	}

	/**
	 * Prints the condition, then the action, then the exits. Missing parts are left out, so a rule
	 * with nothing set prints as an empty string.
	 */
	public String print(String ruleName) {
		StringBuilder buffer = new StringBuilder();
		if (condition != null) {
			buffer.append(condition.print(ruleName));
		}
		if (action != null) {
			// E.g. the rule name Long gives "actionLong = ...;".
			buffer.append("action").append(ruleName).append(" = ").append(action.print()).append(";\n");
		}
		if (exits != null) {
			buffer.append(exits.print());
		}
		return buffer.toString();
	}

	/**
	 * &lt;Rule Direction&gt; with its Condition, Action and Exits, those that are set.
	 */
	public Element getXml(XmlExportConfig cfg, String direction) throws Exception {
		Element element = new Element("Rule");
		// The direction is written as given, e.g. "Long" or "Short" from Rules.
		element.setAttribute("Direction", direction);
		if (condition != null) {
			element.addContent(condition.getXml(cfg));
		}
		if (action != null) {
			element.addContent(action.getXml(cfg, null));
		}
		if (exits != null) {
			element.addContent(exits.getXml(cfg));
		}
		return element;
	}
}
