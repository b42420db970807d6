/*
 * Base for childless nodes: each is a one-node subtree of depth 1, so the only valid node index is
 * 0.
 */
package com.sysarex.futurelib.evo.block.program;

import com.sysarex.futurelib.evo.random.RandomGenerator;
import com.sysarex.futurelib.evo.strategy.StrategyFactory;

abstract class LeafProgramBlock extends ProgramBlock {

	public int getNumberOfInputs() { return 0; }
	public int getDepth() { return 1; }
	public int getWidth() { return 1; }
	public int countNodes() { return 1; }
	
	public ProgramBlock getNode(int nodeIndex) {
		if (nodeIndex != 0) { throw new IndexOutOfBoundsException("Invalid node index: " + nodeIndex); }	
		return this;
	}
	
	public ProgramBlock getChild(int index) {
		throw new IndexOutOfBoundsException("Leaf nodes have no children.");
	}
	
	public ProgramBlock replaceNode(int index, ProgramBlock newNode) {
		if (index != 0) { throw new IndexOutOfBoundsException("Invalid node index: " + index); }
		// Replacing index 0 means replacing this whole node, so the new node is returned as is.
		return newNode;
	}
	
	public ProgramBlock mutate(RandomGenerator rng, double mutationProb, StrategyFactory strategyFactory) {
		if (rng.probability(mutationProb)) {	
			// generate a new random program
			return strategyFactory.generateRandomProgramBlock(rng);
		}
		// Returning the same instance tells a binary parent that nothing below changed.
		return this;
	}
	
	public String toString() { return this.print(); }
	/**
	 * A leaf is already minimal, so it returns itself.
	 */
	public ProgramBlock simplify() { return this; }
	
}
