/*
 * Leaf node that reads one slot of the program's parameter array, selected by parameterIndex,
 * which starts at -1. The index comes from the constructor, or is drawn at random by
 * generateRandomParameters, read back from the PrecomputedIndex attribute that getXml writes, or
 * renumbered by fixPrecomputedParams during a tree walk. equals and hashCode depend only on that
 * index.
 */
package com.sysarex.futurelib.evo.block.program;

import com.sysarex.core.settings.ParamCheck;
import com.sysarex.core.utils.XmlExportConfig;
import com.sysarex.futurelib.evo.block.Block;
import com.sysarex.futurelib.evo.random.RandomGenerator;
import com.sysarex.futurelib.evo.strategy.SlotConfiguration;
import com.sysarex.lib.settings.SQSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jdom2.Element;

public class Precomputed extends LeafProgramBlock {

	private int parameterIndex = -1;
	/**
	 * Upper bound for random index draws; generateRandomParameters reads it from the template
	 * block, not from this one.
	 */
	private int numberOfPredefinedParams = -1;

	public Precomputed() {

		name = "Precomputed";
		author = "Jan Novak";
		version = "1.0";
		description = "Precomputed";

		returnType = TYPE_BOOLEAN;
	}

	public Precomputed(int parameterIndex) {
		this();
		this.parameterIndex = parameterIndex;
	}

	public double run(double[] programParameters) {
		// With 3 parameters, index 3 throws here rather than reading past the end of the array.
		if (parameterIndex >= programParameters.length) {
			throw new IllegalArgumentException("Invalid parameter index: " + parameterIndex);
		}
		return programParameters[parameterIndex];
	}

	public String getLabel() {
		return "P" + parameterIndex;
	}

	public String print() {
		return "arg" + parameterIndex;
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if ((o == null) || (this.getClass() != o.getClass())) {
			return false;
		}

		// Two nodes reading the same slot compare equal regardless of numberOfPredefinedParams.
		return parameterIndex == ((Precomputed) o).parameterIndex;
	}

	public int hashCode() {
		return parameterIndex;
	}

	public int getInputType(int input) {
		return 0;
	}

	@Override
	public boolean containsRandomParameters() {
		return true;
	}

	@Override
	public void generateRandomParameters(RandomGenerator rng, Block pb, SQSettings params, SlotConfiguration sc) {
		ParamCheck.checkCorrect(pb instanceof Precomputed, "pb is not an instance of Parameter!");

		// strategy logic 1 uses no precomputed index
		if (params.getStrategyLogic() == 1) {
			parameterIndex = -1;
		}
		else {
			int predefined = ((Precomputed) pb).getNumberOfPredefinedParams();
			ParamCheck.checkCorrect(predefined > 0, "Parameter doesn't have set the number of predefined parameters!");
			// With 4 predefined parameters, the index is one of 0 to 3, each equally likely.
			parameterIndex = rng.nextInt(predefined);
		}
	}

	public void setNumberOfPredefinedParams(int count) {
		numberOfPredefinedParams = count;
	}
	
	public int getNumberOfPredefinedParams() {
		return numberOfPredefinedParams;
	}

	@Override
	public void markUsedPrecomputedBlocks(ArrayList<Integer> usedPrecomputed) {
		// Duplicates are kept, so a slot read by two leaves appears twice in the list.
		usedPrecomputed.add(parameterIndex);
	}

	@Override
	public Element getXml(XmlExportConfig config, Object data) throws Exception {
		Element elem = new Element(this.getClass().getSimpleName());
		elem.setAttribute("Class", this.getClass().getCanonicalName());

		elem.setAttribute("PrecomputedIndex", Integer.toString(parameterIndex));

		return elem;
	}

	@Override
	public void setAttributes(HashMap<String, String> attributes) {
		if ((attributes == null) || attributes.isEmpty()) {
			return;
		}

		Iterator<Map.Entry<String, String>> iter = attributes.entrySet().iterator();

		while (iter.hasNext()) {
			Map.Entry<String, String> thisEntry = iter.next();

			String attr = thisEntry.getKey();
			String val = thisEntry.getValue();

			if (attr.equals("PrecomputedIndex")) {
				// Other keys are ignored, and a non-integer value makes parseInt throw
				// NumberFormatException.
				this.parameterIndex = Integer.parseInt(val);
			}
		}
	}

	@Override
	public int fixPrecomputedParams(int paramCount) {
		// Incrementing before assigning means a counter of 0 gives this leaf index 1 and returns
		// 1, so the next leaf gets 2.
		paramCount++;
		this.parameterIndex = paramCount;

		return paramCount;
	}
}
