/*
 * Base for two-input expression nodes, holding the children in a two-element array and a symbol
 * for printing. Nodes are numbered in preorder: 0 is this node, then every node of the left
 * subtree, then the right, and getNode and replaceNode both walk that numbering by subtracting the
 * left subtree's count. replaceNode and mutate never modify a node in place; they rebuild only the
 * path down to the change through newInstance and share untouched subtrees.
 */
package com.sysarex.futurelib.evo.block.program;

import com.sysarex.core.utils.XmlExportConfig;
import com.sysarex.futurelib.evo.block.Block;
import com.sysarex.futurelib.evo.random.RandomGenerator;
import com.sysarex.futurelib.evo.strategy.SlotConfiguration;
import com.sysarex.futurelib.evo.strategy.StrategyFactory;
import com.sysarex.lib.settings.SQSettings;

import java.util.ArrayList;

import org.jdom2.Element;

abstract class BinaryProgramBlock extends ProgramBlock
{
	protected static final double[] NO_ARGS = new double[0];
	
	protected ProgramBlock[] inputs;
	protected String symbol;
	

	protected BinaryProgramBlock()
	{
		// Both slots start as the shared empty block, which counts as zero nodes and zero depth
		// until subclasses replace them.
		this.setInputs(new ProgramBlock[] { emptyBlock, emptyBlock });
	}

	protected BinaryProgramBlock(ProgramBlock[] inputs)
	{
		this.inputs = inputs;
	}

	protected void setInputs(ProgramBlock[] inputs)
	{
		this.inputs = inputs;
	}

	public String getLabel() { return String.valueOf(symbol); }
	public int getNumberOfInputs() { return 2; }

	public int getDepth()
	{
		// A node over two leaves has depth 1 + max(1, 1) = 2.
		return 1 + Math.max(inputs[0].getDepth(), inputs[1].getDepth());
	}

	public int countNodes()
	{
		return 1 + inputs[0].countNodes() + inputs[1].countNodes();
	}

	public ProgramBlock getNode(int nodeIndex)
	{
		if (nodeIndex == 0) { return this; }

		// find a child node
		int n = inputs[0].countNodes();
		// With a 3-node left subtree, index 2 maps to left index 1, and index 4 maps to right
		// index 4 - 3 - 1 = 0.
		if (nodeIndex <= n) { return inputs[0].getNode(nodeIndex - 1); }
		else
		{ return inputs[1].getNode(nodeIndex - n - 1); }
	}

	public ProgramBlock getChild(int index)	{
		switch (index) {
		case 0:
			return inputs[0];
		case 1:
			return inputs[1];
		default:
			throw new IndexOutOfBoundsException("Invalid child index: " + index);
		}
	}

	@Override
	public int fixPrecomputedParams(int paramCount)	{
		// Threading the counter through left then right numbers the precomputed leaves in
		// left-to-right order.
		paramCount = inputs[0].fixPrecomputedParams(paramCount);
		paramCount = inputs[1].fixPrecomputedParams(paramCount);
		return paramCount;
	}

	public ProgramBlock replaceNode(int index, ProgramBlock newNode) {
		// is it this node?
		if (index == 0) {
			return newNode;
		}

		// nope, this must be in a child node
		int n = inputs[0].countNodes();

		// Only the child on the path is rebuilt; the other subtree is shared by reference with
		// this tree.
		if (index <= n) { return newInstance(new ProgramBlock[] { inputs[0].replaceNode(index - 1, newNode), inputs[1] }); }
		else { return newInstance(new ProgramBlock[] { inputs[0], inputs[1].replaceNode(index - n - 1, newNode) }); }
	}

	public String print() {
		StringBuilder buffer = new StringBuilder("(");

		buffer.append(inputs[0].print());
		buffer.append(' ');
		buffer.append(symbol);
		buffer.append(' ');
		buffer.append(inputs[1].print());
		buffer.append(')');

		return buffer.toString();
	}

	public void markUsedPrecomputedBlocks(ArrayList<Integer> usedPrecomputed) {
		inputs[0].markUsedPrecomputedBlocks(usedPrecomputed);
		inputs[1].markUsedPrecomputedBlocks(usedPrecomputed);
	}

	public ProgramBlock mutate(RandomGenerator rng, double mutationProb, StrategyFactory strategyFactory) {
		// should the entire sub-tree be replaced?
		if (rng.probability(mutationProb)) {
			// generate a new random program
			return strategyFactory.generateRandomProgramBlock(rng);
		}

		ProgramBlock newLeft = inputs[0].mutate(rng, mutationProb, strategyFactory);
		ProgramBlock newRight = inputs[1].mutate(rng, mutationProb, strategyFactory);

		// Children return themselves when untouched, so an identity comparison is enough to detect
		// that no mutation happened below.
		if (newLeft == inputs[0] && newRight == inputs[1]) {
			return this;
		} // nothing changed, no duplicate objects

		// create a new block and copy the sub-trees
		return newInstance(new ProgramBlock[] { newLeft, newRight });
	}

	public String toString() { return this.print(); }
	public ProgramBlock simplify() { return null; }
	public void generateRandomParameters(RandomGenerator rng, Block pb, SQSettings params, SlotConfiguration sc) { }
	

	public int getInputType(int input) { return 3; }
	
	public Element getXml(XmlExportConfig config, Object data) throws Exception {
		Element elem = new Element(this.getClass().getSimpleName());
		elem.setAttribute("Class", this.getClass().getCanonicalName());

		// Children receive the same config but null data.
		elem.addContent(inputs[0].getXml(config, null));
		elem.addContent(inputs[1].getXml(config, null));
		
		return elem;
	}
}
