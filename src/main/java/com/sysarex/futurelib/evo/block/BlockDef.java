/*
 * Pairs a block with a weight and a required flag, and converts that pair to and from a BlockDef
 * XML element. The element holds the block's class name rather than its parameter values, so
 * reading it back creates a fresh instance through ReflectionUtils.
 */
package com.sysarex.futurelib.evo.block;

import com.sysarex.core.settings.XMLSettings;
import com.sysarex.futurelib.evo.ReflectionUtils;

import org.jdom2.Element;

public class BlockDef implements XMLSettings {

	public Block block;
	public int weight;
	public boolean required;

	public BlockDef(Block block, int weight, boolean required) {
		this.block = block;
		this.weight = weight;
		this.required = required;
	}

	/**
	 * Reads what toXml writes; the block is a new instance of the stored class.
	 */
	public BlockDef(Element blockDefEl) {
		try {
			// Any exception from class lookup or construction is rethrown as
			// IllegalArgumentException naming the stored class.
			this.block = (Block) ReflectionUtils.findKnownConstructor(Class.forName(blockDefEl.getChildText("block"))).newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot create block " + blockDefEl.getChildText("block"), e);
		}
		// parseInt throws NumberFormatException on a missing or non-numeric weight, while
		// parseBoolean yields false for anything but "true" in any case, including a missing
		// element.
		this.weight = Integer.parseInt(blockDefEl.getChildText("weight"));
		this.required = Boolean.parseBoolean(blockDefEl.getChildText("required"));
	}

	public int getReturnType() {
		return block.getReturnType();
	}

	public Block getBlock() {
		return block;
	}

	public int getNumberOfInputs() {
		return block.getNumberOfInputs();
	}

	@Override
	public Element toXml() {
		// The Class attribute records the concrete class name of this definition.
		Element blockDefEl = (new Element("BlockDef"))
				.setAttribute("Class", getClass().getName());

		blockDefEl.addContent((new Element("block"))
				.setText(block.getClass().getName()));

		blockDefEl.addContent((new Element("weight"))
				.setText(Integer.valueOf(weight).toString()));

		blockDefEl.addContent((new Element("required"))
				.setText(Boolean.valueOf(required).toString()));

		return blockDefEl;
	}

}
