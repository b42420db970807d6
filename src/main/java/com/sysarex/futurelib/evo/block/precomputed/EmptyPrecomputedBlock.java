/*
 * A placeholder block that fills missing children, such as both inputs of IsGreater and IsLower
 * when built with their no-argument constructors. Every navigation, mutation, simplification and
 * print method returns null rather than throwing, and evaluation returns 0. Its depth, node count
 * and input count are all 0. Only its XML export and negation produce real objects: an element
 * carrying just the class name, and a deep copy of itself.
 */
package com.sysarex.futurelib.evo.block.precomputed;

import com.sysarex.core.utils.XmlExportConfig;
import com.sysarex.futurelib.backtester.DataSeries;
import com.sysarex.futurelib.evo.block.Block;
import com.sysarex.futurelib.evo.random.RandomGenerator;
import com.sysarex.futurelib.evo.strategy.SlotConfiguration;
import com.sysarex.futurelib.evo.strategy.StrategyFactory;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.utils.SQUtils;

import org.jdom2.Element;

/**
 * Empty precomputed block.
 * 
 * Special block implementation, that represents invalid & empty 
 * precomputed block
 */
public class EmptyPrecomputedBlock extends PrecomputedBlock {

  /**
   * <p>
   * Constructs a <code>EmptyPrecomputedBlock</code>.
   * </p>
   */
  public EmptyPrecomputedBlock() {
    name = "Empty block";
    author = "Sample Author";
    version = "1.0";
    description = "";
    returnType = TYPE_NONE;
  }

  @Override
  public PrecomputedBlock getNode(int index) {
    // Callers walking a tree must check for null here, since a placeholder has no nodes at all,
    // not even itself.
    return null;
  }

  @Override
  public PrecomputedBlock getChild(int index) {
    return null;
  }

  @Override
  public PrecomputedBlock replaceNode(int index, PrecomputedBlock newNode) {
    return null;
  }

  @Override
  public PrecomputedBlock mutate(RandomGenerator rng, double mutationProbability, StrategyFactory factory) {
    return null;
  }

  @Override
  public PrecomputedBlock simplify() {
    return null;
  }

  @Override
  public double Evaluate(DataSeries dataSeries) {
    // Returns 0, so a placeholder child compares like a zero value inside IsGreater or IsLower.
    return 0;
  }

  @Override
  public String print() {
    return null;
  }

  @Override
  public int getNumberOfInputs() {
    return 0;
  }

  @Override
  public int getDepth() {
    return 0;
  }

  @Override
  public int countNodes() {
    return 0;
  }

  @Override
  public int getInputType(int i) {
    return 0;
  }

  @Override
  public void generateRandomParameters(RandomGenerator rng, Block b, SQSettings params,
      SlotConfiguration slotConfiguration) {
  }

  @Override
  public Element getXml(XmlExportConfig cfg, Object parent) throws Exception {
    Element elem = new Element(getClass().getSimpleName());
    elem.setAttribute("Class", getClass().getCanonicalName());

    return elem;
  }

  @Override
  public PrecomputedBlock negate() {
    return SQUtils.deepClone(this);
  }

}
