/*
 * Base for blocks with no children, each forming a one-node tree of depth 1 whose only valid node
 * index is 0. Replacing node 0 returns the new node, while other indexes throw and any request for
 * a child throws. Mutation and simplification return the block unchanged, so a leaf only changes
 * when a parent replaces it.
 */
package com.sysarex.futurelib.evo.block.precomputed;

import com.sysarex.futurelib.evo.random.RandomGenerator;
import com.sysarex.futurelib.evo.strategy.StrategyFactory;

abstract class LeafPrecomputedBlock extends PrecomputedBlock {

  public LeafPrecomputedBlock() {
  }

  @Override
  public int getNumberOfInputs() {
    return 0;
  }

  @Override
  public int getDepth() {
    return 1;
  }

  @Override
  public int countNodes() {
    return 1;
  }

  @Override
  public PrecomputedBlock getNode(int index) {
    if (index != 0) {
      throw new IndexOutOfBoundsException("Invalid node index: " + index);
    }
    return this;
  }

  @Override
  public PrecomputedBlock getChild(int index) {
    throw new IndexOutOfBoundsException("Leaf nodes have no children.");
  }

  @Override
  public PrecomputedBlock replaceNode(int index, PrecomputedBlock newNode) {
    if (index != 0) {
      throw new IndexOutOfBoundsException("Invalid node index: " + index);
    }
    return newNode;
  }

  @Override
  public PrecomputedBlock mutate(RandomGenerator rng, double valueMutationProbability, StrategyFactory factory) {
    // Leaf nodes don't mutate.
    return this;
  }

  @Override
  public String toString() {
    return print();
  }

  @Override
  public PrecomputedBlock simplify() {
    return this;
  }
  
  @Override
  public int getInputType(int i) {
    return 0;
  }
}
