package com.sysarex.futurelib.evo.strategy;

import com.sysarex.core.utils.XmlExportConfig;
import com.sysarex.futurelib.evo.block.precomputed.PrecomputedBlock;

import java.util.ArrayList;

import org.jdom2.Element;

/**
 * The precomputed blocks of one slot; the slot's program reads their values by index.
 */
public class PrecomputedBlocks extends ArrayList<PrecomputedBlock> {

	/**
	 * Every block, in index order, each in a &lt;PrecomputedBlock Index Used&gt; element, so the
	 * program's indexes still match when the blocks are read back.
	 */
	public Element getXml(XmlExportConfig cfg, ArrayList<Integer> usedIndexes) throws Exception {
		Element element = new Element("PrecomputedBlocks");
		for (int i = 0; i < size(); i++) {
			Element elBlock = new Element("PrecomputedBlock");
			elBlock.setAttribute("Index", Integer.toString(i));
			// usedIndexes must not be null. The int i is boxed for contains(), so it matches
			// stored Integer values, not positions in usedIndexes.
			elBlock.setAttribute("Used", Boolean.toString(usedIndexes.contains(i)));
			elBlock.addContent(get(i).getXml(cfg, null));
			element.addContent(elBlock);
		}
		return element;
	}

	/**
	 * The blocks of the opposite direction, in a new list.
	 */
	public PrecomputedBlocks negate() {
		// The order is kept, so index i of the result is the negation of block i, and the
		// program's indexes still point at the matching block.
		PrecomputedBlocks blocks = new PrecomputedBlocks();
		for (PrecomputedBlock block : this) {
			blocks.add(block.negate());
		}
		return blocks;
	}
}
