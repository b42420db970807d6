/*
 * A list of block definitions that picks an index with probability proportional to weight, and
 * round-trips through a BlockDefs XML element.
 */
package com.sysarex.futurelib.evo.block;

import com.sysarex.core.settings.XMLSettings;
import com.sysarex.futurelib.evo.random.RandomGenerator;

import java.util.ArrayList;

import org.jdom2.Element;

public class BlockDefs extends ArrayList<BlockDef> implements XMLSettings {

	public BlockDefs() {
		super();
	}

	public int getWeightProportionateRandomBlock(RandomGenerator rng) {
		// A single entry is returned without drawing from the generator.
		if (size() == 1)
			return 0;

		int totalWeight = 0;
		for (int i = 0; i < size(); i++) {
			totalWeight += get(i).weight;
		}

		// Weights 2, 3, 5 give a total of 10; a draw of 4 leaves 2 after the first entry and -1
		// after the second, so index 1 is chosen.
		int weightIndex = rng.nextInt(totalWeight);
		for (int i = 0; i < size(); i++) {
			weightIndex -= get(i).weight;
			if (weightIndex < 0)
				return i;
		}
		return size() - 1;
	}

	/**
	 * Reads the BlockDef elements that toXml writes, from e itself or from its BlockDefs child.
	 * 
	 * @param e
	 */
	public BlockDefs(Element e) {
		Element blockDefsEl = e.getName().equals("BlockDefs") ? e : e.getChild("BlockDefs");
		// Without a BlockDefs element the list is left empty rather than failing.
		if (blockDefsEl == null) {
			return;
		}
		for (Element blockDefEl : blockDefsEl.getChildren("BlockDef")) {
			add(new BlockDef(blockDefEl));
		}
	}

	@Override
	public Element toXml() {
		Element blockDefsEl = (new Element("BlockDefs"))
				.setAttribute("Class", getClass().getName());

		for (BlockDef b : this) {
			blockDefsEl.addContent(b.toXml());
		}

		return blockDefsEl;
	}
}
