package com.sysarex.futurelib.evo.block.precomputed;

import com.sysarex.core.utils.XmlExportConfig;
import com.sysarex.futurelib.backtester.DataSeries;
import com.sysarex.futurelib.evo.ReflectionUtils;
import com.sysarex.futurelib.evo.block.Block;
import com.sysarex.futurelib.evo.random.RandomGenerator;
import com.sysarex.futurelib.evo.strategy.StrategyFactory;

import java.lang.reflect.Constructor;

import org.jdom2.Element;

/**
 * PrecomputedBlock.
 * <p/>
 * 
 * Abstract class for precomputed blocks.
 * <p/>
 *
 */
public abstract class PrecomputedBlock extends Block {
  
  /**
   * A single shared instance is used as the placeholder input everywhere, so it must not be
   * changed.
   */
  public static final PrecomputedBlock emptyBlock = new EmptyPrecomputedBlock();

  /**
   * <p>
   * Constructs a <code>PrecomputedBlock</code>.
   * </p>
   */
  public PrecomputedBlock() {
   
  }

  /**
   * Sets Data index.
   * 
   * @param index
   */
  public void setDataIndex(int index) {
     dataIndex = index;
  }

  /**
   * @param i
   * @return precomputed block
   */
  public abstract PrecomputedBlock getNode(int i);
  
  
  /**
   * @param i
   * @return precomputed block
   */
  public abstract PrecomputedBlock getChild(int i);
  

  /**
   * @param i 
   * @param newNode 
   * @return precomputed block
   */
  public abstract PrecomputedBlock replaceNode(int i, PrecomputedBlock newNode);

  /**
   * @param rng
   * @param mutationProbability 
   * @param factory factory
   * @return precomputed block
   */
  public abstract PrecomputedBlock mutate(RandomGenerator rng, double mutationProbability, StrategyFactory factory);
  
  
  /**
   * @return precomputed block
   */
  public abstract PrecomputedBlock simplify();
  
  /**
   * @param inputs 
   * @return new instance
   */
  public PrecomputedBlock newInstance(PrecomputedBlock[] inputs) {
    //noinspection unchecked
    Constructor<? extends PrecomputedBlock> ctor = ReflectionUtils.findKnownConstructor(getClass(), PrecomputedBlock[].class);
    //noinspection unchecked
    return ReflectionUtils.invokeUncheckedArrayParams(ctor, inputs);
  }

  /**
   * @return new instance
   */
  public PrecomputedBlock newInstance() {
    //noinspection unchecked
    Constructor<? extends PrecomputedBlock> ctor = ReflectionUtils.findKnownConstructor(getClass());
    //noinspection unchecked
    return ReflectionUtils.invokeUncheckedNoParams(ctor);
  }    
  

  public abstract double Evaluate(DataSeries dataSeries);
  
  public void Compute(DataSeries dataSeries) {
  }

  @Override
  public Element getXml(XmlExportConfig cfg, Object data) throws Exception {

    Element elem = new Element(getClass().getSimpleName());
    elem.setAttribute("Class", getClass().getCanonicalName());
    // The data index is exported so the block can later be bound to the same data series.
    elem.setAttribute("DataIndex", Integer.toString(dataIndex));
    
    // The Params element is written only for blocks that carry random parameters, so leaf
    // constants and comparisons export without it.
    if(this.containsRandomParameters()) {
      
      Element paramsElem = new Element("Params");
      for( com.sysarex.futurelib.evo.block.Param p : getParams().values()) {
        paramsElem.addContent(p.getXml(cfg));
      }
      
      elem.addContent(paramsElem);
    } 
    
    return elem;
  }


  public abstract PrecomputedBlock negate();
}
