/*
 * Base for binary comparison nodes in a precomputed condition tree. Each node holds two child
 * blocks and a one-character operator, and supplies the tree navigation that its subclasses share.
 * Nodes are numbered in pre-order: this node is 0, then every node of the left subtree, then the
 * right. getNode and replaceNode walk that numbering by subtracting the left subtree's node count.
 * Edits never change a node in place; replaceNode and mutate rebuild each node on the path to the
 * change through the subclass's array constructor, and untouched subtrees are shared.
 */
package com.sysarex.futurelib.evo.block.precomputed;

import com.sysarex.core.utils.XmlExportConfig;
import com.sysarex.futurelib.evo.ReflectionUtils;
import com.sysarex.futurelib.evo.block.Block;
import com.sysarex.futurelib.evo.random.RandomGenerator;
import com.sysarex.futurelib.evo.strategy.SlotConfiguration;
import com.sysarex.futurelib.evo.strategy.StrategyFactory;
import com.sysarex.lib.settings.SQSettings;

import java.lang.reflect.Constructor;

import org.jdom2.Element;

/**
 * Block with two inputs, printed in infix form, e.g.:
 * ((Open[0] + Open[1]) > Open[5])
 */
abstract class BooleanPrecomputedBlock extends PrecomputedBlock {

  protected static final double[] NO_ARGS = new double[0];

  /**
   * Always read as two slots, index 0 the left operand and index 1 the right; the array passed in
   * is kept by reference.
   */
  protected final PrecomputedBlock[] inputs;

  private final char symbol;

  /**
   * Constructor
   *
   * @param alInputs inputs
   * @param symbol symbol
   */
  protected BooleanPrecomputedBlock( PrecomputedBlock[] alInputs, char symbol ) {
    this.inputs = alInputs;
    this.symbol = symbol;
  }

  /**
   * @return label
   */
  public String getLabel() {
    return String.valueOf(symbol);
  }

  @Override
  public int getNumberOfInputs() {
    return 2;
  }

  @Override
  public int getDepth() {
    // A leaf counts as depth 1, so a comparison of two leaves has depth 2.
    return 1 + Math.max(inputs[0].getDepth(), inputs[1].getDepth());
  }

  @Override
  public int countNodes() {
    return 1 + inputs[0].countNodes() + inputs[1].countNodes();
  }

  @Override
  public PrecomputedBlock getNode( int index ) {
    if (index == 0) {
      return this;
    } else {
      // Example: with a left subtree of 3 nodes, index 2 maps to left node 1, and index 4 maps to
      // right node 4 - 3 - 1 = 0.
      int leftCount = inputs[0].countNodes();
      if (index <= leftCount) {
        return inputs[0].getNode(index - 1);
      } else {
        return inputs[1].getNode(index - leftCount - 1);
      }
    }
  }

  @Override
  public PrecomputedBlock getChild( int index ) {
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
  public PrecomputedBlock replaceNode( int index, PrecomputedBlock newNode ) {
    if (index == 0) {
      // Replacing index 0 swaps out this whole node, so the caller gets the new node itself.
      return newNode;
    } else {
      int leftCount = inputs[0].countNodes();
      if (index <= leftCount) {
        // A new node of the same class is built through the PrecomputedBlock[] constructor, and
        // this node keeps its old children.
        return newInstance(new PrecomputedBlock[] {inputs[0].replaceNode(index - 1, newNode), inputs[1]});
      } else {
        return newInstance(new PrecomputedBlock[] {inputs[0], inputs[1].replaceNode(index - leftCount - 1, newNode)});
      }
    }
  }

  @Override
  public String print() {
    StringBuilder str = new StringBuilder();
    str.append('(');
    str.append(inputs[0].print());
    str.append(' ');
    str.append(symbol);
    str.append(' ');
    str.append(inputs[1].print());
    str.append(')');

    return str.toString();
  }

  @Override
  public PrecomputedBlock mutate( RandomGenerator rng, double valueMutationProbability, StrategyFactory strategyFactory ) {
    // With the given probability the whole subtree is replaced by a fresh random block. Otherwise
    // both children get the same chance, recursively down to the leaves.
    if (rng.probability(valueMutationProbability)) {
      return strategyFactory.generateRandomPrecomputedBlock(rng);
    } else {
      PrecomputedBlock newLeft = inputs[0].mutate(rng, valueMutationProbability, strategyFactory);
      PrecomputedBlock newRight = inputs[1].mutate(rng, valueMutationProbability, strategyFactory);
      // Identity checks detect whether either child changed. If neither did, this same instance is
      // returned and no copy is made.
      if (newLeft != inputs[0] || newRight != inputs[1]) {
        return newInstance(new PrecomputedBlock[] {newLeft, newRight});
      } else {
        return this;
      }
    }
  }


  private PrecomputedBlock newInstance( PrecomputedBlock newLeft, PrecomputedBlock newRight ) {
    //noinspection unchecked
    Constructor<? extends BooleanPrecomputedBlock> ctor = ReflectionUtils.findKnownConstructor(getClass(), PrecomputedBlock.class,
        PrecomputedBlock.class);
    //noinspection unchecked
    return ReflectionUtils.invokeUncheckedNoParams(ctor, newLeft, newRight);
  }

  @Override
  public String toString() {
    return print();
  }

  @Override
  public void generateRandomParameters(RandomGenerator rng, Block b, SQSettings params,
      SlotConfiguration slotConfiguration) {
  }

  @Override
  public int getInputType( int i ) {
    return 3;
  }

  @Override
  public Element getXml(XmlExportConfig cfg, Object data) throws Exception {

    // The element is named after the concrete class and has no DataIndex attribute. The left
    // child's element is added first, then the right.
    Element elem = new Element(getClass().getSimpleName());
    elem.setAttribute("Class", getClass().getCanonicalName());

    elem.addContent(this.inputs[0].getXml(cfg, null));

    elem.addContent(this.inputs[1].getXml(cfg, null));

    return elem;
  }
}
