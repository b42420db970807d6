/*
 * Combines the slots of a rule into one entry signal and prints or exports them slot by slot.
 * precomputeBlocks hands the data series to the slots, and negate builds a new condition from the
 * negated slots.
 */
package com.sysarex.futurelib.evo.strategy;

import com.sysarex.core.utils.XmlExportConfig;
import com.sysarex.futurelib.backtester.DataSeries;

import java.io.Serializable;

import org.jdom2.Element;

/**
 * The entry condition of a rule: true (1) when the programs of all its slots are true.
 */
public class Condition implements Serializable {

	private Slots slots;

	public Condition(Slots slots) {
		this.slots = slots;
	}

	public Slots getSlots() {
		return slots;
	}

	public double getSignal(DataSeries dataSeries) {
		for (Slot slot : slots) {
			// Any slot signal other than exactly 1 returns 0 at once, so later slots are not
			// evaluated; with no slots the loop never runs and the result is 1.
			if (slot.getSignal(dataSeries) != 1) {
				return 0;
			}
		}
		return 1;
	}

	public void precomputeBlocks(DataSeries dataSeries) {
		slots.precomputeBlocks(dataSeries);
	}

	public Condition negate() {
		return new Condition(slots.negate());
	}

	public String print(String ruleName) {
		StringBuilder buffer = new StringBuilder();
		StringBuilder condition = new StringBuilder();
		// Each slot prints its precomputed blocks and its conditions under its index. The slot
		// variables are joined into one expression, e.g. three slots give "v0 && v1 && v2".
		for (int i = 0; i < slots.size(); i++) {
			buffer.append(slots.get(i).printPrecomputedBlocks(ruleName, i));
			buffer.append(slots.get(i).printSlotConditions(i, ruleName)).append('\n');
			condition.append(i == 0 ? "" : " && ").append(slots.get(i).getSlotVariable(i, ruleName));
		}
		buffer.append("condition").append(ruleName).append(" = ").append(condition).append(";\n");
		return buffer.toString();
	}

	public Element getXml(XmlExportConfig cfg) throws Exception {
		Element element = new Element("Condition");
		// Children follow slot order, each tagged with its index.
		for (int i = 0; i < slots.size(); i++) {
			element.addContent(slots.get(i).getXml(i, cfg));
		}
		return element;
	}
}
